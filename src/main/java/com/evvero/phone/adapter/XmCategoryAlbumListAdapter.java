/*
 * Flattens category recommendations into one list of CategoryItem rows whose type field picks the
 * layout. Type 0 is a category title with a more_layout target, 1 and 3 are album rows, and 2 is a
 * spacer. addCategories and addAlbums append through BaseLoadingAdapter.addItem,
 * getContentItemType reports each stored type, and the create and bind methods switch on that
 * value. Title taps pass a CategoryRecommendAlbums, and album taps pass an Album, to a single
 * OnCategoryClickListener.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.util.CountFormatter;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.CategoryRecommendAlbums;

import java.util.List;

public class XmCategoryAlbumListAdapter extends BaseLoadingAdapter<XmCategoryAlbumListAdapter.CategoryItem> {
    private Context context;
    private OnCategoryClickListener listener;

    /**
     * Registers the listener that receives both category title and album taps.
     */
    public void setLoadMoreListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each non-null category becomes a title item, one item per album, then a spacer. Two
     * categories with 3 and 2 albums add 1+3+1 + 1+2+1 = 9 items. The list itself must be
     * non-null; null entries in it are skipped.
     */
    public void addCategories(List<CategoryRecommendAlbums> categories) {
        for(CategoryRecommendAlbums category : categories) {
            if(category == null) {
                continue;
            }

            CategoryItem categoryItem = new CategoryItem();
            categoryItem.type = 0;
            categoryItem.albums = category;
            addItem(categoryItem);

            // The category's album list must be non-null here.
            for(Album album : category.getAlbumList()) {
                CategoryItem item = new CategoryItem();
                item.type= 1;
                item.album = album;
                addItem(item);
            }

            CategoryItem categoryItem1 = new CategoryItem();
            categoryItem1.type = 2;
            addItem(categoryItem1);
        }
    }

    /**
     * Appends plain album rows of type 1, with no title or spacer around them.
     */
    public void addAlbums(List<Album> albums) {
        for(Album album : albums) {
            CategoryItem item = new CategoryItem();
            item.type= 1;
            item.album = album;
            addItem(item);
        }
    }

    /**
     * Returns the position unchanged. Every item lookup in this class goes through it, so a change
     * here shifts titles, albums and taps together.
     */
    public int getDataPosition(int position) {
        return position;
    }

    public XmCategoryAlbumListAdapter(Context context, RecyclerView rv) {
        super(rv);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = null;

        // View types match CategoryItem.type. Types 1 and 3 share the album layout, and any other
        // value, including 2, gets the spacer layout.
        if(viewType == 0) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xm_category_recommend_title_item, parent, false);

            vh = new CategoryTitleHolder(v);
        }
        else if(viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xm_category_recommend_list_item, parent, false);

            vh = new CategoryAlbumHolder(v);
        }
        else if(viewType == 3) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xm_category_recommend_list_item, parent, false);

            vh = new CategoryAlbumHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xm_cate_radio_list_space_item, parent, false);

            vh = new SpaceHolder(v);
        }

        return vh;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Reads the view type for the position and casts the holder to match. The type must agree
        // with the holder that createContentViewHolder built for it.
        int type = getItemViewType(position);
        if(type == 0) {
            CategoryItem item = getItem(getDataPosition(position));
            CategoryRecommendAlbums category = item.albums;

            CategoryTitleHolder holder = (CategoryTitleHolder)viewHolder;
            String title = category.getDisPlayTagName();
            holder.nameView.setText(title);
        } else if(type == 1) {
            CategoryItem item = getItem(getDataPosition(position));

            CategoryAlbumHolder holder = (CategoryAlbumHolder)viewHolder;
            holder.playCountView.setText(CountFormatter.formatCount(item.album.getPlayCount()));
            holder.trackCountView.setText(String.valueOf(item.album.getIncludeTrackCount()) + "集");

            Drawable defaultCover = context.getResources().getDrawable(R.drawable.album_cover_default);
            String imgUrl = item.album.getCoverUrlSmall();
            // A null, empty or whitespace-only small cover URL shows the default drawable.
            if(imgUrl == null || imgUrl.trim().length() <= 0) {
                holder.coverView.setImageDrawable(defaultCover);
            }
            else {
                holder.coverView.setImageDrawable(ImageLoader.load(imgUrl, defaultCover, defaultCover));
            }

            holder.titleView.setText(item.album.getAlbumTitle());
        } else if(type == 3) {
            // Type 3 binds the counts and cover into the same album holder class.
            CategoryItem item = getItem(getDataPosition(position));

            CategoryAlbumHolder holder = (CategoryAlbumHolder)viewHolder;
            holder.playCountView.setText(CountFormatter.formatCount(item.album.getPlayCount()));
            holder.trackCountView.setText(String.valueOf(item.album.getIncludeTrackCount()) + "集");

            Drawable defaultCover = context.getResources().getDrawable(R.drawable.album_cover_default);
            String imgUrl = item.album.getCoverUrlSmall();
            if(imgUrl == null || imgUrl.trim().length() <= 0) {
                holder.coverView.setImageDrawable(defaultCover);
            }
            else {
                holder.coverView.setImageDrawable(ImageLoader.load(imgUrl, defaultCover, defaultCover));
            }
        }
    }

    @Override
    public int getContentItemType(int position) {
        // The type comes straight from the stored item, so spacer items of type 2 are laid out
        // from this value alone.
        CategoryItem item = getItem(position);
        return item.type;
    }

    /**
     * Only the field matching type is set: albums for 0, album for 1, and neither for 2.
     */
    public static class CategoryItem {
        public int type;
        public CategoryRecommendAlbums albums;
        public Album album;
    }

    public class SpaceHolder extends RecyclerView.ViewHolder {
        public SpaceHolder(View itemView) {
            super(itemView);
        }
    }

    public class CategoryTitleHolder extends RecyclerView.ViewHolder {
        View moreLayout;
        TextView nameView;

        public CategoryTitleHolder(View itemView) {
            super(itemView);

            moreLayout = itemView.findViewById(R.id.more_layout);
            nameView = (TextView)itemView.findViewById(R.id.category_name_tv);

            moreLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Ignores taps while the holder has no adapter position. Otherwise it looks up
                    // the title item and passes its category.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    CategoryItem item = getItem(getDataPosition(getAdapterPosition()));
                    CategoryRecommendAlbums albums = item.albums;

                    if(listener != null) {
                        listener.onCategoryClick(albums);
                    }
                }
            });
        }
    }

    public class CategoryAlbumHolder extends RecyclerView.ViewHolder {
        View layout;
        TextView titleView;
        ImageView coverView;
        TextView playCountView;
        TextView trackCountView;

        public CategoryAlbumHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.album_layout1);
            titleView = (TextView)itemView.findViewById(R.id.album_title1);
            coverView = (ImageView)itemView.findViewById(R.id.album_icon1);
            playCountView = (TextView)itemView.findViewById(R.id.playtimes_count_tv);
            trackCountView = (TextView)itemView.findViewById(R.id.sounds_count_tv);

            layout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Album rows read the album field, and the same listener receives both album
                    // and category taps.
                    Album album = getItem(getDataPosition(getAdapterPosition())).album;
                    if(listener != null) {
                        listener.onAlbumClick(album);
                    }
                }
            });
        }
    }

    public interface OnCategoryClickListener {
        void onAlbumClick(Album album);
        void onCategoryClick(CategoryRecommendAlbums category);
    }
}
