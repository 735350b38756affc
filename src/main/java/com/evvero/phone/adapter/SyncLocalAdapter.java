/*
 * Lists music items with checkboxes and marks the one whose md5 equals playingMd5 as the current
 * track. An animated flag and the play or pause icon on that row follow the playing flag. The
 * caller sets playingMd5 and playing and adds tracks with addData, which skips md5 duplicates. Row
 * and checkbox taps update the item's checked state and report to OnSyncItemListener. The play
 * button either toggles the current track or starts playback of the whole items list at the tapped
 * track.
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
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SyncLocalAdapter extends RecyclerView.Adapter<SyncLocalAdapter.ViewHolder> {
    /**
     * The tag under which verbose bind and addData messages are logged.
     */
    private String logTag = "ui.activity";

    List<BaseMusicInfo> items = new ArrayList<BaseMusicInfo>();
    /**
     * Neither this nor playing sends a notify when set. The highlight and icons change only when
     * rows are next bound.
     */
    private String playingMd5;

    private boolean playing = false;
    private OnSyncItemListener listener;


    public SyncLocalAdapter(Context ctx, OnSyncItemListener listener) {
        this.listener = listener;
    }

    public void setPlayingMd5(String playingMd5) {
        this.playingMd5 = playingMd5;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        View v = null;

        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sync_list_item, parent, false);

        vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BaseMusicInfo item = items.get(position);
        // Stores the model on the holder. The click listeners built in the ViewHolder constructor
        // read this field, so they act on whichever item was bound last.
        holder.music = item;
        holder.nameView.setText(CommonUtils.defaultIfBlank(item.getTitle(), ""));

        holder.checkBox.setChecked(item.isChecked());

        String desp = item.getSinger();
        holder.singerView.setText(CommonUtils.defaultIfBlank(desp, ""));

        // The check skips building the log string when debug logging is off.
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, Log.VERBOSE, "onBindViewHolder() is called,pos is:" + position + ",name is:" + item.getTitle());
        }

        int playingColor = -1;
        int notPlayingColor = -1;

        String md5 = item.getMd5();
        Resources resources = PhoneApplication.getInstance().getResources();;
        // Both branches set the text colors and the icon because holders are recycled. Without the
        // else branch, a reused view would keep the previous row's playing look.
        if(playingMd5 != null && playingMd5.equals(md5)) {
            holder.playFlagView.setVisibility(View.VISIBLE);

            playingColor = resources.getColor(R.color.color_music_name_playing);
            notPlayingColor = resources.getColor(R.color.color_singer_playing);

            holder.nameView.setTextColor(playingColor);
            holder.singerView.setTextColor(notPlayingColor);

            // The play flag's image must be an AnimationDrawable. It runs while playing is true
            // and is stopped when paused.
            AnimationDrawable drawable = (AnimationDrawable)holder.playFlagView.getDrawable();
            if(playing) {
                drawable.start();
                holder.playPauseView.setImageResource(R.drawable.list_item_pause_icon);
            } else {
                drawable.stop();
                holder.playPauseView.setImageResource(R.drawable.list_item_play_icon);
            }
        } else {
            playingColor = resources.getColor(R.color.font_color_black);
            notPlayingColor = resources.getColor(R.color.color_singer_not_playing);

            holder.nameView.setTextColor(playingColor);
            holder.singerView.setTextColor(notPlayingColor);

            holder.playFlagView.setVisibility(View.GONE);
            holder.playPauseView.setImageResource(R.drawable.list_item_play_icon);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addData(List<BaseMusicInfo> musics) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, Log.VERBOSE, "addData is:" + (musics == null ? 0 : musics.size()));
        }
        // Null or empty input returns early without notifying.
        if (musics == null || musics.size() == 0) {
            return ;
        }
        else {
            // Skips any incoming track whose md5 already appears in items. Because items grows
            // inside the loop, repeats within the same batch are dropped too: existing [A] plus
            // [A, B, B] adds a single B. Tracks with a null md5 never match, so they are always
            // added.
            for(BaseMusicInfo music : musics) {
                boolean flag = true;
                for(BaseMusicInfo item : items) {
                    if(music.getMd5() != null && item.getMd5() != null
                            && music.getMd5().equals(item.getMd5())) {
                        flag = false;
                        break;
                    }
                }

                if(flag) {
                    items.add(music);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Counts by scanning the model flags, so it includes taps that changed isChecked without a
     * rebind.
     */
    public int getCheckedCount() {
        int count = 0;
        for(BaseMusicInfo music : items) {
            if(music.isChecked()) {
                count += 1;
            }
        }

        return count;
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it skip the adapter's
     * notify calls.
     */
    public List<BaseMusicInfo> getItems() {
        return items;
    }

    public void checkAll(boolean checked) {
        for(BaseMusicInfo music : items) {
            music.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    public void removeItem(BaseMusicInfo music) {
        // Finds the item using BaseMusicInfo's equals. notifyItemRemoved then lets RecyclerView
        // animate only that row.
        int index = items.indexOf(music);
        items.remove(index);
        notifyItemRemoved(index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView singerView;
        CheckBox checkBox;
        ImageView playFlagView;
        ImageView playPauseView;
        BaseMusicInfo music;
        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.sync_list_item_name);
            singerView = (TextView)itemView.findViewById(R.id.sync_list_item_siger);
            checkBox = (CheckBox)itemView.findViewById(R.id.sync_list_item_check);
            playFlagView = (ImageView)itemView.findViewById(R.id.play_flag_iv);
            playPauseView = (ImageView)itemView.findViewById(R.id.play_pause_iv);

            itemView.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        // Flips the model and the checkbox directly instead of rebinding, then
                        // passes the layout position to the listener.
                        boolean checked = !music.isChecked();
                        music.setChecked(checked);
                        checkBox.setChecked(checked);

                        if(listener != null) {
                            listener.onItemClick(v, getLayoutPosition());
                        }
                    }
                }
            );

            checkBox.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The checkbox has already flipped its own state when onClick runs, so the
                        // model copies that state.
                        music.setChecked(checkBox.isChecked());
                        if(listener != null) {
                            listener.onCheckChanged(v, getLayoutPosition());
                        }
                    }
                }
            );

            playPauseView.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        String md5 = music.getMd5();
                        // On the playing row the button toggles play or pause. On any other row it
                        // sets the play mode to phone music and starts this track from the whole
                        // items list.
                        if(playingMd5 != null && playingMd5.equals(md5)) {
                            PlaybackManager.getInstance().playOrPause();
                        } else {
                            PlayControl.getInstance().setPlayModeAndContent(PlayControl.PHONE, PlayControl.MUSIC);
                            PlaybackManager.getInstance().playFromList(-8, md5, items);
                        }
                    }
                }
            );
        }
    }

    public interface OnSyncItemListener {
        void onItemClick(View v, int position);
        void onCheckChanged(View v, int position);
    }
}
