/*
 * Lists phone-side BaseMusicInfo tracks by title and singer, marks the track whose MD5 matches the
 * playing MD5, and turns row taps into play or stop requests. setItems copies the given tracks
 * into the adapter's own list and notifies the RecyclerView. setPlayingMd5 and setPlaying only
 * store state, read at the next bind and at tap time. Each holder's click listener compares its
 * bound track's MD5 with that state and passes the position and a play wish to the
 * ExternalItemClickListener.
 */
package com.evvero.phone.mini.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MiniPhoneExternalMusicListAdapter extends RecyclerView.Adapter<MiniPhoneExternalMusicListAdapter.ViewHolder> {
    private String logTag = "ui.activity";

    /**
     * Owned by the adapter and never reassigned; getItems exposes this same list.
     */
    List<BaseMusicInfo> items = new ArrayList<BaseMusicInfo>();

    /**
     * Null leaves every row unmarked; tracks sharing one MD5 are all highlighted.
     */
    private String playingMd5;
    /**
     * A matching row stays highlighted while this is false; only its flag animation stops, and a
     * tap on it asks to play.
     */
    private boolean playing = false;

    ExternalItemClickListener listener;

    public MiniPhoneExternalMusicListAdapter(Context context, ExternalItemClickListener listener) {
        this.listener = listener;
    }

    public void setPlayingMd5(String md5) {
        this.playingMd5 = md5;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public MiniPhoneExternalMusicListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(MiniPhoneExternalMusicListAdapter.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.mini_phone_external_music_list_item,
                        parent,
                        false);
        return new ViewHolder(itemView);
    }

    /**
     * A row tap: data[0] is the row index, data[1] whether that row should now play.
     */
    public interface ExternalItemClickListener {
        void onEvent(Object... data);
    }

    public void bindItemViewHolder(ViewHolder viewHolder, int position) {
        BaseMusicInfo fileInfo = items.get(position);
        // Stored so the click listener can compare this track's MD5 at tap time.
        viewHolder.info = fileInfo;

        String name = CommonUtils.defaultIfBlank(fileInfo.getTitle(), "");
        viewHolder.nameView.setText(name);

        String siger = fileInfo.getSinger();
        siger = CommonUtils.defaultIfBlank(siger, "");
        viewHolder.singerView.setText(siger);

        String md5 = fileInfo.getMd5();
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, Log.VERBOSE, "onBindViewHolder() is called," +
                    "pos is:" + position + ",name is:" + fileInfo.getTitle());
        }

        Resources resources = PhoneApplication.getInstance().getResources();
        // Both branches set every colour and the flag visibility, because a recycled holder keeps
        // the previous row's look.
        if (playingMd5 != null && playingMd5.equals(md5)) {
            viewHolder.playFlagView.setVisibility(View.VISIBLE);

            int nameColor = resources.getColor(R.color.color_music_name_playing);
            int singerColor = resources.getColor(R.color.color_singer_playing);
            viewHolder.nameView.setTextColor(nameColor);
            viewHolder.singerView.setTextColor(singerColor);

            // The cast requires the flag image in the row layout to be an AnimationDrawable; while
            // paused the flag shows without animating.
            AnimationDrawable drawable = (AnimationDrawable) viewHolder.playFlagView.getDrawable();
            if (playing) {
                drawable.start();
            } else {
                drawable.stop();
            }
        } else {
            int nameColor = resources.getColor(R.color.font_color_black);
            int singerColor = resources.getColor(R.color.color_singer_not_playing);
            viewHolder.nameView.setTextColor(nameColor);
            viewHolder.singerView.setTextColor(singerColor);
            viewHolder.playFlagView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BaseMusicInfo getItem(int pos) {
        return items.get(pos);
    }

    public void setItems(List<BaseMusicInfo> items) {
        // Null and empty input both clear the rows; otherwise the tracks are copied in. If given
        // the list returned by getItems, clear() empties it before addAll runs, so no rows remain.
        if (items == null || items.size() == 0) {
            this.items.clear();
        } else {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<BaseMusicInfo> getItems() {
        // Returns the live list, not a copy; changes made through it show only after a notify.
        return items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        BaseMusicInfo info;
        TextView nameView;
        TextView singerView;
        ImageView playFlagView;
        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.sync_list_item_name);
            singerView = (TextView) itemView.findViewById(R.id.sync_list_item_siger);
            playFlagView = (ImageView) itemView.findViewById(R.id.play_flag_iv);
            itemView.setOnClickListener(new ExternalMusicItemClickListener(this, MiniPhoneExternalMusicListAdapter.this));
        }
    }

    /**
     * Tapping the playing row asks to stop it; tapping any other row asks to play it.
     */
    static class ExternalMusicItemClickListener implements View.OnClickListener {
        private final ViewHolder holder;
        private final MiniPhoneExternalMusicListAdapter adapter;

        ExternalMusicItemClickListener(ViewHolder holder, MiniPhoneExternalMusicListAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time because rows may have moved; NO_POSITION or a
            // missing listener drops the tap.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || adapter.listener == null) {
                return;
            }
            // With playingMd5 "x" and playing true, tapping the row whose MD5 is "x" sends (pos,
            // false), a stop request; any other row, or the same row while paused, sends (pos,
            // true).
            boolean playingRow = adapter.playing && adapter.playingMd5 != null && holder.info != null && adapter.playingMd5.equals(holder.info.getMd5());
            adapter.listener.onEvent(position, !playingRow);
        }
    }
}
