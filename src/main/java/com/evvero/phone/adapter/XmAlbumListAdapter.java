/*
 * Shows Album rows on top of BaseLoadingAdapter, which holds the items. This class builds and
 * binds a single album row type and hands the tapped Album to an OnAlbumClickListener.
 */
package com.evvero.phone.adapter;

import android.content.Context;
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
import com.evvero.phone.util.CountFormatter;
import com.ximalaya.ting.android.opensdk.model.album.Album;

public class XmAlbumListAdapter extends BaseLoadingAdapter<Album> {
    private Context context;
    private OnAlbumClickListener listener;

    public XmAlbumListAdapter(Context context, RecyclerView rv) {
        super(rv);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xm_album_list_item, parent, false);

        AlbumHolder vh = new AlbumHolder(v);

        return vh;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Album album = getItem(position);

        AlbumHolder holder = (AlbumHolder)viewHolder;
        // Fetched on each bind. It is the image when no cover URL exists and both drawable
        // arguments to ImageLoader.load.
        Drawable defaultCover = context.getResources().getDrawable(R.drawable.album_cover_default);

        holder.titleView.setText(album.getAlbumTitle());
        holder.playCountView.setText(CountFormatter.formatCount(album.getPlayCount()));
        // Shows the track count followed by a fixed one-character suffix.
        holder.trackCountView.setText(String.valueOf(album.getIncludeTrackCount()) + "集");

        // Prefers the middle-sized cover and falls back to the small one. The default drawable is
        // shown only when both are empty.
        String imgUrl = album.getCoverUrlMiddle();
        if(TextUtils.isEmpty(imgUrl)) {
            imgUrl = album.getCoverUrlSmall();
        }

        if(TextUtils.isEmpty(imgUrl)) {
            holder.coverView.setImageDrawable(defaultCover);
        }
        else {
            holder.coverView.setImageDrawable(ImageLoader.load(imgUrl, defaultCover, defaultCover));
        }
    }

    @Override
    public int getContentItemType(int position) {
        // Every content row uses the one AlbumHolder layout.
        return 0;
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public class AlbumHolder extends RecyclerView.ViewHolder {
        View layout;
        TextView titleView;
        ImageView coverView;
        TextView playCountView;
        TextView trackCountView;

        public AlbumHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.album_layout1);
            titleView = (TextView)itemView.findViewById(R.id.album_title1);
            coverView = (ImageView)itemView.findViewById(R.id.album_icon1);
            playCountView = (TextView)itemView.findViewById(R.id.playtimes_count_tv);
            trackCountView = (TextView)itemView.findViewById(R.id.sounds_count_tv);

            layout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Ignores taps while the holder has no adapter position, such as during
                    // removal, so getItem is never called with NO_POSITION.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Album album = getItem(getAdapterPosition());
                    if(listener != null) {
                        listener.onAlbumClick(album);
                    }
                }
            });
        }
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(Album album);
    }
}
