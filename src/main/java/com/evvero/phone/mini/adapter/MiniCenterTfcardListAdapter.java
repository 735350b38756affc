/*
 * Shows PListEntry rows with title and artist, marks the row whose name matches the playing name,
 * and turns row taps into play or stop requests. The host supplies rows with setItems, and the
 * playing name and state with setPlayingName and setPlaying. Binding reads these fields, so
 * changes appear only after the views are refreshed. Each ViewHolder gets its own click listener,
 * which reads the same playing fields at tap time and reports the row index and a play wish to the
 * CenterItemClickListener given at construction.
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

import com.actions.ibluz.manager.BluzManagerData.PListEntry;
import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MiniCenterTfcardListAdapter extends RecyclerView.Adapter<MiniCenterTfcardListAdapter.ViewHolder> {
    private String logTag = "ui.activity";
    List<PListEntry> items = new ArrayList<PListEntry>();

    /**
     * Compared with PListEntry.name to pick the highlighted row; null highlights none.
     */
    private String playingName;
    /**
     * Drives only the flag animation and the click toggle; a row matching playingName stays
     * highlighted while this is false.
     */
    private boolean playing = false;

    CenterItemClickListener listener;

    public MiniCenterTfcardListAdapter(Context context, CenterItemClickListener listener) {
        this.listener = listener;
    }

    public void setPlayingName(String name) {
        this.playingName = name;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public MiniCenterTfcardListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(MiniCenterTfcardListAdapter.ViewHolder viewHolder, int i) {
        bindItemViewHolder(viewHolder,i);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.mini_center_tf_music_list_item,
                        parent,
                        false);
        return new ViewHolder(itemView);
    }

    /**
     * A row tap: data[0] is the row index, data[1] whether that row should now play.
     */
    public interface CenterItemClickListener {
        void onEvent(Object... data);
    }

    public void bindItemViewHolder(ViewHolder viewHolder, int pos) {
        PListEntry item = items.get(pos);
        // Cached on the holder so a later tap can compare this entry with playingName without
        // reading the list again.
        viewHolder.entry = item;

        String name = CommonUtils.defaultIfBlank(item.name, "");
        viewHolder.nameView.setText(name);

        String siger = item.artist;
        // A blank artist gets "unknow" as the fallback passed to defaultIfBlank.
        siger = CommonUtils.defaultIfBlank(siger, "unknow");
        viewHolder.singerView.setText(siger);

        // The match key is the entry name, so two entries with the same name are highlighted
        // together.
        String path = item.name;
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, Log.VERBOSE, "onBindViewHolder() is called," +
                    "pos is:" + pos + ",name is:" + item.name);
        }

        Resources resources = PhoneApplication.getInstance().getResources();
        // Both branches set every colour and the flag visibility, because a recycled holder keeps
        // whatever the previous row left.
        if (playingName != null && playingName.equals(path)) {
            viewHolder.playFlagView.setVisibility(View.VISIBLE);
            int nameColor = resources.getColor(R.color.color_music_name_playing);
            int singerColor = resources.getColor(R.color.color_singer_playing);
            viewHolder.nameView.setTextColor(nameColor);
            viewHolder.singerView.setTextColor(singerColor);

            // The cast requires the flag image in the row layout to be an AnimationDrawable,
            // otherwise it throws; while paused the flag stays visible but frozen.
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

    public PListEntry getItem(int pos) {
        return items.get(pos);
    }

    public void setItems(List<PListEntry> items) {
        // Keeps the caller's list itself and does not notify the RecyclerView, so rows change only
        // after the caller triggers a refresh, and later edits to that list show through.
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PListEntry entry;
        TextView nameView;
        TextView singerView;
        ImageView playFlagView;
        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.sync_list_item_name);
            singerView = (TextView) itemView.findViewById(R.id.sync_list_item_siger);
            playFlagView = (ImageView) itemView.findViewById(R.id.play_flag_iv);
            // The listener keeps this holder and the adapter, so a tap reads the current entry and
            // playing state rather than values from bind time.
            itemView.setOnClickListener(new CenterTfcardItemClickListener(this, MiniCenterTfcardListAdapter.this));
        }
    }

    /**
     * Tapping the playing row asks to stop it; tapping any other row asks to play it.
     */
    static class CenterTfcardItemClickListener implements View.OnClickListener {
        private final ViewHolder holder;
        private final MiniCenterTfcardListAdapter adapter;

        CenterTfcardItemClickListener(ViewHolder holder, MiniCenterTfcardListAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder is no longer tied to a row, for example while it is
            // being removed, so the tap is dropped.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || adapter.listener == null) {
                return;
            }
            // A matching row that is paused counts as not playing: with playingName "a" and
            // playing false, tapping row "a" sends (pos, true), a request to play it again.
            boolean playingRow = adapter.playing && adapter.playingName != null && holder.entry != null && adapter.playingName.equals(holder.entry.name);
            adapter.listener.onEvent(position, !playingRow);
        }
    }
}
