/*
 * Lists radio entries as rows with a name and a circular cover image, and reports the entry of a
 * tapped row to an optional SingerClickListener. setItems fills the adapter's own list. A single
 * placeholder drawable, loaded in the constructor, is passed to ImageLoader.load for both of its
 * drawable arguments and shown directly when there is no cover URL.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.widget.AsyncLoadCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SingerListAdapter extends RecyclerView.Adapter<SingerListAdapter.ViewHolder> {

	private List<RadioInfo> items=new ArrayList<RadioInfo>();
	
	private Context context;
	private Drawable placeholder;
    private SingerClickListener listener;
	public SingerListAdapter(Context context) {
		this.context=context;
		// Loaded once and shared by every row.
		placeholder=this.context.getResources().getDrawable(R.drawable.cover_example_small);
	}


    public void setListener(SingerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the entries without calling notifyDataSetChanged, so the caller must refresh; a null
     * list throws from addAll.
     */
    public void setItems(List<RadioInfo> items){
		this.items.clear();
		this.items.addAll(items);
	}
	
	public RadioInfo getItem(int position){
		return items.get(position);
	}
	@Override
	public int getItemCount() {
		return items.size();
	}


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        RadioInfo radioInfo=getItem(position);
        viewHolder.nameView.setText(radioInfo.getName());

        // An empty or null cover URL shows the placeholder drawable.
        if(!TextUtils.isEmpty(radioInfo.getCoverUrl())){
            viewHolder.coverView.setImageDrawable(ImageLoader.load(radioInfo.getCoverUrl(), placeholder, placeholder));
        } else {
            viewHolder.coverView.setImageDrawable(placeholder);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.singer_list_item,parent,false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public AsyncLoadCircleImageView coverView;
        public TextView nameView;
        public TextView detailView;


        public ViewHolder(View itemView) {
            super(itemView);

            coverView= (AsyncLoadCircleImageView) itemView.findViewById(R.id.iv_cover);
            nameView= (TextView) itemView.findViewById(R.id.name_tv);
            detailView= (TextView) itemView.findViewById(R.id.detail_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up at click time, so the listener gets the item now at
                    // that position, and clicks without a position are dropped.
                    if(listener!=null && getAdapterPosition()!=RecyclerView.NO_POSITION){
                        RadioInfo radioInfo=getItem(getAdapterPosition());
                        listener.onSingerClick(radioInfo);
                    }
                }
            });
        }
    }

    public interface SingerClickListener{
        public void onSingerClick(RadioInfo radioInfo);
    }
}
