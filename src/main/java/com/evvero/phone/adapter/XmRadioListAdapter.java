/*
 * Lists Radio entries in a RecyclerView with a single row layout. Each row shows the radio name,
 * its program name, a formatted play count and a cover image. addRadios appends to the backing
 * list and clearRadios empties it; neither notifies the RecyclerView, so callers must call a
 * notify method afterwards. A click on a row passes the Radio at that position to the listener set
 * with setListener.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.util.CountFormatter;
import com.evvero.phone.util.ResourceUtils;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.ArrayList;
import java.util.List;

public class XmRadioListAdapter extends RecyclerView.Adapter {
    /**
     * The only backing data; adapter positions are indexes into this list.
     */
    private List<Radio> radios = new ArrayList<>();
    private Context context;
    private OnRadioClickListener listener;

    public XmRadioListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnRadioClickListener listener) {
        this.listener = listener;
    }

    public void addRadios(List<Radio> radios) {
        // Appends in order and keeps duplicates; a null list throws NullPointerException from
        // addAll.
        this.radios.addAll(radios);
    }

    public void clearRadios() {
        this.radios.clear();
    }

    public Radio getRadio(int position) {
        // Throws IndexOutOfBoundsException for positions outside 0 to size minus one.
        return radios.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRadioHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds every holder through createRadioHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        Radio data = getRadio(position);
        holder.titleView.setText(data.getRadioName());
        holder.infoView.setText(data.getProgramName());
        // CountFormatter turns the raw play count into display text.
        holder.playCountView.setText(CountFormatter.formatCount(data.getRadioPlayCount()));

        Drawable coverDefaultDrawable = ResourceUtils.getDrawableRes(R.drawable.album_cover_default);
        String coverUrl = data.getCoverUrlLarge();
        // The large cover is preferred; the small one is used only when the large URL is null or
        // empty.
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = data.getCoverUrlSmall();
        }
        // Only null or empty counts as missing here; a whitespace-only URL is still passed to
        // ImageLoader.
        if (TextUtils.isEmpty(coverUrl)) {
            holder.coverView.setImageDrawable(coverDefaultDrawable);
        } else {
            Drawable drawable = ImageLoader.load(coverUrl, coverDefaultDrawable, coverDefaultDrawable);
            holder.coverView.setImageDrawable(drawable);
        }
    }

    public ViewHolder createRadioHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_radio_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView titleView;
        public TextView infoView;
        public TextView playCountView;

        public ViewHolder(View itemView) {
            super(itemView);

            coverView = (ImageView) itemView.findViewById(R.id.live_icon);
            titleView = (TextView) itemView.findViewById(R.id.live_title);
            infoView = (TextView) itemView.findViewById(R.id.live_info_tv);
            playCountView = (TextView) itemView.findViewById(R.id.playtimes_count_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener clicks do nothing; at NO_POSITION the row is mid-change
                    // and getRadio(-1) would throw.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Radio radio = getRadio(getAdapterPosition());
                        listener.onRadioClick(radio);
                    }
                }
            });
        }
    }


    public static interface OnRadioClickListener {
        public void onRadioClick(Radio radio);
    }
}
