/*
 * Shows ranking lists from the Ximalaya open SDK's Rank model as rows with a title and a cover
 * icon. Entries only accumulate through addRanks, which does not call notifyDataSetChanged, so
 * rows added after the list is displayed need a separate redraw. getView reuses row views through
 * a holder and falls back to a default cover when a rank has no URL.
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
import com.ximalaya.ting.android.opensdk.model.ranks.Rank;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseAdapter{

	List<Rank> ranks = new ArrayList<Rank>();
	Context context;
	public RankAdapter(Context context) {
		super();
		this.context = context;
	}
	/**
	 * Appends to the existing ranks and returns true only when the given list was non-empty. A
	 * null argument makes ArrayList.addAll throw.
	 */
	public boolean addRanks(List<Rank> ranks) {
		return this.ranks.addAll(ranks);
	}
	@Override
	public int getCount() {
		return ranks.size();
	}
	@Override
	public Object getItem(int position) {
		return getRank(position);
	}
	/**
	 * Shared by getItem and getView; an out-of-range position throws IndexOutOfBoundsException.
	 */
	public Rank getRank(int position) {
		return ranks.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the item layout's root layout parameters are not
			// applied from a parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.xm_rank_list_item,null);
			holder = new RankViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}
		
		Rank rank = getRank(position);
		holder.title.setText(rank.getRankTitle());
		Drawable defaultDrawable = context.getResources().getDrawable( R.drawable.album_cover_default );
		String url = rank.getCoverUrl();
		// A null or whitespace-only URL goes straight to the default album cover without starting
		// a load.
		if (url != null && url.trim().length() > 0) {
			ImageLoader loader = ImageLoader.load(url, defaultDrawable, defaultDrawable);
			holder.icon.setImageDrawable(loader);

		}else{
		    holder.icon.setImageDrawable(defaultDrawable);
        }
		return convertView;
		
	}
	class RankViewHolder {
		ImageView icon;
		TextView title;
		public RankViewHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.rank_icon);
			title = (TextView) view.findViewById(R.id.rank_title);
		}
	}
	
}
