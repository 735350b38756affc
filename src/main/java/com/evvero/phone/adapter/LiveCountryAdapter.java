/*
 * Backs a list of live country entries, drawing each row with a title, a fixed label, a cover
 * image and a play or pause icon. setCountries replaces the rows and asks the list view to redraw.
 * As a MusicBarListener the adapter receives the playing flag and the current id from outside.
 * getView compares each row's id, turned into a string, against that id. The two callbacks only
 * store values and do not call notifyDataSetChanged, so a new state appears on the next redraw.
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
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.widget.musicbar.MusicBarListener;

import java.util.ArrayList;
import java.util.List;

public class LiveCountryAdapter extends BaseAdapter implements MusicBarListener {
    /**
     * setCountries copies into this list rather than keeping the caller's list, and getCountries
     * returns this same instance.
     */
    List<LiveCountryInfo> countries = new ArrayList<LiveCountryInfo>();
    Context context;

    /**
     * Set from onCenterStateChanged; a row shows the pause icon only while this is true and its id
     * also matches playingId.
     */
    private boolean playing = false;
    private String playingId;

    public LiveCountryAdapter(Context context) {
        this.context = context;
    }


    /**
     * Null and empty input both clear the rows; otherwise the elements are copied in. For example,
     * a list of 3 gives getCount() == 3 even if the caller later changes its own list.
     */
    public void setCountries(List<LiveCountryInfo> countries) {
        if (countries == null || countries.size() == 0) {
            this.countries.clear();
        } else {
            this.countries.clear();
            this.countries.addAll(countries);
        }
        notifyDataSetChanged();
    }

    public List<LiveCountryInfo> getCountries() {
        return countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow row order and change when setCountries
        // reorders the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated only when there is none to reuse, and the holder stored as
        // its tag saves repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_country_item, parent, false);
            LiveCountryViewHolder holder = new LiveCountryViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.live_country_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.live_country_item_title);
            holder.content = (TextView) convertView.findViewById(R.id.live_country_item_content);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.live_country_item_play);
            convertView.setTag(holder);
        }

        LiveCountryViewHolder holder = (LiveCountryViewHolder) convertView.getTag();
        holder.title.setText(countries.get(position).getTitle());
        holder.content.setText("正在直播:");

        // For example, id 42 becomes "42" and matches playingId "42", but only while playing is
        // true. A null playingId never matches.
        if (String.valueOf(countries.get(position).getId()).equals(playingId) && playing) {
            holder.playIcon.setImageResource(R.drawable.pause);
        } else {
            holder.playIcon.setImageResource(R.drawable.play);
        }

        String imaUrl = countries.get(position).getSmallCoverUrl();
        // The same drawable serves as both placeholder and failure image for the loader, and as
        // the image when there is no URL.
        Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.cover_example_small);
        // A null, empty or whitespace-only URL skips loading and shows the default image.
        if (imaUrl != null && imaUrl.trim().length() > 0) {
            ImageLoader loader = ImageLoader.load(imaUrl, defaultDrawable, defaultDrawable);
            // Type 1 gets CENTER_CROP and every other type gets CENTER_INSIDE. The scale type is
            // reset on every bind because reused views keep the previous row's setting.
            if (loader.getType() == 1) {
                holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            holder.cover.setImageDrawable(loader);
        } else {
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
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

    class LiveCountryViewHolder {
        ImageView cover;
        TextView title;
        TextView content;
        ImageView playIcon;
    }
}
