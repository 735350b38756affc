/*
 * Builds a screen of two grids, one of categories and one of ranks, each filled from a cached copy
 * first and then from the SDK. loadData restores both lists from HttpCache. When the network is up
 * it resets the retry counters and requests fresh data; when it is down, each empty list shows a
 * reload tip. Each request shows a loading state, and on success it replaces the list, redraws the
 * grid, saves the reply to the cache and hides the tip. On failure with an empty list, up to three
 * retries run before a reload tip appears. A single onClick routes taps on fixed layouts by view
 * id and taps on grid cells by their tag.
 */
package com.evvero.phone.activity.xm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.image.ImageLoader;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.util.CategoryIconMap;
import com.evvero.phone.util.HttpCache;
import com.evvero.phone.util.ResourceUtils;
import com.evvero.phone.widget.SmallTipLayout;
import com.evvero.util.NetworkUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.ranks.Rank;
import com.ximalaya.ting.android.opensdk.model.ranks.RankList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class XmMainActivity extends AbsActivityLogin implements View.OnClickListener {

    private final String logTag = XmMainActivity.class.getSimpleName();

    private Activity activity;
    private PhoneAccountRuntime session;

    private GridLayout categoryGrid;
    private SmallTipLayout categoryTipLayout;
    private GridLayout rankGrid;
    private SmallTipLayout rankTipLayout;

    private final int columnCount = 3;
    /**
     * Integer tags set on the two "more" cells. onClick tells them apart by value, so the two must
     * differ.
     */
    private final int categoryMoreTag = 2000;
    private final int rankMoreTag = 3000;

    /**
     * Lists behind the grids. Whether each is empty decides if the cache is read, if a failure
     * retries and if the offline tip shows.
     */
    private List<Category> categories = new ArrayList<Category>();
    private List<Rank> ranks = new ArrayList<>();

    /**
     * Retries made after failures. They are reset only in loadData, so a reload from the tip
     * continues from where the count stopped.
     */
    private int rankRetryCount = 0;
    private int categoryRetryCount = 0;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_xm_main);
        activity = this;
        session = PhoneApplication.getInstance().getAccountRuntime();
        initViews();
        loadData();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    private void initViews() {
        categoryGrid = (GridLayout) findViewById(R.id.ximalaya_category_layout);
        rankGrid = (GridLayout) findViewById(R.id.ximalaya_rank_layout);
        categoryTipLayout = (SmallTipLayout) findViewById(R.id.category_small_tip_layout);
        rankTipLayout = (SmallTipLayout) findViewById(R.id.rank_small_tip_layout);
        // A reload requests again directly without resetting the count. Once the count has reached
        // 3 with nothing shown, a failed reload goes straight back to the tip.
        categoryTipLayout.setOnReloadDataListener(new SmallTipLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                loadCategories();
            }
        });
        rankTipLayout.setOnReloadDataListener(new SmallTipLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                loadRanks();
            }
        });
        // titleRightIcon comes from the base class and shows the icon returned by
        // getRightTitleIcon.
        titleRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XmMainActivity.this, XmSearchActivity.class);
                startActivity(intent);
            }
        });
        // These three layouts use the activity's onClick, which matches their view ids before it
        // looks at tags.
        findViewById(R.id.more_layout).setOnClickListener(this);
        findViewById(R.id.guess_you_like_layout).setOnClickListener(this);
        findViewById(R.id.high_quality_layout).setOnClickListener(this);
    }

    private void loadData() {
        // The cache is read before any request, so the grids have content while loading or
        // offline.
        loadCachedRanks();
        loadCachedCategories();

        if (NetworkUtil.isNetworkAvailable(PhoneApplication.getInstance())) {
            // Reset here so each loadData starts with three fresh retries per list.
            rankRetryCount = 0;
            categoryRetryCount = 0;
            loadCategories();
            loadRanks();
        } else {
            // Offline with nothing cached, the reload tip is shown at once instead of a loading
            // state.
            if (categories.isEmpty()) {
                categoryTipLayout.showReloadTip();
            }
            if (ranks.isEmpty()) {
                rankTipLayout.showReloadTip();
            }
        }
    }

    private void loadCachedRanks() {
        // The cache is read only when the list is empty, so a list already loaded is not replaced
        // by older cached data.
        if (ranks.isEmpty()) {
            RankList oldRankList = HttpCache.load(RankList.class);
            if (oldRankList != null) {
                List<Rank> rankList = oldRankList.getRankList();
                ranks.clear();
                ranks.addAll(rankList);
                // 2 by 2 gives four cells: three ranks and the "more" cell.
                fillRankGrid(2, 2);
            }
        }
    }

    private void loadRanks() {
        rankTipLayout.showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("rank_type", "1");
        CommonRequest.getRankList(params, new IDataCallBack<RankList>() {
            @Override
            public void onSuccess(RankList rankList) {
                showRanks(rankList);
            }

            @Override
            public void onError(int i, String s) {
                // Retries happen only while nothing is shown. If a cached or earlier list is
                // present, the loading state is cleared and that list stays.
                if (ranks.isEmpty()) {
                    retryLoadRanks();
                } else {
                    rankTipLayout.hideContent();
                }
            }
        });
    }

    private void retryLoadRanks() {
        // After the first failure the count is 0, so another request goes out and the count
        // becomes 1. The fourth failure finds the count at 3 and shows the reload tip, four
        // requests in all.
        if (rankRetryCount < 3) {
            loadRanks();
            rankRetryCount++;
        } else {
            rankTipLayout.showReloadTip();
        }
    }

    private void showRanks(RankList rankList) {
        List<Rank> rankEntries = rankList.getRankList();
        // The list is cleared and refilled in place, so the field keeps pointing to the same List
        // object.
        ranks.clear();
        ranks.addAll(rankEntries);
        fillRankGrid(2, 2);
        // The whole reply is saved so loadCachedRanks can restore it on the next start.
        HttpCache.save(rankList);
        rankTipLayout.hideContent();
    }

    private void loadCachedCategories() {
        if (categories.isEmpty()) {
            CategoryList oldCategoryList = HttpCache.load(CategoryList.class);
            if (oldCategoryList != null) {
                List<Category> categoryList = oldCategoryList.getCategories();
                categories.clear();
                categories.addAll(categoryList);
                // 4 by 2 gives eight cells: seven categories and the "more" cell.
                fillCategoryGrid(4, 2);
            }
        }
    }

    private void loadCategories() {
        categoryTipLayout.showLoading();
        Map<String, String> params = new HashMap<String, String>();
        // The params map is empty, so the category request is sent with no filters.
        CommonRequest.getCategories(params, new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList categoryList) {
                showCategories(categoryList);
            }

            @Override
            public void onError(int code, String message) {
                if (categories.isEmpty()) {
                    retryLoadCategories();
                } else {
                    categoryTipLayout.hideContent();
                }
            }
        });
    }

    private void retryLoadCategories() {
        if (categoryRetryCount < 3) {
            loadCategories();
            categoryRetryCount++;
        } else {
            categoryTipLayout.showReloadTip();
        }
    }

    private void showCategories(CategoryList categoryList) {
        // The local name hides the field, hence the this.categories below.
        List<Category> categories = categoryList.getCategories();
        this.categories.clear();
        this.categories.addAll(categories);
        fillCategoryGrid(4, 2);
        HttpCache.save(categoryList);
        categoryTipLayout.hideContent();
    }

    // The last cell of the grid is always the "more" entry
    private void fillCategoryGrid(int rowCount, int columnCount) {
        // Views are removed first because the grid is rebuilt for both the cached fill and the
        // fresh fill, and cells would otherwise pile up.
        categoryGrid.removeAllViews();
        int curIndex = 0;
        // The parameter columnCount hides the field of the same name, so the grid shape comes only
        // from the caller.
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                View categoryItem = View.inflate(activity, R.layout.xm_category_item, null);
                ImageView categoryIcon = (ImageView) categoryItem.findViewById(R.id.icon_iv);
                TextView categoryName = (TextView) categoryItem.findViewById(R.id.name_tv);
                // The "more" check comes first, so the last cell shows "more" even when more
                // categories exist.
                if (row == rowCount - 1 && column == columnCount - 1) {
                    categoryIcon.setImageResource(CategoryIconMap.getCategoryIcon(1000L));
                    categoryName.setText("更多分类");
                    categoryItem.setTag(categoryMoreTag);
                } else if (row * columnCount + column < categories.size()) {
                    Category category = categories.get(curIndex);
                    // The same default drawable serves as both placeholder and fallback for the
                    // remote image.
                    Drawable defaultDrawable = activity.getResources().getDrawable(R.drawable.category_novel);
                    categoryIcon.setImageDrawable(ImageLoader.load(category.getCoverUrlSmall(), defaultDrawable, defaultDrawable));
                    categoryName.setText(category.getCategoryName());
                    categoryItem.setTag(category);
                }
                // Every cell, blank ones included, routes to onClick, which acts only on the tag.
                categoryItem.setOnClickListener(this);
                GridLayout.LayoutParams params = createCellParams(row, column);
                categoryGrid.addView(categoryItem, params);
                curIndex++;
            }
        }
    }

    // The last cell of the grid is always the "more" entry
    private void fillRankGrid(int rowCount, int columnCount) {
        rankGrid.removeAllViews();
        int curIndex = 0;
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                View rankTypeItem = View.inflate(activity, R.layout.xm_rank_type_item, null);
                ImageView rankIcon = (ImageView) rankTypeItem.findViewById(R.id.icon_iv);
                TextView rankName = (TextView) rankTypeItem.findViewById(R.id.name_tv);
                if (row == rowCount - 1 && column == columnCount - 1) {
                    // The rank "more" cell uses a drawable resource, while the category one maps
                    // id 1000 through CategoryIconMap.
                    rankIcon.setImageDrawable(ResourceUtils.getDrawableRes(R.drawable.ic_rank_more));
                    rankName.setText("更多榜单");
                    rankTypeItem.setTag(rankMoreTag);
                } else if (row * columnCount + column < ranks.size()) {
                    Rank rankEntry = ranks.get(curIndex);
                    Drawable defaultDrawable = ResourceUtils.getDrawableRes(R.drawable.album_cover_default);
                    rankIcon.setImageDrawable(ImageLoader.load(rankEntry.getCoverUrl(), defaultDrawable, defaultDrawable));
                    rankName.setText(rankEntry.getRankTitle());
                    rankTypeItem.setTag(rankEntry);
                }
                rankTypeItem.setOnClickListener(this);
                GridLayout.LayoutParams params = createCellParams(row, column);
                rankGrid.addView(rankTypeItem, params);
                curIndex++;
            }
        }
    }

    private GridLayout.LayoutParams createCellParams(int row, int column) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        GridLayout.Spec rowSpec = GridLayout.spec(row);
        GridLayout.Spec columnSpec = GridLayout.spec(column);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
        // Each cell is half the screen width, which matches the two columns both fill calls use.
        params.width = screenWidth / 2;
        return params;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_layout) {
            Intent xmRecommendActivity = new Intent(activity, XmRecommendMainActivity.class);
            startActivity(xmRecommendActivity);
        } else if (v.getId() == R.id.guess_you_like_layout) {
            Intent intent = new Intent(activity, XmGuessYouLikeActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.high_quality_layout) {
            Intent intent = new Intent(activity, XmHighQualityListActivity.class);
            startActivity(intent);
        } else {
            // Grid cells carry a Category, Rank or Integer tag; blank cells carry none and are
            // skipped by the null check.
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof DiscoveryRecommendAlbums) {
                    DiscoveryRecommendAlbums recommendAlbum = (DiscoveryRecommendAlbums) tag;
                    Toast.makeText(activity, "点击了" + recommendAlbum.getCategoryName(), Toast.LENGTH_SHORT).show();
                } else if (tag instanceof Category) {
                    Category category = (Category) tag;
                    Intent intent = new Intent(activity, XmCategoryAlbumListActivity.class);
                    intent.putExtra("BUNDLE_KEY_CATEGORY_ID", category.getId());
                    intent.putExtra("BUNDLE_KEY_CATEGORY_NAME", category.getCategoryName());
                    startActivity(intent);
                } else if (tag instanceof Rank) {
                    Rank rank = (Rank) tag;
                    String contentType = rank.getRankContentType();
                    // Only the "track" and "album" content types open a screen. Any other value
                    // makes the tap do nothing.
                    if ("track".equals(contentType)) {
                        Intent intent = new Intent(activity, XmRankTrackListActivity.class);
                        intent.putExtra("BUNDLE_KEY_RANK_KEY", rank.getRankKey());
                        intent.putExtra("BUNDLE_KEY_RANK_TITLE", rank.getRankTitle());
                        startActivity(intent);
                    } else if ("album".equals(contentType)) {
                        Intent intent = new Intent(activity, XmRankAlbumListActivity.class);
                        intent.putExtra("BUNDLE_KEY_RANK_KEY", rank.getRankKey());
                        intent.putExtra("BUNDLE_KEY_RANK_TITLE", rank.getRankTitle());
                        startActivity(intent);
                    }
                } else if (tag instanceof Integer) {
                    // Integer tags are compared by value, so the two "more" cells open different
                    // lists.
                    if (((Integer) tag).intValue() == categoryMoreTag) {
                        Intent intent = new Intent(activity, XmCategoryListActivity.class);
                        startActivity(intent);
                    } else if (((Integer) tag).intValue() == rankMoreTag) {
                        Intent intent = new Intent(activity, XmRankListActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected int getRightTitleMode() {
        return 5;
    }

    @Override
    protected int getRightTitleIcon() {
        return R.drawable.center_right_search_selector;
    }

    @Override
    protected String getTitleText() {
        return "分类管理";
    }
}
