/*
 * Shows a caller-built list of Column entries in a RecyclerView, where each entry's type picks its
 * row: 0 is a heading showing the column's release time, 1 is a cover-and-title row, and any other
 * value is an empty spacer. The caller hands over the list and click listener at construction, and
 * the adapter never changes that list. getItemViewType, onBindViewHolder and the click handlers
 * therefore all read the same ItemData at the adapter position. Clicks on a heading's more area or
 * on a column row pass that row's Column to the listener.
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
import com.ximalaya.ting.android.opensdk.model.column.Column;

import java.util.List;

public class XmHighQualityDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so its size is the row count and later changes by the caller show up only
     * after the caller notifies the adapter.
     */
    private List<ItemData> items;
    private OnColumnClickListener listener;

    public XmHighQualityDetailAdapter(Context context, List<ItemData> items, OnColumnClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            // getDataIndex maps positions one to one, so index equals position.
            int index = getDataIndex(position);

            Column category = items.get(index).column;

            TitleHolder ultraHolder = (TitleHolder) holder;
            // The heading text is getReleasedAt written as a plain decimal number, e.g.
            // 1500000000000 becomes "1500000000000", with no date formatting.
            String categoryName = String.valueOf(category.getReleasedAt());
            ultraHolder.categoryNameView.setText(categoryName);
        } else if (type == 1) {
            int index = getDataIndex(position);
            ItemData data = items.get(index);

            ColumnHolder ultraColumnHolder = (ColumnHolder) holder;

            Drawable coverDefaultDrawable = context.getResources().getDrawable(R.drawable.album_cover_default);
            String coverUrl = data.column.getCoverUrlLarge();
            // The large cover is preferred; the small one is used only when the large URL is null
            // or empty.
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = data.column.getCoverUrlSmall();
            }
            // A URL of only whitespace counts as missing, so the default cover is shown without
            // calling ImageLoader.
            if (coverUrl != null && coverUrl.trim().length() > 0) {
                // The default drawable is passed for both of ImageLoader's fallback arguments.
                Drawable drawable = ImageLoader.load(coverUrl, coverDefaultDrawable, coverDefaultDrawable);
                ultraColumnHolder.coverView.setImageDrawable(drawable);
            } else {
                ultraColumnHolder.coverView.setImageDrawable(coverDefaultDrawable);
            }
            ultraColumnHolder.titleView.setText(data.column.getColumnTitle());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes straight from ItemData.type, so onCreateViewHolder and
        // onBindViewHolder must use the same values the caller stored.
        return items.get(position).type;
    }

    public int getDataIndex(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 get their own layouts; every other value falls through to the spacer
        // layout, which onBindViewHolder leaves unbound.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_high_quality_release_time_item, parent, false);
            TitleHolder viewHolder = new TitleHolder(view);
            return viewHolder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_high_quality_item, parent, false);
            ColumnHolder viewHolder = new ColumnHolder(view);
            return viewHolder;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_list_space_item, parent, false);
        SpaceHolder viewHolder = new SpaceHolder(view);
        return viewHolder;
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        View moreLayout;
        TextView categoryNameView;

        public TitleHolder(View itemView) {
            super(itemView);

            moreLayout = itemView.findViewById(R.id.more_layout);
            categoryNameView = (TextView) itemView.findViewById(R.id.category_name_tv);

            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View v) {
                        // getAdapterPosition is NO_POSITION while the row is being removed or
                        // awaiting layout; returning early avoids reading items at -1.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Column category = items.get(getDataIndex(getAdapterPosition())).column;
                        if (listener != null) {
                            listener.onColumnClick(category);
                        }
                    }
                });
        }
    }

    public class SpaceHolder extends RecyclerView.ViewHolder {
        public SpaceHolder(View itemView) {
            super(itemView);
        }
    }

    public class ColumnHolder extends RecyclerView.ViewHolder {
        View layout;
        TextView titleView;
        ImageView coverView;

        public ColumnHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.album_layout1);
            titleView = (TextView) itemView.findViewById(R.id.album_title1);
            coverView = (ImageView) itemView.findViewById(R.id.album_icon1);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The exact Column of the clicked row is reported, found through the same
                    // identity mapping used when binding.
                    Column category = items.get(getDataIndex(getAdapterPosition())).column;
                    if (listener != null) {
                        listener.onColumnClick(category);
                    }
                }
            });
        }
    }

    /**
     * One row: type selects the row kind and column supplies its data; spacer rows may leave
     * column null.
     */
    public static class ItemData {
        public int type;
        public Column column;
    }


    /**
     * Optional; both click handlers skip the call when it is null.
     */
    public static interface OnColumnClickListener {
        public void onColumnClick(Column column);
    }
}
