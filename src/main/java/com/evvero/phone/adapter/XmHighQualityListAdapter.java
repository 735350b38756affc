/*
 * Builds a date-grouped list of Column entries for a RecyclerView. addColumn appends each column
 * as a row, and when its release day differs from the previous column's it first inserts a spacer
 * (not before the first heading) and a date heading. Grouping compares only with the last added
 * column, so columns of one day must be added one after another or their heading repeats. The add
 * methods do not notify the RecyclerView, so callers must. Clicks on a heading's more area or on a
 * column row report that row's Column to the listener set with setListener.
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
import com.evvero.phone.util.DateFormatter;
import com.ximalaya.ting.android.opensdk.model.column.Column;

import java.util.ArrayList;
import java.util.List;

public class XmHighQualityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Flat row list mixing type 0 headings, type 1 columns and type 2 spacers in display order.
     */
    private List<ItemData> items = new ArrayList<>();
    /**
     * Release time of the last added column; 0 means nothing has been added yet, which suppresses
     * the spacer before the first heading.
     */
    private long lastReleasedAt = 0l;
    private OnColumnClickListener listener;

    public XmHighQualityListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnColumnClickListener listener) {
        this.listener = listener;
    }

    public void addColumn(Column data) {
        // A null column adds no rows and leaves lastReleasedAt unchanged.
        if (data != null) {
            // Example: columns released on day A, day A, then day B give six rows: heading A,
            // column, column, spacer, heading B, column.
            boolean isSameDay = DateFormatter.isSameDay(lastReleasedAt, data.getReleasedAt());
            if (!isSameDay) { //是否添加新的日期
                if (lastReleasedAt != 0l) {
                    ItemData space = new ItemData();
                    space.type = 2;
                    items.add(space);
                }

                ItemData title = new ItemData();
                title.type = 0;
                // The heading keeps the first column of its day, so binding can read the date and
                // the click handler has a Column to report.
                title.column = data;
                items.add(title);
            }

            ItemData item = new ItemData();
            item.type = 1;
            item.column = data;
            items.add(item);

            // Updated after every column, so the next call compares against the most recently
            // added release time.
            lastReleasedAt = data.getReleasedAt();
        }
    }

    public void addColumns(List<Column> datas) {
        // A null list throws here; null elements are skipped by addColumn.
        for (Column data : datas) {
            addColumn(data);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            int index = getDataIndex(position);

            Column category = items.get(index).column;

            TitleHolder ultraHolder = (TitleHolder) holder;
            // The heading shows the release time formatted by DateFormatter with the pattern
            // string "DD/MM/YYYY".
            String categoryName = DateFormatter.format("DD/MM/YYYY", category.getReleasedAt());
            ultraHolder.categoryNameView.setText(categoryName);
        } else if (type == 1) {
            int index = getDataIndex(position);
            ItemData data = items.get(index);

            ColumnHolder ultraColumnHolder = (ColumnHolder) holder;
            // Only this adapter's column rows have the foot note view (column_foot_note), so it is
            // set before the cover and title.
            ultraColumnHolder.footNoteView.setText(data.column.getColumnFootNote());
            Drawable coverDefaultDrawable = context.getResources().getDrawable(R.drawable.album_cover_default);
            String coverUrl = data.column.getCoverUrlLarge();
            // The large cover is preferred; the small one is used only when the large URL is null
            // or empty.
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = data.column.getCoverUrlSmall();
            }
            // A whitespace-only URL counts as missing and shows the default cover.
            if (coverUrl != null && coverUrl.trim().length() > 0) {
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
        // The stored type (0, 1 or 2) is the view type, matched in onCreateViewHolder and
        // onBindViewHolder.
        return items.get(position).type;
    }

    public int getDataIndex(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 and any other value fall through to the spacer layout, which is never bound.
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
                    // NO_POSITION means the row is being removed or awaiting layout; returning
                    // early avoids items.get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // For a heading this is the first column of that date group, as stored by
                    // addColumn.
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
        TextView footNoteView;
        ImageView coverView;

        public ColumnHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.album_layout1);
            titleView = (TextView) itemView.findViewById(R.id.album_title1);
            coverView = (ImageView) itemView.findViewById(R.id.album_icon1);
            footNoteView = (TextView) itemView.findViewById(R.id.column_foot_note);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // For a column row this is exactly the Column shown, since getDataIndex
                    // returns the position unchanged.
                    Column category = items.get(getDataIndex(getAdapterPosition())).column;
                    if (listener != null) {
                        listener.onColumnClick(category);
                    }
                }
            });
        }
    }

    /**
     * One row: type selects heading, column or spacer; spacer rows leave column null.
     */
    public static class ItemData {
        public int type;
        public Column column;
    }


    /**
     * Optional; click handlers skip the call when no listener is set.
     */
    public static interface OnColumnClickListener {
        public void onColumnClick(Column column);
    }
}
