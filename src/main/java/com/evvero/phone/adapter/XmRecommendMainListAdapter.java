/*
 * Turns DiscoveryRecommendAlbums groups into RecyclerView rows. For each group, addAlbums appends
 * a title row (type 0), an albums row with up to three albums (type 1) when the group has any, and
 * a spacer row (type 2). When headerLayoutRes is nonzero, getItemCount and getItemViewType add one
 * extra row after all items, inflated from that layout. onBindViewHolder fills title and album
 * rows by position, and the holders' click handlers report either the group or one album slot to
 * the OnRecommendClickListener. addAlbums does not notify the RecyclerView, so callers must.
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
import com.evvero.phone.util.CommonUtils;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums;

import java.util.ArrayList;
import java.util.List;

public class XmRecommendMainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Layout resource of the extra trailing row; 0 turns that row off.
     */
    private int headerLayoutRes;
    /**
     * Rows in display order: a title, an optional albums row and a spacer for each kept group.
     */
    private List<ItemData> items = new ArrayList<>();
    private boolean hidePaidAlbums = false;
    private int invalidType = -100;
    // view type of the extra item shown after the list when headerLayoutRes is set
    private int headerType = 10000;
    private OnRecommendClickListener listener;

    public XmRecommendMainListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list adds nothing.
     */
    public void addAlbums(List<DiscoveryRecommendAlbums> albumsList) {
        if (albumsList != null) {
            for (DiscoveryRecommendAlbums albums : albumsList) {
                // Groups whose display category name contains 付费 ("paid") get no rows at all; the
                // name must not be null or this call throws.
                if (albums.getDisplayCategoryName().contains("付费")) {
                    continue;
                }

                ItemData data = new ItemData();
                data.type = 0;
                data.group = albums;
                items.add(data);

                List<Album> albumList = albums.getAlbumList();
                // A group with a null or empty album list still gets its title and spacer rows,
                // but no albums row.
                if (albumList != null && albumList.size() > 0) {
                    int total = albumList.size();
                    ItemData albumData = new ItemData();
                    albumData.type = 1;
                    // Only the first three albums are kept: a group of 5 fills slots 0 to 2 and
                    // drops two, and a group of 2 leaves slot 2 null.
                    for (int i=0; i<total && i<3; i++) {
                        albumData.albums[i] = albumList.get(i);
                    }
                    items.add(albumData);
                }

                ItemData space = new ItemData();
                space.type = 2;
                // A spacer follows every kept group, so consecutive groups stay separated.
                items.add(space);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The trailing row and the title rows both use HeaderHolder, so both look up name_tv and
        // get the group click handler.
        if (viewType == headerType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(headerLayoutRes, parent, false);
            HeaderHolder viewHolder = new HeaderHolder(view);
            return viewHolder;
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_discovery_recommend_title_item, parent, false);
            HeaderHolder viewHolder = new HeaderHolder(view);
            return viewHolder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_discovery_recommend_list_item, parent, false);
            AlbumsHolder viewHolder = new AlbumsHolder(view);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_cate_radio_list_space_item, parent, false);
            SpaceHolder viewHolder = new SpaceHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacer rows and the trailing row have nothing to bind.
        if (getItemViewType(position) != headerType && getItemViewType(position) != 2) {
            if (getItemViewType(position) == 0) {
                int index = getDataIndex(position);
                ItemData data = items.get(index);

                HeaderHolder headerHolder = (HeaderHolder) holder;
                String name = data.group.getDisplayCategoryName();
                headerHolder.nameView.setText(CommonUtils.defaultIfBlank(name, ""));
            } else {
                int index = getDataIndex(position);
                ItemData data = items.get(index);

                AlbumsHolder albumHolder = (AlbumsHolder) holder;
                // All three slots are set on every bind because holders are reused, and a slot
                // left visible from an earlier row would show stale albums.
                for (int i=0; i<3; i++) {
                    if (data.albums[i] != null) {
                        albumHolder.infoGroups[i].setVisibility(View.VISIBLE);
                        String title = data.albums[i].getAlbumTitle();
                        albumHolder.nameViews[i].setText(CommonUtils.defaultIfBlank(title, ""));

                        String coverUrl = data.albums[i].getCoverUrlMiddle();
                        // The default cover is fetched per slot and used both as ImageLoader's
                        // fallbacks and for missing URLs.
                        Drawable coverDefaultDrawable = context.getResources().getDrawable(R.drawable.album_cover_default);
                        // Only the middle-size cover URL is used; a null or whitespace-only URL
                        // shows the default cover.
                        if (coverUrl != null && coverUrl.trim().length() > 0) {
                            Drawable drawable = ImageLoader.load(coverUrl, coverDefaultDrawable, coverDefaultDrawable);
                            albumHolder.coverViews[i].setImageDrawable(drawable);
                        } else {
                            albumHolder.coverViews[i].setImageDrawable(coverDefaultDrawable);
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the empty slot's space, so the
                        // remaining albums stay in their positions.
                        albumHolder.infoGroups[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Identity mapping: a position is the index into items.
     */
    public int getDataIndex(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Without the trailing layout the count is the item count; with it, one more, e.g. 3
        // groups with albums give 9 items and 10 rows.
        if (headerLayoutRes == 0) {
            return items.size();
        }
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerLayoutRes == 0) {
            return items.get(position).type;
        } else {
            // Any position past the last item, in practice only position items.size(), reports
            // headerType.
            if (position < items.size()) {
                return items.get(position).type;
            } else {
                return headerType;
            }
        }
    }


    public static class ItemData {
        public int type;
        public DiscoveryRecommendAlbums group;
        /**
         * Three fixed slots filled by addAlbums; unused slots stay null.
         */
        public Album[] albums = new Album[3];
    }

    public class SpaceHolder extends RecyclerView.ViewHolder {
        public SpaceHolder(View itemView) {
            super(itemView);
        }

    }

    public class AlbumsHolder extends RecyclerView.ViewHolder {
        /**
         * Arrays indexed by slot 0 to 2, matching ItemData.albums.
         */
        TextView[] nameViews = new TextView[3];
        ImageView[] coverViews = new ImageView[3];
        ViewGroup[] infoGroups = new ViewGroup[3];

        public AlbumsHolder(View itemView) {
            super(itemView);

            infoGroups[0] = (ViewGroup) itemView.findViewById(R.id.radio_info_group1);
            nameViews[0] = (TextView) itemView.findViewById(R.id.radio_name_tv1);
            coverViews[0] = (ImageView) itemView.findViewById(R.id.radio_cover_iv1);
            infoGroups[1] = (ViewGroup) itemView.findViewById(R.id.radio_info_group2);
            nameViews[1] = (TextView) itemView.findViewById(R.id.radio_name_tv2);
            coverViews[1] = (ImageView) itemView.findViewById(R.id.radio_cover_iv2);
            infoGroups[2] = (ViewGroup) itemView.findViewById(R.id.radio_info_group3);
            nameViews[2] = (TextView) itemView.findViewById(R.id.radio_name_tv3);
            coverViews[2] = (ImageView) itemView.findViewById(R.id.radio_cover_iv3);

            // Each slot's handler reads the same slot index of the clicked row's albums.
            infoGroups[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        ItemData data = items.get(getDataIndex(getAdapterPosition()));
                        if (data != null) {
                            Album album = data.albums[0];
                            listener.onAlbumClick(album);
                        }
                    }
                }
            });

            infoGroups[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        ItemData data = items.get(getDataIndex(getAdapterPosition()));
                        if (data != null) {
                            Album album = data.albums[1];
                            listener.onAlbumClick(album);
                        }
                    }
                }
            });

            infoGroups[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        ItemData data = items.get(getDataIndex(getAdapterPosition()));
                        if (data != null) {
                            Album album = data.albums[2];
                            listener.onAlbumClick(album);
                        }
                    }
                }
            });
        }

    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public HeaderHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.name_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // For title rows, group is the DiscoveryRecommendAlbums set by addAlbums.
                        ItemData data = items.get(getDataIndex(getAdapterPosition()));
                        if (data != null) {
                            DiscoveryRecommendAlbums group = data.group;
                            listener.onGroupClick(group);
                        }
                    }
                }
            });
        }
    }

    /**
     * onAlbumClick comes from the three slots of an albums row; onGroupClick comes from a whole
     * title row.
     */
    public static interface OnRecommendClickListener {
        public void onAlbumClick(Album album);
        public void onGroupClick(DiscoveryRecommendAlbums group);
    }
}
