/*
 * Feeds a RecyclerView from a list of ItemData rows. Each row is a category title (view type 0), a
 * row of up to three radio stations (type 1) or an empty spacer (type 2). When setHeaderLayoutId
 * is given a nonzero layout, one extra row built from that layout is added after the data rows, at
 * position items.size(). getItemViewType picks the type, onCreateViewHolder inflates the matching
 * holder and onBindViewHolder fills it from items. Taps on a station slot or on the extra row
 * reach the OnItemClickListener from the constructor with the row's adapter position; setItems
 * replaces the data and redraws every row.
 */
package com.evvero.phone.mini.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.entity.CategoryInfo;
import com.evvero.phone.entity.RadioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 精简版配套推荐广播列表adapter
 */
public class MiniRadioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * 列表元素的点击观察者
     */
    public interface OnItemClickListener{
        /**
         * Left slot of a radio row was tapped. index is the row's adapter position, which is also
         * its index in items because toItemIndex returns positions unchanged.
         */
        void onFirstRadioClick(int index);

        /**
         * Middle slot was tapped; index is the same row position the other two slots report.
         */
        void onSecondRadioClick(int index);

        /**
         * Right slot was tapped; it is tappable only while the row has a radioInfo3, since
         * otherwise the slot is INVISIBLE.
         */
        void onThirdRadioClick(int index);

        /** The footer row (setHeaderLayoutId) was tapped. */
        void onCategoryClick(int index);
    }

    /**
     * One list row. viewType decides which fields are read: type 0 reads only categoryInfo, type 1
     * reads radioInfo plus the optional radioInfo2 and radioInfo3, and type 2 reads nothing.
     */
    public static class ItemData{
        public CategoryInfo categoryInfo;
        /**
         * Required on type 1 rows: bind reads its name and cover with no null check.
         */
        public RadioInfo radioInfo;
        /**
         * Null keeps the middle slot INVISIBLE, so the left slot keeps its width and place.
         */
        public RadioInfo radioInfo2;
        public RadioInfo radioInfo3;
        public int viewType;
        /**
         * Shows the check mark on the matching slot when bound; the adapter never changes these
         * flags itself, so callers set them and refresh.
         */
        public boolean selected1 = false;
        public boolean selected2 = false;
        public boolean selected3 = false;
    }

    //adapter内部数据集合
    List<ItemData> items = new ArrayList<ItemData>();

    //列表元素点击事件列表
    OnItemClickListener itemClickListener;

    //上下文
    Context context;

    private boolean selectable = false;

    //私有成员变量，不开放设置
    private int noViewType = -100;
    /**
     * Returned only for the extra row, so it must differ from every viewType stored in ItemData.
     */
    private int headerViewType = 10000;
    /**
     * Zero means there is no extra row; any other value is the layout inflated for it and adds one
     * to the item count.
     */
    private int layoutId;

    //构造器
    public MiniRadioListAdapter(Context context , OnItemClickListener listener){
        this.context = context;
        this.itemClickListener = listener;
    }

    /**
     * 设置顶部视图布局ID，为0时不显示顶部视图
     */
    public void setHeaderLayoutId(int layoutId){
        // Changes getItemCount at once but does not notify the RecyclerView, so the extra row
        // appears or goes away on the next refresh, e.g. the notifyDataSetChanged in setItems.
        this.layoutId = layoutId;
    }

    //创建各种ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        RecyclerView.ViewHolder holder;
        // Checked first because 10000 would otherwise fall through to the spacer branch at the
        // end.
        if (viewType == headerViewType) {
            // attachToRoot is false because the RecyclerView adds the view itself; the group is
            // passed only so the layout params resolve.
            View headerView = LayoutInflater.from(group.getContext()).inflate(layoutId,group,false);
            holder = new HeaderHolder(headerView);
        }
        else if(viewType == 0 ) {//类别holder
            View categortView = LayoutInflater.from(group.getContext())
                    .inflate(R.layout.mini_cate_radio_list_cate_item, group, false);
            holder = new CategoryHolder(categortView);
        }
        else if(viewType == 1){//电台详情
            View radioView = LayoutInflater.from(group.getContext())
                    .inflate(R.layout.mini_cate_radio_list_radio_item, group, false);
            holder = new RadioHolder(radioView);
        }
        else {//空holder
            View noView = LayoutInflater.from(group.getContext())
                    .inflate(R.layout.mini_cate_radio_list_space_item, group, false);
            holder = new SpaceHolder(noView);
        }
        return  holder;
    }

    //视图绑定数据
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Extra rows and spacers have nothing to bind.
        if(getItemViewType(position) == headerViewType)
            return;
        if(getItemViewType(position) == 2 )
            return;//空位置
        if(getItemViewType(position) == 0){//类别holder
            // The extra row comes after the data, so a data position needs no offset.
            int idx = toItemIndex(position);
            ItemData data = items.get(idx);
            CategoryHolder categoryHolder = (CategoryHolder)holder;
            // categoryInfo must be non-null on type 0 rows.
            String cateName = data.categoryInfo.getCategoryName();
            categoryHolder.nameText.setText(CommonUtils.defaultIfBlank(cateName,""));
        }
        else{//电台holder
            int idx = toItemIndex(position);
            ItemData data = items.get(idx);
            RadioHolder radioHolder = (RadioHolder)holder;
            // Slot one is always shown, since every radio row must carry radioInfo.
            radioHolder.group1.setVisibility(View.VISIBLE);
            String radioName1 = data.radioInfo.getName();
            radioHolder.nameText1.setText(CommonUtils.defaultIfBlank(radioName1, ""));
            String iconUrl = data.radioInfo.getCoverUrl();
            // The default cover is used for the loading image, the error image and blank URLs
            // alike.
            Drawable hold = context.getResources().getDrawable(R.drawable.album_cover_default);
            // A URL made only of spaces, e.g. "  ", trims to length 0 and gets the default cover
            // without calling the loader.
            if(iconUrl != null && iconUrl.trim().length() > 0)
                radioHolder.coverImage1.setImageDrawable(ImageLoader.load(iconUrl,hold,hold));
            else
                radioHolder.coverImage1.setImageDrawable(hold);
            // Both branches set visibility because holders are recycled; without the GONE branch a
            // check mark from an earlier row would stay.
            if(data.selected1)
                radioHolder.selectFlag1.setVisibility(View.VISIBLE);
            else
                radioHolder.selectFlag1.setVisibility(View.GONE);

            //右侧图标1
            if(data.radioInfo2 != null){
                // Set back to VISIBLE because a recycled holder may have had this slot hidden for
                // a row with fewer stations.
                radioHolder.group2.setVisibility(View.VISIBLE);
                String radioName2 = data.radioInfo2.getName();
                radioHolder.nameText2.setText(CommonUtils.defaultIfBlank(radioName2, ""));
                String iconUrl2 = data.radioInfo2.getCoverUrl();
                if(iconUrl2 != null && iconUrl2.trim().length() > 0)
                    radioHolder.coverImage2.setImageDrawable(ImageLoader.load(iconUrl2,hold,hold));
                else
                    radioHolder.coverImage2.setImageDrawable(hold);
                if(data.selected2)
                    radioHolder.selectFlag2.setVisibility(View.VISIBLE);
                else
                    radioHolder.selectFlag2.setVisibility(View.GONE);
            }
            else
                radioHolder.group2.setVisibility(View.INVISIBLE);//使用INVISIBLE（占位）

            //右侧图标2
            if(data.radioInfo3 != null){
                // Same reset as the middle slot, for a holder last bound to a row without a third
                // station.
                radioHolder.group3.setVisibility(View.VISIBLE);
                String radioName3 = data.radioInfo3.getName();
                radioHolder.nameText3.setText(CommonUtils.defaultIfBlank(radioName3, ""));
                String iconUrl3 = data.radioInfo3.getCoverUrl();
                if(iconUrl3 != null && iconUrl3.trim().length() > 0)
                    radioHolder.coverImage3.setImageDrawable(ImageLoader.load(iconUrl3,hold,hold));
                else
                    radioHolder.coverImage3.setImageDrawable(hold);
                if(data.selected3)
                    radioHolder.selectFlag3.setVisibility(View.VISIBLE);
                else
                    radioHolder.selectFlag3.setVisibility(View.GONE);
            }
            else
                radioHolder.group3.setVisibility(View.INVISIBLE);//使用INVISIBLE（占位）
        }
    }

    /**
     * 根据itemPosition求得Item的索引(不含顶部组件）
     */
    public int toItemIndex(int position){
        // Identity because the extra row sits after all data rows: with 5 items and a layout set,
        // positions 0–4 map to items 0–4 and position 5 is the extra row.
        return position;
    }

    @Override
    public int getItemCount() {
        // One more than the data when a layout is set, e.g. 5 items give 6 rows, or 5 rows with
        // layoutId 0.
        return layoutId == 0 ? items.size(): items.size() + 1;
    }

    @Override
    public int getItemViewType(int position){
        // With no layout every position indexes items; otherwise only position items.size() is
        // past the data and gets headerViewType.
        return  layoutId == 0? items.get(position).viewType :
                position < items.size() ? items.get(position).viewType : headerViewType;
    }

    /**
     * 顶部view holder
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For the extra row the position is items.size(), so onCategoryClick gets the
                    // number of data rows, e.g. 5 when there are 5 items.
                    MiniRadioListAdapter.this.itemClickListener.onCategoryClick(getPosition());
                }
            });
        }
    }

    /**
     * 占位单元格holder
     */
    public class SpaceHolder extends RecyclerView.ViewHolder {
        public SpaceHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 分类holder
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {

        public TextView nameText;


        public CategoryHolder(View itemView) {
            super(itemView);
            // The category layout must contain category_name_tv.
            nameText = (TextView)itemView.findViewById(R.id.category_name_tv);
        }
    }

    /**
     * 详情视图
     */
    public class RadioHolder extends RecyclerView.ViewHolder {
        //左
        ViewGroup group1;
        TextView nameText1;
        ImageView coverImage1;
        ImageView selectFlag1;
        //右侧1
        ViewGroup group2;
        TextView nameText2;
        ImageView coverImage2;
        ImageView selectFlag2;
        //右侧2
        ViewGroup group3;
        TextView nameText3;
        ImageView coverImage3;
        ImageView selectFlag3;

        public RadioHolder(View itemView) {
            super(itemView);
            //电台信息组
            group1 = (ViewGroup)itemView.findViewById(R.id.radio_info_group1);
            nameText1 = (TextView)itemView.findViewById(R.id.radio_name_tv1);
            coverImage1 = (ImageView)itemView.findViewById(R.id.radio_cover_iv1);
            selectFlag1 = (ImageView)itemView.findViewById(R.id.radio_cover_select1);

            //电台信息组2
            group2 = (ViewGroup)itemView.findViewById(R.id.radio_info_group2);
            nameText2 = (TextView)itemView.findViewById(R.id.radio_name_tv2);
            coverImage2 = (ImageView)itemView.findViewById(R.id.radio_cover_iv2);
            selectFlag2 = (ImageView)itemView.findViewById(R.id.radio_cover_select2);

            //电台信息组3
            group3 = (ViewGroup)itemView.findViewById(R.id.radio_info_group3);
            nameText3 = (TextView)itemView.findViewById(R.id.radio_name_tv3);
            coverImage3 = (ImageView)itemView.findViewById(R.id.radio_cover_iv3);
            selectFlag3 = (ImageView)itemView.findViewById(R.id.radio_cover_select3);

            // A listener that does nothing makes the whole row clickable, so taps between the
            // slots are taken by the row and fire no callback.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            //点击事件
            group1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three groups report the same adapter position. The listener tells the
                    // slots apart only by which callback is called. The listener passed to the
                    // constructor must not be null.
                    MiniRadioListAdapter.this.itemClickListener.onFirstRadioClick(getPosition());
                }
            });

            //右侧点击事件1
            group2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiniRadioListAdapter.this.itemClickListener.onSecondRadioClick(getPosition());
                }
            });

            //右侧点击事件2
            group3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiniRadioListAdapter.this.itemClickListener.onThirdRadioClick(getPosition());
                }
            });

        }
    }

    /**
     * 更新Items
     */
    public void setItems(List<ItemData> list){
        // Null and empty lists both just clear the data.
        if(list == null || list.size() == 0) {
            items.clear();
        }
        else{
            items.clear();
            // Copies the element references into the adapter's own list; the ItemData objects are
            // shared with the caller.
            items.addAll(list);
        }
        // Redraws every row; no per-row change animation.
        notifyDataSetChanged();
    }

    public List<ItemData> getItems(){
        // Returns the live internal list; changes made through it show only after the RecyclerView
        // is notified.
        return items;
    }
}
