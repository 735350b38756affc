/*
 * Backs a RecyclerView of search results with one flat list of ResultItem rows, where each row's
 * type field is also its view type. addAlbums and addTracks each append a section made of a title
 * row, one row per album or track, and a spacer row. clearItems empties the list, and the order of
 * the add calls sets the order of the sections. onCreateViewHolder picks a layout and holder by
 * type, onBindViewHolder fills it from the same row, and the holders' click listeners pass the
 * row's data to a ResultClickListener. As a MusicBarListener the adapter stores the playing id and
 * play state, which decide how the matching track row is drawn.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.evvero.phone.util.ResourceUtils;
import com.evvero.phone.util.TimeFormatter;
import com.evvero.phone.widget.musicbar.MusicBarListener;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

public class XmSearchResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MusicBarListener {
    /**
     * Rows are kept in display order. The adapter position equals the list index, since toPosition
     * returns its argument unchanged.
     */
    private List<ResultItem> items = new ArrayList<>();
    private Context context;
    private boolean playing = false;
    private String playingId;
    private ResultClickListener listener;

    public XmSearchResultListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ResultClickListener listener) {
        this.listener = listener;
    }

    /**
     * clearItems, addAlbums and addTracks never notify the RecyclerView, so the caller must
     * trigger the redraw after changing the rows.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * A null list adds nothing, not even the title. A list whose albums are null still adds the
     * title and the spacer, and two albums give four rows: title, two album rows, spacer.
     */
    public void addAlbums(SearchAlbumList albumList) {
        if (albumList != null) {
            ResultItem item;
            item = new ResultItem();
            // Type 0 is the album title row, 1 an album row, 3 the track title row, 4 a track row
            // and 5 a spacer. Title rows keep the whole list for its total count and the more
            // click.
            item.type = 0;
            item.albumList = albumList;
            items.add(item);

            List<Album> albums = albumList.getAlbums();
            if (albums != null) {
                for (Album album : albums) {
                    item = new ResultItem();
                    item.type = 1;
                    item.album = album;
                    items.add(item);
                }
            }

            item = new ResultItem();
            item.type = 5;
            items.add(item);
        }
    }

    /**
     * Same shape as addAlbums: a type 3 title row, one type 4 row per track, then a type 5 spacer.
     * Nothing is added for a null list.
     */
    public void addTracks(SearchTrackList trackList) {
        if (trackList != null) {
            ResultItem item;
            item = new ResultItem();
            item.type = 3;
            item.trackList = trackList;
            items.add(item);

            List<Track> tracks = trackList.getTracks();
            if (tracks != null) {
                for (Track track : tracks) {
                    item = new ResultItem();
                    item.type = 4;
                    item.track = track;
                    items.add(item);
                }
            }

            item = new ResultItem();
            item.type = 5;
            items.add(item);
        }
    }

    /**
     * Number of album and track rows (types 1 and 4), without the titles and spacers: 0 when the
     * search found nothing.
     */
    public int getResultCount() {
        // For example, an album section with 2 albums and a track section with 3 tracks hold 9
        // rows, and this counts 5 of them.
        int count = 0;
        for (ResultItem item : items) {
            if (item.type == 1 || item.type == 4) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is read from the row itself, so it matches the holder that onCreateViewHolder
        // built for this row's type.
        int type = getItemViewType(position);
        if (type == 5) {
            //空白，不显示
        } else if (type == 0) {
            position = toPosition(position);
            ResultItem item = items.get(position);
            SearchAlbumList albumList = item.albumList;
            TitleHolder holder = (TitleHolder) viewHolder;
            holder.titleView.setText("专辑");
            // The title shows the list's total count from the search, not the number of rows that
            // were added.
            holder.moreView.setText("全部" + albumList.getTotalCount() + "张专辑");
        } else if (type == 3) {
            position = toPosition(position);
            ResultItem item = items.get(position);
            SearchTrackList trackList = item.trackList;
            TitleHolder holder = (TitleHolder) viewHolder;
            holder.titleView.setText("声音");
            holder.moreView.setText("全部" + trackList.getTotalCount() + "首声音");
        } else if(type == 4) {
            position = toPosition(position);
            ResultItem item = items.get(position);
            Track track = item.track;
            TrackHolder holder = (TrackHolder) viewHolder;
            //设置名称
            holder.nameView.setText(track.getTrackTitle());
            //设置时长
            holder.durationView.setText(TimeFormatter.formatSeconds(track.getDuration()));
            //设置播放次数
            holder.playCountView.setText(CountFormatter.formatCount(track.getPlayCount()));
            //设置播放指示
            if (String.valueOf(track.getDataId()).equals(playingId)) {
                // The track's data id is compared as a string with the id from onTitleChanged. A
                // match colours the name and shows the flag, which animates only while playing is
                // true.
                holder.playFlagView.setVisibility(View.VISIBLE);
                int color = ResourceUtils.getColorRes(R.color.color_music_name_playing);
                holder.nameView.setTextColor(color);
                // The cast needs the flag image's drawable to be an AnimationDrawable. Calling
                // stop leaves the flag visible but still.
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.playFlagView.getDrawable();
                if (playing) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                }
            } else {
                // A recycled holder may still carry the playing style, so the colour is reset and
                // the flag is hidden.
                int color = ResourceUtils.getColorRes(R.color.font_color_black);
                holder.nameView.setTextColor(color);
                holder.playFlagView.setVisibility(View.GONE);
            }
        } else if(type == 1) {
            //设置专辑信息
            position = toPosition(position);
            ResultItem item = items.get(position);
            Album album = item.album;
            AlbumHolder holder = (AlbumHolder) viewHolder;
            Drawable placeHolder = context.getResources().getDrawable(R.drawable.album_cover_default);
            holder.titleView.setText(album.getAlbumTitle());
            holder.playCountView.setText(CountFormatter.formatCount(album.getPlayCount()));
            holder.trackCountView.setText(String.valueOf(album.getIncludeTrackCount()) + "集");
            // The middle cover is tried first, then the small one. The placeholder is shown when
            // both are null or empty.
            String coverUrl = album.getCoverUrlMiddle();
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = album.getCoverUrlSmall();
            }
            if (TextUtils.isEmpty(coverUrl)) {
                holder.coverView.setImageDrawable(placeHolder);
            } else {
                ImageLoader image = ImageLoader.load(coverUrl, placeHolder, placeHolder);
                holder.coverView.setImageDrawable(image);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's type doubles as the RecyclerView view type, so a holder is only reused for
        // rows of the same type.
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both title types share one layout and one holder class. TitleHolder tells them apart at
        // click time by the row's type.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xm_search_type_title_item, parent, false);
            viewHolder = new TitleHolder(itemView);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xm_search_type_title_item, parent, false);
            viewHolder = new TitleHolder(itemView);
        } else if(viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_album_list_item, parent, false);
            viewHolder = new AlbumHolder(itemView);
        } else if (viewType == 4) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_track_list_item, parent, false);
            viewHolder = new TrackHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_cate_radio_list_space_item, parent, false);
            viewHolder = new SpaceHolder(itemView);
        }
        return viewHolder;
    }

    /**
     * Maps an adapter position to a list index by returning the position unchanged.
     */
    public int toPosition(int position) {
        return position;
    }

    @Override
    public void onCenterStateChanged(boolean playing) {
        // Every row is redrawn because the adapter does not track which row holds the playing
        // track.
        this.playing = playing;
        notifyDataSetChanged();
    }

    @Override
    public void onTitleChanged(String audioId) {
        this.playingId = audioId;
        notifyDataSetChanged();
    }

    /**
     * Only the fields that belong to the row's type are set; the others stay null.
     */
    public static class ResultItem {
        public int type;
        public SearchAlbumList albumList;
        public SearchTrackList trackList;
        public Track track;
        public Album album;
    }

    public class AlbumHolder extends RecyclerView.ViewHolder{
        View layout;
        TextView titleView;
        ImageView coverView;
        TextView playCountView;
        TextView trackCountView;

        public AlbumHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.album_layout1);
            titleView = (TextView) view.findViewById(R.id.album_title1);
            coverView = (ImageView) view.findViewById(R.id.album_icon1);
            playCountView = (TextView) view.findViewById(R.id.playtimes_count_tv);
            trackCountView= (TextView) view.findViewById(R.id.sounds_count_tv);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the holder may have been rebound
                    // since it was created. NO_POSITION drops the click.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Album album = items.get(position).album;
                    if (listener != null) {
                        listener.onAlbumClick(album);
                    }
                }
            });
        }
    }

    public class TrackHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView durationView;
        TextView playCountView;
        ImageView playFlagView;
        public TrackHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_name_tv);
            durationView = (TextView) view.findViewById(R.id.item_time_tv);
            playCountView = (TextView) view.findViewById(R.id.item_playtimes_count);
            playFlagView = (ImageView) view.findViewById(R.id.play_flag_iv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    position = toPosition(position);
                    Track track = items.get(position).track;
                    if (listener != null) {
                        listener.onTrackClick(track);
                    }
                }
            });
        }
    }

    public class SpaceHolder extends RecyclerView.ViewHolder {
        public SpaceHolder(View view) {
            super(view);
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        TextView moreView;
        TextView titleView;
        public TitleHolder(View view) {
            super(view);
            moreView = (TextView) view.findViewById(R.id.more_tv);
            titleView = (TextView) view.findViewById(R.id.name_tv);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more text reports only for title rows of type 0 or 3, passing the row's
                    // stored list to the matching callback.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    position = toPosition(position);
                    ResultItem item = items.get(position);
                    if (item.type == 0) {
                        if (listener != null) {
                            listener.onAlbumListMoreClick(item.albumList);
                        }
                    } else if (item.type == 3) {
                        if (listener != null) {
                            listener.onTrackListMoreClick(item.trackList);
                        }
                    }
                }
            });
        }
    }

    /**
     * Each callback receives the data stored on the clicked row.
     */
    public interface ResultClickListener {
        void onAlbumClick(Album album);
        void onTrackClick(Track track);
        void onAlbumListMoreClick(SearchAlbumList albumList);
        void onTrackListMoreClick(SearchTrackList trackList);
    }
}
