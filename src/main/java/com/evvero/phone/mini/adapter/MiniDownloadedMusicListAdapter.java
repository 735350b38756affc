/*
 * Lists downloaded RadioFileInfo entries by song and singer, marks the row whose MD5 matches the
 * playing MD5, and forwards taps to a DownloadedItemActionListener. Taps can land on the row or on
 * the row's operation icon. The adapter owns its list: setItems and addItem change it and notify
 * the RecyclerView themselves. setPlayingMd5 and setPlaying only store state that the next bind
 * reads. A click carries only the view and the adapter position, and the listener decides what it
 * means.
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
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.RadioFileInfo;

import java.util.ArrayList;
import java.util.List;

public class MiniDownloadedMusicListAdapter extends RecyclerView.Adapter<MiniDownloadedMusicListAdapter.ViewHolder> {
    private String logTag = "ui.activity";

    /**
     * Owned by the adapter and never reassigned; getItems returns this live list and setItems
     * copies into it.
     */
    List<RadioFileInfo> items = new ArrayList<RadioFileInfo>();
    List<BaseMusicInfo> musicItems = new ArrayList<>();

    /**
     * Rows are matched by MD5, so files sharing one MD5 are highlighted together; null highlights
     * none.
     */
    private String playingMd5;
    private boolean playing = false;

    DownloadedItemActionListener listener;

    public MiniDownloadedMusicListAdapter(Context context, DownloadedItemActionListener listener) {
        this.listener = listener;
    }

    public void setPlayingMd5(String md5) {
        this.playingMd5 = md5;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public MiniDownloadedMusicListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(MiniDownloadedMusicListAdapter.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.mini_downloaded_music_list_item,
                        parent,
                        false);
        return new ViewHolder(itemView);
    }

    public interface DownloadedItemActionListener {
        void onItemClick(View view, int position);

        /**
         * Fired by the operation icon in a row, separately from onItemClick for the rest of the
         * row.
         */
        void onOperClick(View view, int position);
    }

    public void bindItemViewHolder(ViewHolder viewHolder, int position) {
        RadioFileInfo fileInfo = items.get(position);
        viewHolder.info = fileInfo;

        String name = CommonUtils.defaultIfBlank(fileInfo.getSongName(), "");
        viewHolder.nameView.setText(name);

        String siger = fileInfo.getSinger();
        // A blank singer shows as empty text.
        siger = CommonUtils.defaultIfBlank(siger, "");
        viewHolder.singerView.setText(siger);

        String md5 = fileInfo.getMd5();
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, Log.VERBOSE, "onBindViewHolder() is called," +
                    "pos is:" + position + ",name is:" + fileInfo.getSongName());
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
            // paused the flag stays visible but does not animate.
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

    public RadioFileInfo getItem(int pos) {
        return items.get(pos);
    }

    public void setItems(List<RadioFileInfo> items) {
        // Null and empty input both clear the rows; otherwise the entries are copied in and the
        // caller's list is not kept. If given the list returned by getItems, clear() empties that
        // list before addAll runs, so no rows remain.
        if (items == null || items.size() == 0) {
            this.items.clear();
        } else {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<RadioFileInfo> getItems() {
        // Returns the live list, not a copy; changes made through it reach the screen only after a
        // notify.
        return items;
    }

    public void addItem(RadioFileInfo item) {
        // Appends at the end. With three rows the item lands at index 3, and notifyItemInserted(3)
        // binds only that new row instead of rebinding them all.
        items.add(items.size(), item);
        notifyItemInserted(items.size() - 1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioFileInfo info;
        TextView nameView;
        TextView singerView;
        ImageView playFlagView;
        ImageView operView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.sync_list_item_name);
            singerView = (TextView) itemView.findViewById(R.id.sync_list_item_siger);
            playFlagView = (ImageView) itemView.findViewById(R.id.play_flag_iv);
            operView = (ImageView) itemView.findViewById(R.id.oper_iv);
            itemView.setOnClickListener(new DownloadedItemClickListener(this, MiniDownloadedMusicListAdapter.this));
            // The icon has its own listener, so a tap on it reaches onOperClick rather than the
            // row's onItemClick.
            operView.setOnClickListener(new DownloadedOperClickListener(this,MiniDownloadedMusicListAdapter.this));
        }
    }

    static class DownloadedItemClickListener implements View.OnClickListener {
        private final ViewHolder holder;
        private final MiniDownloadedMusicListAdapter adapter;

        DownloadedItemClickListener(ViewHolder holder, MiniDownloadedMusicListAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time because rows may have moved since bind; NO_POSITION
            // or a missing listener drops the tap.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                adapter.listener.onItemClick(v, position);
            }
        }
    }

    static class DownloadedOperClickListener implements View.OnClickListener {
        private final ViewHolder holder;
        private final MiniDownloadedMusicListAdapter adapter;

        DownloadedOperClickListener(ViewHolder holder, MiniDownloadedMusicListAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                adapter.listener.onOperClick(v, position);
            }
        }
    }
}
