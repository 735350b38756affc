/*
 * Shows Track objects in a RecyclerView on top of BaseLoadingAdapter, whose getItem supplies the
 * Track for each content position. Every content row uses one track layout and holder, showing the
 * title, the duration and the play count. As a MusicBarListener the adapter records the playing id
 * and play state, and either change redraws all rows. The row whose track id matches the playing
 * id gets a coloured name and a flag that animates only while playing. Row clicks pass the clicked
 * view and its adapter position to a TrackClickListener, not the Track itself.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.phone.R;
import com.evvero.phone.util.CountFormatter;
import com.evvero.phone.util.ResourceUtils;
import com.evvero.phone.util.TimeFormatter;
import com.evvero.phone.widget.musicbar.MusicBarListener;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class XmTrackListAdapter extends BaseLoadingAdapter<Track> implements MusicBarListener {
    private Context context;
    private String playingId;
    private boolean playing = false;
    private TrackClickListener listener;

    /**
     * The RecyclerView is handed to the base class.
     */
    public XmTrackListAdapter(Context context, RecyclerView recyclerView) {
        super(recyclerView);
        this.context = context;
    }

    public void setOnTrackClickListener(TrackClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getContentItemType(int position) {
        // There is one content type, so every content holder is a TrackViewHolder and the cast in
        // bindContentViewHolder holds.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_track_list_item, parent, false);
        return new TrackViewHolder(itemView);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The position is passed unchanged to the base class's getItem.
        Track track = super.getItem(position);
        TrackViewHolder holder = (TrackViewHolder) viewHolder;
        //设置名称
        holder.nameView.setText(track.getTrackTitle());
        //设置时长
        holder.durationView.setText(TimeFormatter.formatSeconds(track.getDuration()));
        //设置播放次数
        holder.playCountView.setText(CountFormatter.formatCount(track.getPlayCount()));
        //设置播放指示
        if (String.valueOf(track.getDataId()).equals(playingId)) {
            // A track matches when its data id, as a string, equals the id from onTitleChanged;
            // for example, id 1001 matches only "1001".
            holder.playFlagView.setVisibility(View.VISIBLE);
            int color = ResourceUtils.getColorRes(R.color.color_music_name_playing);
            holder.nameView.setTextColor(color);
            // The cast needs the flag drawable to be an AnimationDrawable. Calling stop leaves the
            // flag visible but still while paused.
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.playFlagView.getDrawable();
            if (playing) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        } else {
            // A recycled holder may still carry the playing style, so the colour is reset and the
            // flag is hidden.
            int color = ResourceUtils.getColorRes(R.color.font_color_black);
            holder.nameView.setTextColor(color);
            holder.playFlagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCenterStateChanged(boolean playing) {
        this.playing = playing;
        // Every row is redrawn because the adapter does not track which row shows the playing
        // track.
        notifyDataSetChanged();
    }

    @Override
    public void onTitleChanged(String audioId) {
        // Only the id changes here. The play state from onCenterStateChanged still decides whether
        // the matching flag animates.
        this.playingId = audioId;
        notifyDataSetChanged();
    }

    /**
     * Gets the clicked view and the position from getAdapterPosition().
     */
    public interface TrackClickListener {
        void onItemClick(View view, int position);
    }

    public class TrackViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView durationView;
        TextView playCountView;
        ImageView playFlagView;

        public TrackViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_name_tv);
            durationView = (TextView) view.findViewById(R.id.item_time_tv);
            playCountView = (TextView) view.findViewById(R.id.item_playtimes_count);
            playFlagView = (ImageView) view.findViewById(R.id.play_flag_iv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so it reflects any rebinding, and
                    // NO_POSITION drops the click.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
