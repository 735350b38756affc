/*
 * Lists FavouriteFmInfo entries in a ListView, each row with a title, a fixed status text, a cover
 * image and a play or pause icon. The adapter keeps its own copy of the entries, which setItems
 * replaces. As a MusicBarListener it receives the playing id and the play state through separate
 * calls, and either change redraws every row. A row shows the pause icon only when its channel id,
 * as a string, equals the playing id and the state is playing.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.widget.musicbar.MusicBarListener;

import java.util.LinkedList;
import java.util.List;

import app.protocol.ProtoMessages.FavouriteFmInfo;

/**
 * ListView adapter for FavouriteFmInfo entries. The current entry shows a pause icon while playing.
 */
public class LiveCollectAdapter extends BaseAdapter implements MusicBarListener {
    /**
     * The adapter owns this list. setItems copies entries into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<FavouriteFmInfo> items = new LinkedList<>();
    private Context context;
    private boolean playing = false;
    private String playingId;

    public LiveCollectAdapter(Context context) {
        this.context = context;
    }


    public void setItems(List<FavouriteFmInfo> items) {
        // Null and empty input both just clear the list. Either way notifyDataSetChanged runs, so
        // the rows redraw.
        if ((items == null) || (items.size() == 0)) {
            this.items.clear();
        } else {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<FavouriteFmInfo> getItems() {
        // Returns the internal list itself, so changes made through it are not followed by
        // notifyDataSetChanged.
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.collect_list_item, parent, false );
            holder = new CollectHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.live_collect_item_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.live_collect_item_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.live_collect_item_content);
            holder.playButton = (ImageView) convertView.findViewById(R.id.live_collect_item_play);
            convertView.setTag(holder);
        }
        // Read from the tag for both new and recycled rows, since a new row's holder was stored
        // just above.
        holder = (CollectHolder) convertView.getTag();

        FavouriteFmInfo item = items.get(position);
        // The channel id is turned into a string because onTitleChanged delivers a String; an id
        // of 42 matches only the text "42".
        String audioId = String.valueOf(item.getChannelId());
        holder.titleView.setText(item.getTitle());
        holder.contentView.setText("正在直播");

        //设置播放与状态
        if (audioId.equals(playingId) && playing) {
            //播放状态
            holder.playButton.setImageResource(R.drawable.pause);
        } else {
            holder.playButton.setImageResource(R.drawable.play);
        }

        // The cover URL is read from getBigCoverUrl.
        String coverUrl = item.getBigCoverUrl();
        Drawable placeHolder = context.getResources().getDrawable(R.drawable.cover_example_small);
        // A null, empty or whitespace-only URL skips loading and shows the placeholder centred
        // without cropping.
        if (coverUrl == null || coverUrl.trim().length() <= 0) {
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.cover.setImageDrawable(placeHolder);
        } else {
            ImageLoader img = ImageLoader.load(coverUrl, placeHolder, placeHolder);
            // The cover is cropped to fill only when the loader reports type 1; any other type is
            // shown whole.
            if (img.getType() == 1) {
                holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            holder.cover.setImageDrawable(img);
        }
        return convertView;
    }

    @Override
    public void onCenterStateChanged(boolean states) {
        // Notifies, so the visible rows show the new play or pause icon at once.
        this.playing = states;
        notifyDataSetChanged();
    }

    @Override
    public void onTitleChanged(String audioId) {
        // playingId and playing arrive through separate calls, so each redraw uses the other value
        // as it was last set.
        this.playingId = audioId;
        notifyDataSetChanged();
    }

    class CollectHolder {
        ImageView cover;
        TextView titleView;
        TextView contentView;
        ImageView playButton;
    }
}
