/*
 * Shows offline songs with title and singer, and marks the one whose md5 equals playingMd5 with a
 * colour change and an animated flag. setPlayingMd5 and setPlaying only store values; rows pick
 * them up when they are next bound, so the caller has to refresh the list afterwards. The song
 * list and click listener are package-visible fields with no setter here, so items must be
 * assigned before the RecyclerView asks for the count. A tap on a row passes the row view and its
 * adapter position to the listener.
 */
package com.evvero.phone.mini.adapter;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.entity.RadioFileInfo;

import java.util.List;

/**
 * 离线播放歌曲Adapter
 */
public class OfflineMusicAdapter extends RecyclerView.Adapter{



    //事件监听器
    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }

    //事件监听器
    OnItemClickListener listener;

    /**
     * Starts as an empty string, so the equals call in bind always has a non-null receiver.
     */
    private String playingMd5 = "";
    private boolean playing;

    //歌曲列表
    List<RadioFileInfo> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = createItemHolder(parent,viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder,position);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.offline_music_list_item, parent, false);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        RadioFileInfo info = items.get(position);
        holder.info = info;
        holder.titleText.setText(info.getSongName());
        String singer = info.getSinger();
        // Only the exact empty string becomes "unknow"; a null singer is passed to setText as it
        // is.
        holder.singerText.setText("".equals(singer) ? "unknow" : singer);
        Resources resources = PhoneApplication.getInstance().getResources();
        // playingMd5 is the receiver, so a song with a null md5 simply does not match.
        if (playingMd5.equals(info.getMd5())) {
            int playingColor = resources
                    .getColor(R.color.color_music_name_playing);
            int playingletColor = resources.getColor(R.color.color_singer_playing);
            holder.titleText.setTextColor(playingColor);
            holder.singerText.setTextColor(playingletColor);
            holder.playingFlag.setVisibility(View.VISIBLE);
            // The playingFlag image must hold an AnimationDrawable, or this cast throws.
            AnimationDrawable anim = (AnimationDrawable) holder.playingFlag
                    .getDrawable();
            // The animation runs only while playback is on; when paused the highlight stays but
            // the flag stops moving.
            if (playing) {
                anim.start();
            } else {
                anim.stop();
            }
        } else {
            // Both colours are set back on every bind because recycled holders may still carry the
            // playing colours.
            int notPlayingColor = resources.getColor(R.color.font_color_black);
            int notPlayingletColor = resources
                    .getColor(R.color.color_singer_not_playing);
            holder.titleText.setTextColor(notPlayingColor);
            holder.singerText.setTextColor(notPlayingletColor);
            holder.playingFlag.setVisibility(View.GONE);
        }
    }

    public void setPlayingMd5(String playingMd5) {
        this.playingMd5 = playingMd5;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int getItemCount() {
        // Locks the list object itself, so this only guards against writers that lock the same
        // list.
        synchronized (items) {
            return items.size();
        }
    }

    /**
     * 列表项ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView singerText;
        public ImageView playingFlag;
        public RadioFileInfo info;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.search_item_title);
            singerText = (TextView) itemView.findViewById(R.id.search_item_singer);

            playingFlag = (ImageView) itemView.findViewById(R.id.search_list_my_flag);
            // The tag stores the holder so code that has only the row view can reach the bound
            // song.
            itemView.setTag(this);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // listener must be assigned before the first tap; the position passed is the
                    // adapter position at tap time.
                    listener.onItemClick(v, getPosition());
                }
            });
        }
    }
}
