/*
 * Shows favourite albums in rows of up to three cover cells, built on BaseLoadingAdapter by
 * overriding its content hooks and reading rows through its getItem. Each Section's type chooses
 * between a content row and a spacer row. A content Section carries up to three album records;
 * empty slots are hidden during binding, and tapping a filled cell opens the track list screen for
 * that album.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.activity.xm.XmTrackListActivity;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ViewUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import app.protocol.ProtoMessages;

public class MoreFavouriteAlbumListAdapter extends BaseLoadingAdapter<MoreFavouriteAlbumListAdapter.Section> {


    /**
     * Supplies the screen width, the default cover drawable, and the context used to start the
     * track list activity on a tap.
     */
    private Context context;

    public MoreFavouriteAlbumListAdapter(Context context, RecyclerView view) {
        super(view);
        this.context = context;
    }

    /**
     * One list row: albums holds up to three records, with null in slots that have no album, and
     * type holds a Type ordinal, 0 for Space or 1 for Content.
     */
    public static class Section {
        public ProtoMessages.ItemRecord[] albums = new ProtoMessages.ItemRecord[3];

        public int type;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only the Content type gets the album row layout; every other type, Space included, gets
        // the spacer holder.
        if (viewType == Type.Content.ordinal()) {
            View oneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_more_favourite_list_item, parent, false);
            holder = new AlbumsHolder(oneView);
        } else {
            View oneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_cate_radio_list_space_item, parent, false);
            holder = new SpaceHolder(oneView);
        }

        return holder;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        int view_type = getItemViewType(position);
        Section sectionItem = getItem(position);
        if (view_type == Type.Content.ordinal()) {
            AlbumsHolder recommendListItem = (AlbumsHolder) holder;

            // Each of the three cells shows its record, or becomes INVISIBLE for a null slot so
            // the filled cells keep their grid positions; a row with one album shows cell 0 and
            // hides cells 1 and 2.
            for (int i = 0; i < 3; i++) {
                ProtoMessages.ItemRecord current = sectionItem.albums[i];

                if (current != null) {

                    recommendListItem.albumGroups[i].setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams params = recommendListItem.albumCovers[i].getLayoutParams();
                    // Square cover side of (screen width - 30) / 3 pixels, for example 350 on a
                    // 1080-pixel-wide screen.
                    int gridWidth = (ViewUtil.getScreenWidth(context) - 30) / 3;
                    params.width = params.height = gridWidth;
                    recommendListItem.albumCovers[i].setLayoutParams(params);
                    String albumTitle = current.getTitle();
                    recommendListItem.albumTitles[i].setText(CommonUtils.defaultIfBlank(albumTitle, ""));
                    // The cover URL uses the small cover first and falls back to the large one when
                    // that is null or empty. The click handler passes both on, as the large and the
                    // small cover.
                    String url = current.getCoverUrlSmall();
                    if (TextUtils.isEmpty(url)) {
                        url = current.getCoverUrlLarge();
                    }
                    Drawable d = context.getResources().getDrawable(R.drawable.album_cover_default);
                    if (url != null && url.trim().length() > 0) {
                        recommendListItem.albumCovers[i].setImageDrawable(ImageLoader.load(url, d, d));
                    } else {
                        recommendListItem.albumCovers[i].setImageDrawable(d);
                    }
                } else {
                    recommendListItem.albumGroups[i].setVisibility(View.INVISIBLE);
                }
            }


        }
    }

    /**
     * The ordinals are the values stored in Section.type and returned as view types.
     */
    private enum Type {
        Space, Content;
    }


    @Override
    public int getContentItemType(int index) {
        // The row's own type field decides its view type, so code that builds a Section must set
        // it to 0 for a spacer or 1 for content.
        return getItem(index).type;
    }

    // 存放空白区的ViewHolder
    public class SpaceHolder extends RecyclerView.ViewHolder {

        public SpaceHolder(View view) {
            super(view);
        }

    }

    public class AlbumsHolder extends RecyclerView.ViewHolder {

        public AlbumsHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.name_tv);

            albumGroups[0] = (ViewGroup) view.findViewById(R.id.radio_info_group1);
            albumTitles[0] = (TextView) view.findViewById(R.id.radio_name_tv1);
            albumCovers[0] = (ImageView) view.findViewById(R.id.radio_cover_iv1);

            albumGroups[1] = (ViewGroup) view.findViewById(R.id.radio_info_group2);
            albumTitles[1] = (TextView) view.findViewById(R.id.radio_name_tv2);
            albumCovers[1] = (ImageView) view.findViewById(R.id.radio_cover_iv2);

            albumGroups[2] = (ViewGroup) view.findViewById(R.id.radio_info_group3);
            albumTitles[2] = (TextView) view.findViewById(R.id.radio_name_tv3);
            albumCovers[2] = (ImageView) view.findViewById(R.id.radio_cover_iv3);

            for (int i = 0; i < 3; i++) {
                final int position = i;
                albumGroups[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps while the holder has no current adapter position.
                        if (AlbumsHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Intent intent = new Intent(context, XmTrackListActivity.class);
                        // Builds an Album from the record's id, title, cover URLs and play count
                        // and passes it to XmTrackListActivity under the key BUNDLE_KEY_ALBUM.
                        ProtoMessages.ItemRecord itemRecord = getItem(AlbumsHolder.this.getAdapterPosition()).albums[position];
                        Album album = new Album();
                        album.setId(itemRecord.getId());
                        album.setAlbumTitle(itemRecord.getTitle());
                        album.setCoverUrlLarge(itemRecord.getCoverUrlLarge());
                        album.setCoverUrlSmall(itemRecord.getCoverUrlSmall());
                        album.setPlayCount(itemRecord.getPlayCount());
                        intent.putExtra("BUNDLE_KEY_ALBUM", album);
                        context.startActivity(intent);
                    }
                });
            }


        }

        public TextView title;
        TextView albumTitles[] = new TextView[3];
        ImageView albumCovers[] = new ImageView[3];
        ViewGroup albumGroups[] = new ViewGroup[3];
    }

}
