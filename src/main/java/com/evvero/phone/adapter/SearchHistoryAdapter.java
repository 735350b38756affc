/*
 * Shows SearchHistroy entries in a ListView, each row with the entry's key as its title and a
 * delete icon that reports the entry to a DeleteListener. Each row's child views are looked up
 * once and cached by findCachedView in a SparseArray stored as the row's tag. The title is
 * coloured around the keyword field's first match, and an empty keyword shows the plain title.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.phone.R;
import com.evvero.phone.entity.SearchHistroy;
import com.evvero.phone.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    /**
     * Filled only by copying in setItems, so the caller's list is never held.
     */
    private List<SearchHistroy> items = new ArrayList<SearchHistroy>();
    private Context context;
    private String keyword = "";
    private DeleteListener listener;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_list_item, parent, false);
        }
        TextView titleView = findCachedView(convertView, R.id.search_history_item_title);
        ImageView deleteView = findCachedView(convertView, R.id.search_history_item_delete);
        // A new listener is set on every bind, so the position it captures is the row's current
        // one even after the view is recycled.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(items.get(position));
                }
            }
        });

        //设置标题
        String title = items.get(position).getKey();
        // An empty keyword skips highlighting, and only the first match is coloured. For example,
        // keyword "ab" in "xabyab" colours indices 1 to 2, because the span ends at 3 exclusive.
        if (!"".equals(keyword) && title.contains(keyword)) {
            SpannableStringBuilder sb = new SpannableStringBuilder(title);
            int startIdx = title.indexOf(keyword);
            int color = ResourceUtils.getColorRes(R.color.main_color_light_blue);
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            sb.setSpan(fcs, startIdx, startIdx + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(sb);
        } else {
            titleView.setText(title);
        }
        return convertView;
    }

    // Caches child views in a SparseArray stored as the parent's tag
    @SuppressWarnings("unchecked")
    public <T extends View> T findCachedView(View parent, int id) {
        // The row's tag must be this SparseArray or null, since any other tag object makes this
        // cast throw.
        SparseArray<View> cachedViews = (SparseArray<View>) parent.getTag();
        if (cachedViews == null) {
            cachedViews = new SparseArray<View>();
            parent.setTag(cachedViews);
        }
        View viewObj = cachedViews.get(id);
        // A child that was not found is stored as null, which get also returns for an unseen id,
        // so a missing id is searched again on every call.
        if (viewObj == null) {
            viewObj = parent.findViewById(id);
            cachedViews.put(id, viewObj);
        }
        return (T) viewObj;
    }

    public void setItems(List<SearchHistroy> items) {
        // Null or empty input leaves the list empty. Nothing is notified here, so the caller
        // triggers the redraw.
        this.items.clear();
        if (items != null && items.size() != 0) {
            this.items.addAll(items);
        }
    }

    public void setOnDeleteListener(DeleteListener listener) {
        this.listener = listener;
    }

    public interface DeleteListener {
        void onDelete(SearchHistroy histroy);
    }
}
