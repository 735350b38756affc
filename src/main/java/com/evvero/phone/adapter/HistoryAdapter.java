package com.evvero.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.entity.SearchHistroy;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history rows with a delete button. A delete removes the entry from the account's
 * database and from the list, then tells the DeleteCallback, which only has to update what
 * depends on the count.
 */
public class HistoryAdapter extends BaseAdapter {
    private List<SearchHistroy> items = new ArrayList<SearchHistroy>();
    private Context context;
    private DeleteCallback deleteCallback;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries; null clears. Does not notify, so the caller must.
     */
    public void setData(List<SearchHistroy> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setDeleteCallback(DeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_list_item, parent, false);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.search_history_item_title);
        titleView.setText(items.get(position).getKey());
        // Set again on each bind so the captured position matches the row now shown.
        convertView.findViewById(R.id.search_history_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistroy history = items.remove(position);
                PhoneApplication.getInstance().getAccountRuntime().getDbHelper().deleteInTransaction(history);
                notifyDataSetChanged();
                if (deleteCallback != null) {
                    deleteCallback.onDelete();
                }
            }
        });
        return convertView;
    }

    public interface DeleteCallback {
        void onDelete();
    }
}
