/*
 * Builds the home recommendation list from three kinds of rows kept in one items list: at most one
 * banner row, at most one radio row, and one row per album category. addAlbums, addRadios and
 * setBanner each drop the rows of their own kind, add the new ones and re-sort items by kind, so
 * the banner comes before the radio row and the radio row before the album rows whatever order the
 * data arrives in. The RecyclerView callbacks read items by position through getDataPosition, and
 * when spaceLayoutId is nonzero one spacer row is appended after the data. Taps on album and radio
 * cells go to the registered OnRecommendClickListener.
 */
package com.evvero.phone.adapter;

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
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.banner.BannerData;
import com.evvero.phone.widget.banner.BannerPanel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums;

import app.protocol.ProtoMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeRecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows in display order, indexed directly by adapter position; the add and set methods
     * keep it sorted by viewType, that is by the Banner, Radio and Album ordinals 0, 1 and 2.
     */
    private List<ListItem> items = new ArrayList<ListItem>();
    /**
     * Supplies the screen width for sizing covers and the resources for the default cover drawable
     * during binding.
     */
    private Context context;

    /**
     * Receives taps on a single radio cell, on a single album cell, or on a whole album category
     * row.
     */
    public static interface OnRecommendClickListener {
        void onRadioClick(ProtoMessages.Item dto);

        void onAlbumClick(Album dto);

        void onAlbumsClick(DiscoveryRecommendAlbums dto);
    }

    /**
     * May stay null; every click handler checks it first, so taps are ignored until a listener is
     * set.
     */
    private OnRecommendClickListener listener;

    public void setClickListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    public HomeRecommendListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all album-category rows with one row per category in recommendAlbums, keeping their
     * given order; a null list only removes the existing album rows. Example: categories A, B and
     * C with B filtered out give two rows, A then C, placed after any banner and radio rows.
     */
    public void addAlbums(List<DiscoveryRecommendAlbums> recommendAlbums) {
        removeItemsOfType(Type.Album.ordinal());

        if (recommendAlbums != null) {
            for (DiscoveryRecommendAlbums dto : recommendAlbums) {
                //过滤掉名称包含"付费"的分类
                if (dto.getDisplayCategoryName().contains("付费")) {

                } else {
                    ListItem listItem = new ListItem();
                    listItem.viewType = Type.Album.ordinal();
                    listItem.albums = dto;
                    items.add(listItem);
                }
            }
        }

        // Collections.sort is a stable merge sort, so album rows keep their insertion order among
        // themselves while being placed behind the banner and radio rows.
        Collections.sort(items, itemOrder);
    }

    /**
     * Replaces the single radio row; passing null removes it and adds nothing.
     */
    public void addRadios(ProtoMessages.TitledItems radios) {
        removeItemsOfType(Type.Radio.ordinal());

        if (radios != null) {
            ListItem listItem = new ListItem();
            listItem.viewType = Type.Radio.ordinal();
            listItem.radios = radios;
            items.add(listItem);
        }
        Collections.sort(items, itemOrder);
    }

    /**
     * Rebuilds items without the rows whose viewType equals type, keeping the others in their
     * order, so an already sorted list stays sorted. Copying and then refilling avoids removing
     * from the list while iterating over it.
     */
    public void removeItemsOfType(int type) {
        List<ListItem> itemsWithoutSpecifiedType = new ArrayList<ListItem>();
        for (ListItem item : items) {
            if (item.viewType != type) {
                itemsWithoutSpecifiedType.add(item);
            }
        }
        items.clear();
        items.addAll(itemsWithoutSpecifiedType);
    }

    /**
     * Leaves exactly one banner row: the new row is built, old banner rows are removed, then the
     * new one is added and sorted to the front.
     */
    public void setBanner(BannerData banner) {
        ListItem listItem = new ListItem();
        listItem.viewType = Type.Banner.ordinal();
        listItem.banner = banner;
        removeItemsOfType(Type.Banner.ordinal());
        items.add(listItem);
        Collections.sort(items, itemOrder);
    }

    /**
     * The ordinals serve both as RecyclerView view types and as sort keys, so reordering these
     * constants changes the holder chosen and the on-screen order of the sections.
     */
    private enum Type {
        Banner, Radio, Album;
    }

    /**
     * One list row; only the field matching viewType is filled (banner, albums or radios), and the
     * other two stay null.
     */
    public static class ListItem {
        public int viewType;
        public BannerData banner;
        public DiscoveryRecommendAlbums albums;
        public ProtoMessages.TitledItems radios;
    }

    /**
     * Orders rows by ascending viewType only; rows of equal type compare as 0, so the stable sort
     * leaves them where they were.
     */
    class ItemOrderComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            ListItem item1 = (ListItem) o1;
            ListItem item2 = (ListItem) o2;
            if (item1.viewType > item2.viewType) {
                return 1;
            } else if (item1.viewType == item2.viewType) {
                return 0;
            }
            return -1;
        }
    }

    /**
     * Shared comparator instance used by every sort of items.
     */
    private ItemOrderComparator itemOrder = new ItemOrderComparator();

    /**
     * Layout inflated for the trailing spacer row; while it is 0, no spacer row is counted or
     * typed.
     */
    private int spaceLayoutId;
    private boolean hasFooter = false;
    private int emptyType = -100;

    /**
     * View type of the spacer row, outside the 0 to 2 range of the Type ordinals so it cannot
     * collide with a data row.
     */
    private int spaceType = 10000;

    /**
     * Maps each view type to its layout and holder: spacer, banner, album-category row with three
     * cells, or radio row with nine cells in three rows.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == spaceType) {
            View oneView = LayoutInflater.from(parent.getContext()).inflate(
                    spaceLayoutId, parent, false);
            holder = new SpaceHolder(oneView);
        } else if (viewType == Type.Banner.ordinal()) {
            View oneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_home_recommend_banner, parent, false);
            holder = new BannerHolder(oneView);
        } else if (viewType == Type.Album.ordinal()) {
            View oneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_home_recommend_item, parent, false);
            holder = new AlbumsHolder(oneView);
        } else if (viewType == Type.Radio.ordinal()) {
            View oneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_home_recommend_music_item, parent, false);
            holder = new RecommendRadioHolder(oneView);
        }

        return holder;
    }

    /**
     * Converts an adapter position to an index into items. It is the identity because the spacer
     * row sits after the data and shifts no data row; binding and the click handlers index items
     * through it.
     */
    public int getDataPosition(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The spacer row carries no data and is left as inflated.
        if (getItemViewType(position) != spaceType) {
            if (getItemViewType(position) == Type.Banner.ordinal()) {
                int dataPosition = getDataPosition(position);
                ListItem listItem = items.get(dataPosition);
                BannerHolder bannerHolder = (BannerHolder) holder;
                BannerData bannerData = listItem.banner;
                bannerHolder.banner.setBannerData(bannerData);
            } else if (getItemViewType(position) == Type.Album.ordinal()) {
                int dataPosition = getDataPosition(position);
                ListItem listItem = items.get(dataPosition);
                AlbumsHolder recommendListItem = (AlbumsHolder) holder;
                // Fills the three cells of the category row. Cell i shows the i-th album if the
                // list has more than i entries; otherwise it becomes INVISIBLE so the remaining
                // cells keep their grid positions. Example: two albums show cells 0 and 1 and hide
                // cell 2.
                for (int i = 0; i < 3; i++) {
                    DiscoveryRecommendAlbums albums = listItem.albums;
                    List<Album> list = albums.getAlbumList();

                    recommendListItem.title.setText(albums.getDisplayCategoryName());

                    if (list != null && list.size() > i) {
                        Album current = list.get(i);

                        recommendListItem.albumGroups[i].setVisibility(View.VISIBLE);

                        ViewGroup.LayoutParams params = recommendListItem.albumCovers[i].getLayoutParams();
                        // Square cover side is the screen width minus 30 pixels, split three ways;
                        // a 1080-pixel-wide screen gives (1080 - 30) / 3 = 350.
                        int gridWidth = (ViewUtil.getScreenWidth(context) - 30) / 3;
                        params.width = params.height = gridWidth;
                        recommendListItem.albumCovers[i].setLayoutParams(params);
                        String albumTitle = current.getAlbumTitle();
                        recommendListItem.albumTitles[i].setText(CommonUtils.defaultIfBlank(albumTitle, ""));
                        String url = current.getCoverUrlMiddle();
                        // The default cover is shown when the URL is blank and is also passed as
                        // both drawable arguments to ImageLoader.load.
                        Drawable d = context.getResources().getDrawable(R.drawable.album_cover_default);
                        if (url != null && url.trim().length() > 0) {
                            recommendListItem.albumCovers[i].setImageDrawable(ImageLoader.load(url, d, d));
                        } else {
                            recommendListItem.albumCovers[i].setImageDrawable(d);
                        }
                    } else {
                        recommendListItem.albumGroups[i].setVisibility(View.INVISIBLE);
                    }

                }
            } else if (getItemViewType(position) == Type.Radio.ordinal()) {
                int dataPosition = getDataPosition(position);
                ListItem listItem = items.get(dataPosition);
                RecommendRadioHolder recommendListItem = (RecommendRadioHolder) holder;
                ProtoMessages.TitledItems radios = listItem.radios;

                recommendListItem.title.setText(radios.getTitle());

                List<ProtoMessages.Item> list = radios.getItems();
                if (list != null) {
                    // Lays out up to nine radios as three rows of three, so entries past the ninth
                    // are not shown. Row i is shown only if the list has more than i * 3 entries
                    // and is otherwise GONE, which collapses its height; within a shown row, cell
                    // i * 3 + j is INVISIBLE past the end of the list. Example: five radios fill
                    // row 0, show cells 3 and 4 of row 1 with cell 5 hidden, and remove row 2
                    // because 5 > 6 is false.
                    for (int i = 0; i < 3; i++) {

                        if (list.size() > i * 3) {
                            recommendListItem.rowViews[i].setVisibility(View.VISIBLE);

                            for (int j = 0; j < 3; j++) {
                                int currentRadioId = i * 3 + j;
                                if (list.size() > currentRadioId) {
                                    ProtoMessages.Item current = list.get(currentRadioId);
                                    recommendListItem.radioGroups[currentRadioId].setVisibility(View.VISIBLE);

                                    ViewGroup.LayoutParams params = recommendListItem.radioCovers[currentRadioId].getLayoutParams();
                                    int gridWidth = (ViewUtil.getScreenWidth(context) - 30) / 3;
                                    params.width = params.height = gridWidth;
                                    recommendListItem.radioCovers[currentRadioId].setLayoutParams(params);

                                    String albumTitle = current.getName();
                                    recommendListItem.radioNameViews[currentRadioId].setText(CommonUtils.defaultIfBlank(albumTitle, ""));
                                    String url = current.getCoverUrl();
                                    Drawable d = context.getResources().getDrawable(R.drawable.album_cover_default);
                                    if (url != null && url.trim().length() > 0) {
                                        if (!url.startsWith("http")) {
                                            url = CommonUtils.toDownloadUrl(url);
                                        }
                                        recommendListItem.radioCovers[currentRadioId].setImageDrawable(ImageLoader.load(url, d, d));
                                    } else {
                                        recommendListItem.radioCovers[currentRadioId].setImageDrawable(d);
                                    }
                                } else {
                                    recommendListItem.radioGroups[currentRadioId].setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            recommendListItem.rowViews[i].setVisibility(View.GONE);
                        }
                    }

                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than items.size() when a spacer layout is set, which accounts for the trailing
        // spacer row.
        return spaceLayoutId == 0 ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Data rows report their stored viewType; with a spacer layout set, the position equal to
        // items.size() reports spaceType. Example: three items and a spacer give types from items
        // for positions 0 to 2 and 10000 for position 3.
        return spaceLayoutId == 0 ? items.get(position).viewType : position < items.size() ? items.get(position).viewType : spaceType;
    }

    // 存放空白区的ViewHolder
    public class SpaceHolder extends RecyclerView.ViewHolder {

        public SpaceHolder(View view) {
            super(view);
        }

    }

    /**
     * Holds the banner panel; binding hands it the row's BannerData.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {

        public BannerHolder(View view) {
            super(view);
            banner = (BannerPanel) view.findViewById(R.id.banner);
        }

        public BannerPanel banner;
    }

    /**
     * Album-category row: tapping the row reports the whole category, and tapping one of its three
     * cells reports that cell's album.
     */
    public class AlbumsHolder extends RecyclerView.ViewHolder {

        public AlbumsHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.name_tv);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition returns NO_POSITION while the holder has no current
                    // adapter position, for example during a removal, so the tap is dropped rather
                    // than indexing items with -1.
                    if (listener != null && AlbumsHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        ListItem listItem = items.get(getDataPosition(AlbumsHolder.this.getAdapterPosition()));
                        if (listItem != null) {
                            DiscoveryRecommendAlbums dto = listItem.albums;
                            listener.onAlbumsClick(dto);
                        }
                    }
                }
            });

            albumGroups[0] = (ViewGroup) view.findViewById(R.id.radio_info_group1);
            albumTitles[0] = (TextView) view.findViewById(R.id.radio_name_tv1);
            albumCovers[0] = (ImageView) view.findViewById(R.id.radio_cover_iv1);

            albumGroups[1] = (ViewGroup) view.findViewById(R.id.radio_info_group2);
            albumTitles[1] = (TextView) view.findViewById(R.id.radio_name_tv2);
            albumCovers[1] = (ImageView) view.findViewById(R.id.radio_cover_iv2);

            albumGroups[2] = (ViewGroup) view.findViewById(R.id.radio_info_group3);
            albumTitles[2] = (TextView) view.findViewById(R.id.radio_name_tv3);
            albumCovers[2] = (ImageView) view.findViewById(R.id.radio_cover_iv3);

            // position is captured per cell so each listener knows which album index it reports.
            // The album list is re-read at click time, so a rebind with new data is picked up, and
            // an index beyond the list is ignored.
            for (int i = 0; i < 3; i++) {
                final int position = i;
                albumGroups[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null && AlbumsHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            ListItem listItem = items.get(getDataPosition(AlbumsHolder.this.getAdapterPosition()));
                            if (listItem != null) {
                                DiscoveryRecommendAlbums albums = listItem.albums;
                                if (albums != null) {
                                    List<Album> list = albums.getAlbumList();
                                    if (list != null && list.size() > position) {
                                        Album dto = list.get(position);
                                        listener.onAlbumClick(dto);
                                    }
                                }
                            }
                        }
                    }
                });
            }

        }

        public TextView title;
        TextView albumTitles[] = new TextView[3];
        ImageView albumCovers[] = new ImageView[3];
        ViewGroup albumGroups[] = new ViewGroup[3];
    }

    /**
     * Radio row with nine cells; cell k is radioGroups[k] and matches index k of the radios list.
     */
    public class RecommendRadioHolder extends RecyclerView.ViewHolder {

        public RecommendRadioHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.name_tv);

            rowViews[0] = view.findViewById(R.id.item_view_1);
            rowViews[1] = view.findViewById(R.id.item_view_2);
            rowViews[2] = view.findViewById(R.id.item_view_3);

            radioGroups[0] = (ViewGroup) view.findViewById(R.id.radio_info_group1);
            radioNameViews[0] = (TextView) view.findViewById(R.id.radio_name_tv1);
            radioCovers[0] = (ImageView) view.findViewById(R.id.radio_cover_iv1);

            radioGroups[1] = (ViewGroup) view.findViewById(R.id.radio_info_group2);
            radioNameViews[1] = (TextView) view.findViewById(R.id.radio_name_tv2);
            radioCovers[1] = (ImageView) view.findViewById(R.id.radio_cover_iv2);

            radioGroups[2] = (ViewGroup) view.findViewById(R.id.radio_info_group3);
            radioNameViews[2] = (TextView) view.findViewById(R.id.radio_name_tv3);
            radioCovers[2] = (ImageView) view.findViewById(R.id.radio_cover_iv3);

            radioGroups[3] = (ViewGroup) view.findViewById(R.id.radio_info_group4);
            radioNameViews[3] = (TextView) view.findViewById(R.id.radio_name_tv4);
            radioCovers[3] = (ImageView) view.findViewById(R.id.radio_cover_iv4);

            radioGroups[4] = (ViewGroup) view.findViewById(R.id.radio_info_group5);
            radioNameViews[4] = (TextView) view.findViewById(R.id.radio_name_tv5);
            radioCovers[4] = (ImageView) view.findViewById(R.id.radio_cover_iv5);

            radioGroups[5] = (ViewGroup) view.findViewById(R.id.radio_info_group6);
            radioNameViews[5] = (TextView) view.findViewById(R.id.radio_name_tv6);
            radioCovers[5] = (ImageView) view.findViewById(R.id.radio_cover_iv6);

            radioGroups[6] = (ViewGroup) view.findViewById(R.id.radio_info_group7);
            radioNameViews[6] = (TextView) view.findViewById(R.id.radio_name_tv7);
            radioCovers[6] = (ImageView) view.findViewById(R.id.radio_cover_iv7);

            radioGroups[7] = (ViewGroup) view.findViewById(R.id.radio_info_group8);
            radioNameViews[7] = (TextView) view.findViewById(R.id.radio_name_tv8);
            radioCovers[7] = (ImageView) view.findViewById(R.id.radio_cover_iv8);

            radioGroups[8] = (ViewGroup) view.findViewById(R.id.radio_info_group9);
            radioNameViews[8] = (TextView) view.findViewById(R.id.radio_name_tv9);
            radioCovers[8] = (ImageView) view.findViewById(R.id.radio_cover_iv9);

            // Each cell reports the radio at its own index from the row's current data when
            // tapped, and ignores indices past the end of the list.
            for (int i = 0; i < 9; i++) {

                final int position = i;

                radioGroups[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null && RecommendRadioHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            ListItem listItem = items.get(getDataPosition(RecommendRadioHolder.this.getAdapterPosition()));
                            if (listItem != null) {
                                ProtoMessages.TitledItems radios = listItem.radios;
                                if (radios != null) {
                                    if (radios.getItems() != null && radios.getItems().size() > position) {
                                        ProtoMessages.Item dto = radios.getItems().get(position);
                                        listener.onRadioClick(dto);
                                    }
                                }

                            }
                        }
                    }
                });
            }

        }

        public TextView title;
        /**
         * Row containers set to VISIBLE or GONE during binding; binding treats row i as cells i *
         * 3 to i * 3 + 2.
         */
        View rowViews[] = new View[3];

        TextView radioNameViews[] = new TextView[9];
        ImageView radioCovers[] = new ImageView[9];
        ViewGroup radioGroups[] = new ViewGroup[9];
    }

}
