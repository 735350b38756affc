/*
 * Adapter for a checkable list of downloaded files, each showing a name, a singer, a playing
 * marker and a play/pause button. Row and checkbox clicks change the checked flag on the
 * RadioFileInfo itself and report to the ItemActionListener, so getCheckedCount and setAllChecked
 * work on the same objects. Playback state comes in through setPlayingMd5 and setPlaying and is
 * matched by MD5 during binding. The play/pause button either toggles the current track or starts
 * playback of all files through PlaybackManager.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter {

    private String logTag = "ui.activity";

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView singerView;
        CheckBox checkBox;
        ImageView playFlag;
        ImageView playPauseIcon;
        /**
         * Set on every bind; the click handlers act on this file rather than looking it up by
         * position.
         */
        RadioFileInfo fileInfo;

        public ViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.sync_list_item_name);
            singerView = (TextView) itemView.findViewById(R.id.sync_list_item_siger);
            checkBox = (CheckBox) itemView.findViewById(R.id.sync_list_item_check);
            playFlag = (ImageView) itemView.findViewById(R.id.play_flag_iv);
            playPauseIcon = (ImageView) itemView.findViewById(R.id.play_pause_iv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the model first, then mirrors it on the checkbox without a
                    // rebind.
                    boolean newChecked = !fileInfo.isChecked();
                    fileInfo.setChecked(newChecked);
                    checkBox.setChecked(newChecked);
                    if (listener != null) {
                        listener.onItemClick(v, ViewHolder.this.getLayoutPosition());
                    }
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself by this point, so its state is
                    // copied into the model.
                    fileInfo.setChecked(checkBox.isChecked());
                    if (listener != null) {
                        // Positions passed to the listener are layout positions, which can differ
                        // from adapter positions while an update is pending.
                        listener.onCheckChanged(v, ViewHolder.this.getLayoutPosition());
                    }
                }
            });

            playPauseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String md5 = fileInfo.getMd5();

                    if(playingMd5 != null && playingMd5.equals(md5)) {
                        //下载完成的下载项处于播放状态，需要切换到播放控制状态
                        PlaybackManager.getInstance().playOrPause();
                    } else {
                        //下载项处于非播放状态，需要开始播放，但播放的歌曲列表为所有的下载完成的歌曲
                        long userId = accountProvider.getAccount().getUserId();
                        // Builds the queue in list order and tags each entry with the current
                        // account's user id; playFromList is given the tapped file's MD5 as the
                        // place to start.
                        ArrayList<BaseMusicInfo> musicList = new ArrayList<BaseMusicInfo>();
                        int count = files.size();
                        for (int i = 0; i < count; i++) {
                            musicList.add(BaseMusicInfo.createMusicInfoByFileInfo(files.get(i), userId));
                        }

                        PlayControl.getInstance().setPlayModeAndContent(PlayControl.PHONE, PlayControl.MUSIC);
                        PlaybackManager.getInstance().playFromList(-7, md5, musicList);
                    }
                }
            });
        }
    }

    List<RadioFileInfo> files = new ArrayList<RadioFileInfo>();
    List<BaseMusicInfo> musicList = new ArrayList<BaseMusicInfo>();
    private PhoneAccountRuntime accountProvider;

    private ItemActionListener listener;

    /**
     * MD5 of the file currently playing, compared with each row's MD5 during binding; null matches
     * no row.
     */
    private String playingMd5;
    private boolean playing = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItemViewHolder((ViewHolder)holder, position);
    }

    public interface ItemActionListener {
        void onItemClick(View view, int position);
        void onCheckChanged(View view, int position);
    }

    public DownloadAdapter(Context context, PhoneAccountRuntime accountProvider, ItemActionListener listener) {
        this.accountProvider = accountProvider;
        this.listener = listener;
    }

    public void setPlayingMd5(String playingMd5) {
        this.playingMd5 = playingMd5;
    }

    /**
     * Neither setter notifies the adapter, so the list shows the new state only after the caller
     * triggers a rebind.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sync_list_item, parent, false);
        return new ViewHolder(v);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        RadioFileInfo fileInfo = files.get(position);
        holder.fileInfo = fileInfo;

        holder.nameView.setText(CommonUtils.defaultIfBlank(fileInfo.getSongName(), ""));
        holder.checkBox.setChecked(fileInfo.isChecked());

        String singer = fileInfo.getSinger();
        holder.singerView.setText(CommonUtils.defaultIfBlank(singer, ""));

        String md5 = fileInfo.getMd5();
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, Log.VERBOSE, "onBindViewHolder() is called,pos is:" + position + ",name is:" + fileInfo.getSongName());
        }

        Resources resources = PhoneApplication.getInstance().getResources();
        // Rows are recycled, so both branches set the text colors, the marker visibility and the
        // button icon.
        if (playingMd5 != null && playingMd5.equals(md5)) {
            holder.playFlag.setVisibility(View.VISIBLE);

            int music_name_color_playing = resources.getColor(R.color.color_music_name_playing);
            int singer_color_playing = resources.getColor(R.color.color_singer_playing);
            holder.nameView.setTextColor(music_name_color_playing);
            holder.singerView.setTextColor(singer_color_playing);

            // The play marker's drawable from the layout must be an AnimationDrawable, or this
            // cast fails.
            AnimationDrawable animationFlag = (AnimationDrawable) holder.playFlag.getDrawable();
            if (playing) {
                animationFlag.start();
                holder.playPauseIcon.setImageResource(R.drawable.list_item_pause_icon);
            } else {
                animationFlag.stop();
                holder.playPauseIcon.setImageResource(R.drawable.list_item_play_icon);
            }
        } else {
            int music_name_color_playing = resources.getColor(R.color.font_color_black);
            int singer_color_playing = resources.getColor(R.color.color_singer_not_playing);
            holder.nameView.setTextColor(music_name_color_playing);
            holder.singerView.setTextColor(singer_color_playing);
            holder.playFlag.setVisibility(View.GONE);
            holder.playPauseIcon.setImageResource(R.drawable.list_item_play_icon);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setFiles(List<RadioFileInfo> files) {
        // Null and empty input both clear the list; otherwise the given files are copied in before
        // a full rebind.
        if (files == null || files.size() == 0) {
            this.files.clear();
        } else {
            this.files.clear();
            this.files.addAll(files);
        }

        notifyDataSetChanged();
    }

    public List<RadioFileInfo> getFiles() {
        return files;
    }

    public void setAllChecked(boolean checked) {
        // Writes the flag into each file and then rebinds, so the checkboxes match the model.
        for (RadioFileInfo fi : files) {
            fi.setChecked(checked);
        }

        notifyDataSetChanged();
    }

    public int getCheckedCount() {
        int count = 0;
        // Counts from the model flags, which the row and checkbox clicks keep in step with the
        // views.
        for (RadioFileInfo fi : files) {
            if (fi.isChecked()) {
                count += 1;
            }
        }
        return count;
    }

    public void addFile(RadioFileInfo fileInfo) {
        // Inserting at index size appends to the end; the new row's position is size - 1.
        files.add(files.size(), fileInfo);
        notifyItemInserted(files.size() - 1);
    }
}
