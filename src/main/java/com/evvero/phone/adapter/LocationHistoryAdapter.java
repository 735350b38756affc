/*
 * Shows a list of recorded locations, each row with the location's title and its formatted
 * timestamp. setItems replaces the contents while holding a lock on the items list and then
 * notifies the RecyclerView. Row taps go to the listener given at construction, along with the
 * tapped row's layout position.
 */
package com.evvero.phone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.phone.R;
import com.evvero.phone.entity.LocationInfo;
import com.evvero.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationHistoryAdapter extends
		RecyclerView.Adapter {

	private OnItemClickListener listener;

	/**
	 * setItems copies into this list instead of replacing it, so this same object serves as the
	 * lock for setItems and getItemCount.
	 */
	List<LocationInfo> items = new ArrayList<LocationInfo>();

	public static interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only creates ViewHolder instances.
        bindViewHolder((ViewHolder) holder, position);
    }

    public LocationHistoryAdapter(OnItemClickListener listener) {
		this.listener = listener;
	}

	public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View oneView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.location_history_list_item, parent, false);
		return new ViewHolder(oneView);
	}

	public void bindViewHolder(ViewHolder holder, int position) {
		LocationInfo locationInfo = items.get(position);
		holder.titleView.setText(locationInfo.getTitle());
		holder.timeView.setText(DateTimeUtil.formatTimestamp(locationInfo.getLocationTime()));
	}

	@Override
	public int getItemCount() {
		synchronized (items) {
			return items.size();
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public TextView titleView;
		public TextView timeView;
		public ImageView iconView;

		public ViewHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.history_item_title);
			timeView = (TextView) view.findViewById(R.id.history_item_time);
			iconView = (ImageView) view.findViewById(R.id.history_item_icon);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						// getLayoutPosition gives the position as last laid out, which matches the
						// row the user saw when tapping.
						listener.onItemClick(view, getLayoutPosition());
					}
				}
			});
		}

	}

	/**
	 * Copies the given entries instead of keeping the caller's list; null or empty input leaves
	 * the adapter empty. notifyDataSetChanged runs after the lock is released.
	 */
	public void setItems(List<LocationInfo> items) {
		synchronized (this.items) {
			this.items.clear();
			if (items != null && items.size() != 0) {
				this.items.addAll(items);
			}
		}
		notifyDataSetChanged();
	}

}
