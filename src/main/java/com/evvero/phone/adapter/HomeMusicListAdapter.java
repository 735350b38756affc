/*
 * Feeds a home music RecyclerView with a mixed list: an optional header row, a banner row (type
 * 0), a four-button category menu (type 1) and classified radio rows (type 2), each showing up to
 * nine channels as three rows of three. All data rows share one list, ordered by type whenever
 * setBanner or setClassifiedItems resorts it, so banners come before the menu and the menu before
 * classified rows. When headerLayout is nonzero, position 0 is the header and every data index is
 * the position minus one; item count, view type, binding and the channel click handler all apply
 * that offset. Tapped channels go to the RadioClickListener given at construction, while menu
 * buttons start activities from the stored context.
 */
package com.evvero.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.protocol.ProtoMessages;

import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.activity.CategoryMusicActivity;
import com.evvero.phone.activity.HotSingerActivity;
import com.evvero.phone.activity.RankMusicActivity;
import com.evvero.phone.activity.SceneMusicActivity;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.banner.BannerData;
import com.evvero.phone.widget.banner.BannerPanel;
import com.evvero.phone.widget.musicbar.MusicBarListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeMusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MusicBarListener {

    /**
     * Callback for a tap on one channel cell of a classified row; it receives that cell's entry
     * from the row's Key.
     */
    public static interface RadioClickListener{
        public void onRadioClick(ProtoMessages.Item channel);
    }

    private Context context;
    private RadioClickListener listener;

    /**
     * The context is cast to Activity to read the screen size, so it must be an Activity. The side
     * is 42% of the shorter screen dimension, truncated: for 1080 by 1920 that is 1080 * 0.42 =
     * 453.6, giving 453.
     */
    public HomeMusicListAdapter(Context context, RadioClickListener listener){
        this.context = context;
        this.listener = listener;

        float[] sizes = CommonUtils.getScreenSize((Activity)this.context);
        float size = sizes[0];
        if (size > sizes[1])
            size = sizes[1];
        // The int cast drops the fraction before the value is stored back in the float.
        size = (int) (size * 0.42f);

        itemLayoutParams = new LinearLayout.LayoutParams((int) size, (int)size);
    }

    /**
     * Square layout params whose side is worked out in the constructor.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    /**
     * type picks which payload counts: banner for 0, classified for 2, neither for the menu (1).
     * Types must be 0, 1 or 2, since onCreateViewHolder builds holders only for those and the
     * header.
     */
    public static class ListItem{
        public int type;
        public BannerData banner;
        public ProtoMessages.Key classified;

    }

    /**
     * Row order on screen follows this list; setBanner and setClassifiedItems sort it by type
     * after each change.
     */
    List<ListItem> items = new ArrayList<ListItem>();

    private boolean enabled = false;

    /**
     * Appends without sorting, so the menu lands wherever the list currently ends until the next
     * set call resorts it.
     */
    public void addMenuItem(){
        ListItem li = new ListItem();
        li.type = 1;
        items.add(li);
    }

    /**
     * Keeps the latest state pushed through the MusicBarListener callback.
     */
    @Override
    public void onCenterStateChanged(boolean isNowEnabled){
        enabled = isNowEnabled;
    }

    private String source;

    @Override
    public void onTitleChanged(String title) {
        source = title;

    }

    /**
     * Kept well above the item types 0 to 2, so the header's view type cannot collide with a data
     * row's.
     */
    private int headerType = 10000;
    /**
     * Layout resource for the header row; 0 means no header, which removes the one-position offset
     * everywhere.
     */
    private int headerLayout;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        if (viewType == headerType){
            View convertView = LayoutInflater.from(parent.getContext()).inflate(headerLayout, parent, false);
            vh = new HeaderHolder(convertView);
        }else if(viewType == 0){
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_home_recommend_banner, parent, false);

            vh = new BannerHolder(convertView);
        }else if (viewType==1){
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_music_category_menu, parent, false);
            vh = new MenuHolder(convertView);
        }else if (viewType==2){
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_classified_music_item, parent, false);
            vh = new ClassifiedRadioHolder(convertView);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Goes through getItemViewType so the header row is recognised before any data index is
        // computed.
        int type = getItemViewType(position);
        if (type == headerType){
            // the header has nothing to bind
        }else if (type == 0){
            BannerHolder bannerHolder = ((BannerHolder) viewHolder);
            int dataPosition = getDataIndex(position);
            ListItem li = items.get(dataPosition);
            BannerData banner = li.banner;
            bannerHolder.banner.setBannerData(banner);
        }else if (type==1){
            // the menu is fully set up in its holder
        }else if (type == 2){
            ClassifiedRadioHolder holder = ((ClassifiedRadioHolder) viewHolder);

            int dataPosition = getDataIndex(position);
            ListItem li = items.get(dataPosition);
            ProtoMessages.Key key = li.classified;

            holder.titleView.setText(key.getName());

            List<ProtoMessages.Item> radios = key.getEntries();

            if (radios != null) {
                // Row i is shown only if there are more than i * 3 entries. With 5 entries rows 0
                // and 1 show and row 2 is GONE; in row 1, cells 3 and 4 are filled and cell 5 is
                // hidden. Entries past the ninth are not shown.
                for (int i=0; i<3; i++){
                    if (radios.size() > i *3){
                        holder.itemViews[i].setVisibility(View.VISIBLE);

                        for (int j = 0; j < 3; j++) {
                            int currentIndex = i * 3 + j;
                            if (radios.size() > currentIndex){
                                ProtoMessages.Item channel = radios.get(currentIndex);
                                holder.infoGroups[currentIndex].setVisibility(View.VISIBLE);

                                ViewGroup.LayoutParams lp = holder.coverViews[currentIndex].getLayoutParams();
                                // Each cover is a square of (screen width - 30) / 3 with integer
                                // division, so 1080 gives 350; it is reset on every bind.
                                lp.width = lp.height = (ViewUtil.getScreenWidth(context) - 30) / 3;
                                holder.coverViews[currentIndex].setLayoutParams(lp);

                                // 设置频道名称
                                String nm = channel.getName();
                                holder.nameViews[currentIndex].setText(CommonUtils.defaultIfBlank(nm, ""));
                                // 设置频道封面图片
                                String coverUrl = channel.getCoverUrl();
                                // The same default drawable serves as both extra drawables passed
                                // to ImageLoader.load and as the cover when there is no URL.
                                Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.album_cover_default);
                                if (coverUrl != null && coverUrl.trim().length() > 0) {
                                    if (!coverUrl.startsWith("http")) {
                                        coverUrl = CommonUtils.toDownloadUrl(coverUrl);
                                    }

                                    // The drawable ImageLoader returns is set straight on the
                                    // view.
                                    Drawable ret = ImageLoader.load(coverUrl,
                                            defaultDrawable,
                                            defaultDrawable);
                                    holder.coverViews[currentIndex].setImageDrawable(ret);
                                } else {
                                    holder.coverViews[currentIndex].setImageDrawable(defaultDrawable);
                                }
                            }else{
                                // INVISIBLE rather than GONE keeps the empty cell's space, so the
                                // filled cells stay in their columns.
                                holder.infoGroups[currentIndex].setVisibility(View.INVISIBLE);
                            }
                        }
                    }else{
                        // GONE removes the whole row of three from the layout.
                        holder.itemViews[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Turns an adapter position into an index into items by skipping the header row when one is
     * configured: position 3 becomes 2 with a header, 3 without.
     */
    public int getDataIndex(int position){
        if (headerLayout!=0){
            return position -1;
        }else{
            return position;
        }

    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header when headerLayout is set.
        if (headerLayout == 0) {
            return items.size();
        }else{
            return items.size()+1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerLayout == 0) {
            ListItem li = items.get(position);
            return li.type;
        }else{
            // The header always sits at position 0; other positions are shifted back by one to
            // reach their ListItem.
            if (position == 0){
                return headerType;
            }else{
                ListItem li = items.get(position-1);
                return li.type;
            }

        }

    }

    /**
     * Keeps the survivors in their current order, then refills the same list object, so other
     * holders of this reference see the change.
     */
    public void removeItemsOfType(int type){
        List<ListItem> list = new ArrayList<ListItem>();
        for (ListItem item : items) {
            if (item.type != type) {
                list.add(item);
            }
        }
        items.clear();
        items.addAll(list);
    }

    /**
     * Replaces any existing banner entries with exactly one. Nothing here notifies the
     * RecyclerView, so the caller has to refresh it afterwards.
     */
    public void setBanner(BannerData data){
        removeItemsOfType(0);

        ListItem li = new ListItem();
        li.type = 0;
        li.banner = data;
        items.add(li);
        
        // Collections.sort is stable, so items of equal type, such as the classified rows, keep
        // their insertion order.
        Collections.sort(items, itemComparator);

    }

    private ItemComparator itemComparator = new ItemComparator();
    /**
     * Orders ListItems by ascending type; it is a raw Comparator, so it casts each argument to
     * ListItem.
     */
    class ItemComparator implements Comparator{

        @Override
        public int compare(Object arg0, Object arg1){
            ListItem i0 = (ListItem)arg0;
            ListItem i1 = (ListItem) arg1;

            return  i0.type > i1.type ? 1 :
                    i0.type == i1.type ? 0 : -1;
        }
    }


    /**
     * Replaces all classified rows with one per Key, in list order; a null list only removes the
     * old ones. As with setBanner, the caller must notify the RecyclerView.
     */
    public void setClassifiedItems(List<ProtoMessages.Key> list){
        removeItemsOfType(2);

        if (list!=null) {
            for (ProtoMessages.Key template : list) {
                ListItem li = new ListItem();
                li.type = 2;
                li.classified = template;
                items.add(li);
            }
        }
        Collections.sort(items, itemComparator);
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);

        }
    }

    public class BannerHolder extends RecyclerView.ViewHolder{

        public BannerPanel banner;
        
        /**
         * Looks up the BannerPanel once so binding only has to hand it new BannerData.
         */
        public BannerHolder(View itemView) {
            super(itemView);
            banner = (BannerPanel) itemView.findViewById(R.id.banner);
        }
    }

    public class MenuHolder extends RecyclerView.ViewHolder{
        /**
         * Listeners are attached once when the holder is made, which is why binding a menu row
         * does nothing.
         */
        public MenuHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.lly_category_1).setOnClickListener(categoryClickListener);
            itemView.findViewById(R.id.lly_category_2).setOnClickListener(categoryClickListener);
            itemView.findViewById(R.id.lly_category_3).setOnClickListener(categoryClickListener);
            itemView.findViewById(R.id.lly_category_4).setOnClickListener(categoryClickListener);
        }
    }

    /**
     * Shared by all four category buttons; the view id picks which activity to start, and any
     * other id does nothing.
     */
    View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch(viewId){
                case R.id.lly_category_1:
                    context.startActivity(new Intent(context, SceneMusicActivity.class));
                    break;
                case R.id.lly_category_2:
                    context.startActivity(new Intent(context, CategoryMusicActivity.class));
                    break;
                case R.id.lly_category_3:
                    context.startActivity(new Intent(context, RankMusicActivity.class));
                    break;
                case R.id.lly_category_4:
                    context.startActivity(new Intent(context, HotSingerActivity.class));
                    break;
            }
        }
    };


    /**
     * Cell k of the nine belongs to row k / 3 and column k % 3, matching the i * 3 + j indexing in
     * onBindViewHolder; itemViews holds the three row containers.
     */
    public class ClassifiedRadioHolder extends RecyclerView.ViewHolder{

        public TextView titleView;

        View[] itemViews = new View[3];
        TextView[] nameViews = new TextView[9];
        ImageView[] coverViews = new ImageView[9];
        ViewGroup[] infoGroups = new ViewGroup[9];


        public ClassifiedRadioHolder (View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.name_tv);

            itemViews[0] = itemView.findViewById(R.id.item_view_1);
            itemViews[1] = itemView.findViewById(R.id.item_view_2);
            itemViews[2] = itemView.findViewById(R.id.item_view_3);

            infoGroups[0] = (ViewGroup) itemView.findViewById(R.id.radio_info_group1);
            nameViews[0] = (TextView) itemView.findViewById(R.id.radio_name_tv1);
            coverViews[0] = (ImageView) itemView.findViewById(R.id.radio_cover_iv1);

            infoGroups[1] = (ViewGroup) itemView.findViewById(R.id.radio_info_group2);
            nameViews[1] = (TextView) itemView.findViewById(R.id.radio_name_tv2);
            coverViews[1] = (ImageView) itemView.findViewById(R.id.radio_cover_iv2);

            infoGroups[2] = (ViewGroup) itemView.findViewById(R.id.radio_info_group3);
            nameViews[2] = (TextView) itemView.findViewById(R.id.radio_name_tv3);
            coverViews[2] = (ImageView) itemView.findViewById(R.id.radio_cover_iv3);

            infoGroups[3] = (ViewGroup) itemView.findViewById(R.id.radio_info_group4);
            nameViews[3] = (TextView) itemView.findViewById(R.id.radio_name_tv4);
            coverViews[3] = (ImageView) itemView.findViewById(R.id.radio_cover_iv4);

            infoGroups[4] = (ViewGroup) itemView.findViewById(R.id.radio_info_group5);
            nameViews[4] = (TextView) itemView.findViewById(R.id.radio_name_tv5);
            coverViews[4] = (ImageView) itemView.findViewById(R.id.radio_cover_iv5);

            infoGroups[5] = (ViewGroup) itemView.findViewById(R.id.radio_info_group6);
            nameViews[5] = (TextView) itemView.findViewById(R.id.radio_name_tv6);
            coverViews[5] = (ImageView) itemView.findViewById(R.id.radio_cover_iv6);

            infoGroups[6] = (ViewGroup) itemView.findViewById(R.id.radio_info_group7);
            nameViews[6] = (TextView) itemView.findViewById(R.id.radio_name_tv7);
            coverViews[6] = (ImageView) itemView.findViewById(R.id.radio_cover_iv7);

            infoGroups[7] = (ViewGroup) itemView.findViewById(R.id.radio_info_group8);
            nameViews[7] = (TextView) itemView.findViewById(R.id.radio_name_tv8);
            coverViews[7] = (ImageView) itemView.findViewById(R.id.radio_cover_iv8);

            infoGroups[8] = (ViewGroup) itemView.findViewById(R.id.radio_info_group9);
            nameViews[8] = (TextView) itemView.findViewById(R.id.radio_name_tv9);
            coverViews[8] = (ImageView) itemView.findViewById(R.id.radio_cover_iv9);

            // Each listener captures its fixed cell index but reads the adapter position only when
            // tapped, because a recycled holder may by then show a different row. Taps while the
            // position is NO_POSITION, or on a cell beyond the entry count, are ignored.
            for (int i = 0; i < 9; i++) {
                final int index = i;
                infoGroups[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            int dataIndex = getDataIndex(getAdapterPosition());
                            ListItem item = items.get(dataIndex);
                            if (item != null) {
                                ProtoMessages.Key key = item.classified;
                                if (key != null && key.getEntries() != null && key.getEntries().size() > index) {
                                    ProtoMessages.Item channel = key.getEntries().get(index);
                                    listener.onRadioClick(channel);
                                }
                            }
                        }
                    }
                });
            }

        }
    }

}
