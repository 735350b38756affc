/*
 * Shows radio search results as rows with a station name and a cover in a circular image view.
 * setRadios replaces the contents and triggers a redraw. getView reuses row views through a holder
 * kept in each view's tag, and it loads the cover from the row's URL or falls back to a default
 * image.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.widget.AsyncLoadCircleImageView;
import com.evvero.phone.widget.musicbar.MusicBarListener;

import java.util.ArrayList;
import java.util.List;

public class RadioAdapter extends BaseAdapter implements MusicBarListener {
    /**
     * Owned list that setRadios fills by copying, and getRadios returns this same instance.
     */
    List<RadioInfo> radios = new ArrayList<RadioInfo>();
    Context context;

    private boolean playing = false;
    private String playingId;

    public RadioAdapter(Context context) {
        this.context = context;
    }


    /**
     * Null or empty input clears every row; otherwise the previous rows are replaced by copies of
     * the given elements, and either way the list view is told to redraw.
     */
    public void setRadios(List<RadioInfo> radios) {
        if (radios == null || radios.size() == 0) {
            this.radios.clear();
        } else {
            this.radios.clear();
            this.radios.addAll(radios);
        }
        notifyDataSetChanged();
    }

    public List<RadioInfo> getRadios() {
        return radios;
    }

    @Override
    public int getCount() {
        return radios.size();
    }

    @Override
    public Object getItem(int position) {
        return radios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the item id, so ids are not tied to a particular station.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated view gets a holder; a reused view already carries one in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_radio_list_item, parent, false);
            RadioViewHolder holder = new RadioViewHolder();
            holder.cover = (AsyncLoadCircleImageView) convertView.findViewById(R.id.radio_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.radio_item_title);
            convertView.setTag(holder);
        }

        RadioViewHolder holder = (RadioViewHolder) convertView.getTag();
        holder.title.setText(radios.get(position).getName());
        RadioInfo radio = radios.get(position);
        String imaUrl = radios.get(position).getCoverUrl();
        Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.cover_example_small);
        // Covers with a null or blank URL skip the loader and show the default drawable directly.
        if (imaUrl != null && imaUrl.trim().length() > 0) {
            // The default drawable is passed twice, as the image shown while loading and as the
            // one shown if loading fails.
            ImageLoader loader = ImageLoader.load(imaUrl, defaultDrawable, defaultDrawable);
            holder.cover.setImageDrawable(loader);
        }else{
            holder.cover.setImageDrawable(defaultDrawable);
        }
        return convertView;
    }

    @Override
    public void onCenterStateChanged(boolean playing) {
        this.playing = playing;
    }

    @Override
    public void onTitleChanged(String currentId) {
        this.playingId = currentId;
    }

    class RadioViewHolder {
        AsyncLoadCircleImageView cover;
        TextView title;
    }
}
