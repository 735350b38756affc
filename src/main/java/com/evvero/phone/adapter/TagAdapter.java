/*
 * Lists tag names from the Ximalaya SDK's Tag model and marks the row whose name equals
 * selectedTagName as selected. addTag, addTags, clearTags and setSelectedTagName only change state
 * and do not notify the list, so a redraw is needed before their changes show.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvero.phone.R;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {

	private List<Tag> tags = new ArrayList<Tag>();
	/**
	 * A null value is allowed here and leaves every row unselected.
	 */
	private String selectedTagName = "";
	private Context context;
	public TagAdapter(Context context) {
		super();
		this.context = context;
	}
	public void clearTags() {
		this.tags.clear();
	}
	public boolean addTag(Tag tags) {
		return this.tags.add(tags);
	}
	/**
	 * Appends after any existing tags; call clearTags first to replace them.
	 */
	public boolean addTags(List<Tag> tags) {
		return this.tags.addAll(tags);
	}
	@Override
	public int getCount() {
		return tags.size();
	}
	@Override
	public Object getItem(int position) {
		return getTag(position);
	}
	public Tag getTag(int position) {
		return tags.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xm_tag_list_item,null);
			holder = new TagViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TagViewHolder) convertView.getTag();
		}

		Tag tag = getTag(position);
		holder.name.setText(tag.getTagName());
		// The match is exact and case-sensitive, so "Rock" does not select "rock". Selection is
		// set explicitly in both branches because a reused row keeps its previous selected state.
		if (tag.getTagName() != null && selectedTagName != null && selectedTagName.equals(tag.getTagName())) {
			holder.button.setSelected(true);
		} else {
			holder.button.setSelected(false);
		}
		return convertView;
	}
	public void setSelectedTagName(String selectedTagName) {
		this.selectedTagName = selectedTagName;
	}
	class TagViewHolder {
		TextView name;
		TextView button;
		TagViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.tag_name_tv);
			button = (TextView) view.findViewById(R.id.tag_btn);
		}
	}
}
