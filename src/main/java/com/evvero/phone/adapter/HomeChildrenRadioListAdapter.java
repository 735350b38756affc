/*
 * Builds a children's radio home list of an optional header row, banner items (view type 0) and
 * category items (view type 2). Each category shows up to six radios in two rows of three.
 * setBannerData and setCategoryData replace the items of their type and re-sort by view type, so
 * the banner comes before the categories. They do not notify the RecyclerView, so the caller
 * triggers the refresh. A header exists only when headerLayoutId is non-zero, and getItemCount,
 * getItemViewType and toDataPosition all shift by one for it. Radio cell clicks go to
 * RadioClickListener, while the "more" view opens MoreRadioListActivity with the category's id and
 * name.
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

import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.activity.MoreRadioListActivity;
import com.evvero.phone.entity.CategoryInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.banner.BannerData;
import com.evvero.phone.widget.banner.BannerPanel;
import com.evvero.phone.widget.musicbar.MusicBarListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 儿童电台列表适配类
 */
public class HomeChildrenRadioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        MusicBarListener {
    /**
     * One list entry. viewType decides whether bannerInfo or categoryInfo is read when binding.
     */
    public static class AdapterItem {
        public CategoryInfo categoryInfo;
        public BannerData bannerInfo;
        public int viewType;
    }

    private RadioClickListener radioClickListener;
    private Context context;

    private int headerLayoutId;

    private boolean playing = false;
    private String playingMd5;
    private LinearLayout.LayoutParams coverLayoutParams;
    /**
     * The header uses 10000 so that it cannot collide with the data types 0 and 2.
     */
    private int headerViewType = 10000;

    private ItemComparator itemComparator = new ItemComparator();

    /**
     * Kept sorted by viewType through ItemComparator after every setter call.
     */
    List<AdapterItem> items = new ArrayList<AdapterItem>();

    public HomeChildrenRadioListAdapter(Context context, RadioClickListener radioClickListener) {
        this.context = context;
        this.radioClickListener = radioClickListener;

        // The context must be an Activity for this cast. The size is 42% of the shorter screen
        // side, e.g. 1080 by 1920 gives (int) 453.6 = 453.
        float screenSizes[] = CommonUtils.getScreenSize((Activity) this.context);
        float screenWidth = screenSizes[0] > screenSizes[1] ? screenSizes[1] : screenSizes[0];
        int size = (int) (screenWidth * 0.42f);
        coverLayoutParams = new LinearLayout.LayoutParams(size, size);
    }

    @Override
    public void onCenterStateChanged(boolean playing) {
        // Both MusicBarListener callbacks only store the value. Nothing is redrawn here, and
        // binding does not read either field.
        this.playing = playing;
    }

    @Override
    public void onTitleChanged(String title) {
        this.playingMd5 = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the header, 0 or 2 leaves this null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == headerViewType) { // header view
            View view = LayoutInflater.from(parent.getContext()).inflate(headerLayoutId, parent,
                    false);
            viewHolder = new HeaderHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.xm_home_recommend_banner, parent, false);
            viewHolder = new BannerHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.home_children_radio_item, parent, false);
            viewHolder = new ClassifiedRadioHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The header is inflated from headerLayoutId and needs no data, so nothing is bound.
        if (viewType == headerViewType) { // header view

        } else if (viewType == 0) {
            BannerHolder bannerHolder = (BannerHolder) holder;
            int dataPosition = toDataPosition(position);
            BannerData bannerData = items.get(dataPosition).bannerInfo;
            bannerHolder.bannerPanel.setBannerData(bannerData);
        } else if (viewType == 2) {
            ClassifiedRadioHolder classifiedRadioHolder = (ClassifiedRadioHolder) holder;
            int dataPosition = toDataPosition(position);
            CategoryInfo categoryInfo = items.get(dataPosition).categoryInfo;
            classifiedRadioHolder.nameTv.setText(categoryInfo.getCategoryName());

            List<RadioInfo> radioInfoList = categoryInfo.getRadioInfoList();
            if (radioInfoList != null) {
                // Fills a two-by-three grid where cell index = row * 3 + col. Example with 4
                // radios: row 0 shows cells 0 to 2, row 1 shows cell 3, and cells 4 and 5 turn
                // INVISIBLE so cell 3 keeps its width. With 0 radios both rows are GONE, and
                // radios past the sixth are not shown.
                for (int row = 0; row < 2; row++) {
                    if (radioInfoList.size() <= row * 3) {
                        classifiedRadioHolder.itemViews[row].setVisibility(View.GONE);
                        continue;
                    }
                    classifiedRadioHolder.itemViews[row].setVisibility(View.VISIBLE);
                    for (int col = 0; col < 3; col++) {
                        int index = row * 3 + col;
                        if (radioInfoList.size() <= index) {
                            classifiedRadioHolder.infoGroups[index].setVisibility(View.INVISIBLE);
                            continue;
                        }
                        RadioInfo radioInfo = radioInfoList.get(index);
                        classifiedRadioHolder.infoGroups[index].setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = classifiedRadioHolder.coverIvs[index].getLayoutParams();
                        // Each cover is square with side (screen width - 30) / 3, e.g. (1080 - 30)
                        // / 3 = 350.
                        layoutParams.width = layoutParams.height = (ViewUtil
                                .getScreenWidth(context) - 30) / 3;
                        classifiedRadioHolder.coverIvs[index].setLayoutParams(layoutParams);

                        String name = radioInfo.getName();
                        classifiedRadioHolder.nameTvs[index].setText(CommonUtils.defaultIfBlank(name, ""));
                        String coverUrl = radioInfo.getCoverUrl();
                        // The default cover is passed twice to ImageLoader.load and is shown
                        // directly when the URL is blank.
                        Drawable defaultCover = context.getResources().getDrawable(
                                R.drawable.album_cover_default);
                        if (coverUrl != null && coverUrl.trim().length() > 0) {
                            // URLs that do not start with "http" (which also covers "https") are
                            // turned into download URLs first.
                            if (!coverUrl.startsWith("http")) {
                                coverUrl = CommonUtils.toDownloadUrl(coverUrl);
                            }
                            classifiedRadioHolder.coverIvs[index].setImageDrawable(ImageLoader
                                    .load(coverUrl, defaultCover, defaultCover));
                        } else {
                            classifiedRadioHolder.coverIvs[index].setImageDrawable(defaultCover);
                        }
                    }
                }
            }
        }
    }

    /**
     * Number of data rows, without the header row: 0 when nothing is loaded.
     */
    public int getDataCount() {
        return items.size();
    }

    public int toDataPosition(int position) {
        // Converts an adapter position to an index in items. With a header, adapter position 3
        // maps to index 2.
        return headerLayoutId != 0 ? position - 1 : position;
    }

    @Override
    public int getItemCount() {
        return headerLayoutId == 0 ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and each later position reads the item one index
        // earlier.
        return headerLayoutId == 0 ? items.get(position).viewType :
                position == 0 ? headerViewType : items.get(position - 1).viewType;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View rootView) {
            super(rootView);
        }
    }

    /**
     * Rebuilds the list without the given type while keeping the other items in their order.
     */
    public void removeItemsByType(int viewType) {
        List<AdapterItem> newItems = new ArrayList<AdapterItem>();
        for (AdapterItem item : items) {
            if (item.viewType != viewType) {
                newItems.add(item);
            }
        }
        items.clear();
        items.addAll(newItems);
    }

    public class BannerHolder extends RecyclerView.ViewHolder {

        public BannerPanel bannerPanel;

        public BannerHolder(View rootView) {
            super(rootView);
            bannerPanel = (BannerPanel) rootView.findViewById(R.id.banner);
        }

    }

    /**
     * The four arrays share the grid index row * 3 + col, so index 4 is the second cell of the
     * second row.
     */
    public class ClassifiedRadioHolder extends RecyclerView.ViewHolder {

        public TextView nameTv;
        public TextView moreTv;
        View[] itemViews = new View[2];
        TextView[] nameTvs = new TextView[6];
        ImageView[] coverIvs = new ImageView[6];
        ViewGroup[] infoGroups = new ViewGroup[6];

        public ClassifiedRadioHolder(View rootView) {
            super(rootView);
            this.nameTv = (TextView) rootView.findViewById(R.id.name_tv);
            itemViews[0] = rootView.findViewById(R.id.item_view_1);
            itemViews[1] = rootView.findViewById(R.id.item_view_2);

            infoGroups[0] = (ViewGroup) rootView.findViewById(R.id.radio_info_group1);
            nameTvs[0] = (TextView) rootView.findViewById(R.id.radio_name_tv1);
            coverIvs[0] = (ImageView) rootView.findViewById(R.id.radio_cover_iv1);

            infoGroups[1] = (ViewGroup) rootView.findViewById(R.id.radio_info_group2);
            nameTvs[1] = (TextView) rootView.findViewById(R.id.radio_name_tv2);
            coverIvs[1] = (ImageView) rootView.findViewById(R.id.radio_cover_iv2);

            infoGroups[2] = (ViewGroup) rootView.findViewById(R.id.radio_info_group3);
            nameTvs[2] = (TextView) rootView.findViewById(R.id.radio_name_tv3);
            coverIvs[2] = (ImageView) rootView.findViewById(R.id.radio_cover_iv3);

            infoGroups[3] = (ViewGroup) rootView.findViewById(R.id.radio_info_group4);
            nameTvs[3] = (TextView) rootView.findViewById(R.id.radio_name_tv4);
            coverIvs[3] = (ImageView) rootView.findViewById(R.id.radio_cover_iv4);

            infoGroups[4] = (ViewGroup) rootView.findViewById(R.id.radio_info_group5);
            nameTvs[4] = (TextView) rootView.findViewById(R.id.radio_name_tv5);
            coverIvs[4] = (ImageView) rootView.findViewById(R.id.radio_cover_iv5);

            infoGroups[5] = (ViewGroup) rootView.findViewById(R.id.radio_info_group6);
            nameTvs[5] = (TextView) rootView.findViewById(R.id.radio_name_tv6);
            coverIvs[5] = (ImageView) rootView.findViewById(R.id.radio_cover_iv6);
            moreTv = (TextView) rootView.findViewById(R.id.more_tv);
            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClassifiedRadioHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The category is read again at click time from the current adapter position,
                    // so it follows any change to items since the bind.
                    CategoryInfo categoryInfo = items
                            .get(toDataPosition(ClassifiedRadioHolder.this.getAdapterPosition())).categoryInfo;
                    Intent intent = new Intent(context, MoreRadioListActivity.class);
                    intent.putExtra("category_id",
                            categoryInfo.getCategoryId());
                    intent.putExtra("category_name",
                            categoryInfo.getCategoryName());
                    context.startActivity(intent);
                }
            });

            for (int i = 0; i < infoGroups.length; i++) {
                // The final copy fixes each listener to its own cell index, 0 to 5.
                final int position = i;
                infoGroups[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (radioClickListener != null && ClassifiedRadioHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            AdapterItem item = items.get(toDataPosition(ClassifiedRadioHolder.this.getAdapterPosition()));
                            if (item == null) {
                                return;
                            }

                            CategoryInfo categoryInfo = item.categoryInfo;
                            // These guards drop the click when the category, its radio list, or
                            // that cell's radio is missing.
                            if (categoryInfo == null || categoryInfo.getRadioInfoList() == null ||
                                    categoryInfo.getRadioInfoList().size() <= position) {
                                return;
                            }
                            RadioInfo info = categoryInfo.getRadioInfoList().get(position);
                            radioClickListener.onRadioClick(info);
                        }
                    }
                });
            }
        }
    }

    public interface RadioClickListener {

        void onRadioClick(RadioInfo radioInfo);
    }

    /**
     * Orders items by ascending viewType. Collections.sort is stable, so items of the same type
     * keep their insertion order.
     */
    class ItemComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            AdapterItem item1 = (AdapterItem) o1;
            AdapterItem item2 = (AdapterItem) o2;

            if (item1.viewType > item2.viewType) {
                return 1;
            }
            return item1.viewType == item2.viewType ? 0 : -1;
        }
    }

    public void setBannerData(BannerData bannerData) {
        // Removing the old banner first keeps at most one banner item. The sort then puts it (type
        // 0) before all categories (type 2).
        removeItemsByType(0);

        AdapterItem item = new AdapterItem();
        item.viewType = 0;
        item.bannerInfo = bannerData;
        items.add(item);
        // sort the items
        Collections.sort(items, itemComparator);
    }

    public void setCategoryData(List<CategoryInfo> categoryDatas) {
        // A null list only removes the existing categories. Otherwise each category becomes one
        // type 2 item, in list order.
        removeItemsByType(2);

        if (categoryDatas != null) {
            for (CategoryInfo categoryInfo : categoryDatas) {
                AdapterItem item = new AdapterItem();
                item.viewType = 2;
                item.categoryInfo = categoryInfo;
                items.add(item);
            }
        }

        // sort the items
        Collections.sort(items, itemComparator);
    }
}
