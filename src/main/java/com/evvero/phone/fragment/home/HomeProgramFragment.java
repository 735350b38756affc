/*
 * Fills two grids on a home tab, one of program categories and one of rank lists, plus three fixed
 * entry rows that open other screens. loadContent first draws whatever is in memory or in
 * HttpCache, then, when the network is up, requests fresh lists through the SDK's CommonRequest.
 * Each success replaces the shared list, redraws its grid and saves the response back to the
 * cache. A failure with nothing on screen retries up to three times, after which the
 * SmallTipLayout offers a reload. Grid cells and entry rows send taps to onClick, which picks the
 * target screen from the view id or from the object stored as the cell's tag.
 */
package com.evvero.phone.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.image.ImageLoader;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.LiveMainActivity;
import com.evvero.phone.activity.xm.XmCategoryAlbumListActivity;
import com.evvero.phone.activity.xm.XmCategoryListActivity;
import com.evvero.phone.activity.xm.XmGuessYouLikeActivity;
import com.evvero.phone.activity.xm.XmHighQualityListActivity;
import com.evvero.phone.activity.xm.XmRankAlbumListActivity;
import com.evvero.phone.activity.xm.XmRankListActivity;
import com.evvero.phone.activity.xm.XmRankTrackListActivity;
import com.evvero.phone.util.HttpCache;
import com.evvero.phone.util.ResourceUtils;
import com.evvero.phone.util.ViewUtil;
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

/**
 * Implements OnClickListener so one handler serves the fixed entry rows and every grid cell built
 * at runtime.
 */
public class HomeProgramFragment extends Fragment implements View.OnClickListener {

    private final String TAG = HomeRecommendFragment.class.getSimpleName();

    private Activity activity;
    private PhoneAccountRuntime dataManager;
    private View rootView;

    private final int spanCount = 3;

    /**
     * Integer tags for "more" cells; onClick compares an Integer tag against these values, and
     * fillRankGrid puts RANK_MORE_TAG on its last cell.
     */
    private final int CATEGORY_MORE_TAG = 2000;
    private final int RANK_MORE_TAG = 3000;

    /**
     * These lists belong to the fragment rather than its view, so when onCreateView runs again on
     * the same instance the load*Cache methods redraw from them without reading the cache. Each
     * network success clears and refills a list in place.
     */
    private List<Category> categories = new ArrayList<>();
    private List<Rank> ranks = new ArrayList<>();

    private GridLayout categoryLayout;
    private GridLayout rankLayout;
    private SmallTipLayout categoryTipLayout;
    private SmallTipLayout rankTipLayout;

    /**
     * Count the extra attempts made after a failed request with no data on screen. They are reset
     * only in loadContent when the network is available, so a reload from the tip after the limit
     * is reached makes one attempt and then shows the reload tip again.
     */
    private int rankRetryCount = 0;
    private int categoryRetryCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v(TAG, "onCreate");

        activity = getActivity();

        dataManager = PhoneApplication.getInstance().getAccountRuntime();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_xm, container, false);

        // Views must be bound before loadContent, which draws into the grids and tip layouts
        // straight away from cached data.
        bindViews(rootView);

        loadContent();

        return rootView;
    }

    /**
     * Looks up both grids and their tip layouts, wires each tip's reload action to a new request
     * for its own list, and sends taps on the three fixed rows to onClick.
     */
    private void bindViews(View view) {
        categoryLayout = (GridLayout) view.findViewById(R.id.ximalaya_category_layout);
        rankLayout = (GridLayout) view.findViewById(R.id.ximalaya_rank_layout);

        categoryTipLayout = (SmallTipLayout) view.findViewById(R.id.category_small_tip_layout);
        rankTipLayout = (SmallTipLayout) view.findViewById(R.id.rank_small_tip_layout);

        categoryTipLayout.setOnReloadDataListener(new SmallTipLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                requestCategories();
            }
        });

        rankTipLayout.setOnReloadDataListener(new SmallTipLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                requestRanks();
            }
        });

        View liveLayout = view.findViewById(R.id.live_layout);
        liveLayout.setOnClickListener(this);
        View guessYouLikeLayout = view.findViewById(R.id.guess_you_like_layout);
        guessYouLikeLayout.setOnClickListener(this);
        View highQualityLayout = view.findViewById(R.id.high_quality_layout);
        highQualityLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Cached data is drawn before any request, so the grids are already filled while the network
     * call is pending. When offline, the reload tip appears only for a list that is still empty
     * after the cache step.
     */
    private void loadContent() {
        loadRankCache();
        loadCategoryCache();

        if (NetworkUtil.isNetworkAvailable(PhoneApplication.getInstance())) {
            // A fresh load allows each list three retries again.
            rankRetryCount = 0;
            categoryRetryCount = 0;

            requestCategories();
            requestRanks();
        } else {
            if (categories.isEmpty()) {
                categoryTipLayout.showReloadTip();
            }

            if (ranks.isEmpty()) {
                rankTipLayout.showReloadTip();
            }
        }
    }

    /**
     * If ranks are already in memory, only the grid is redrawn; otherwise a cached RankList, when
     * present, replaces them. The grid is fixed at 2 by 2, which gives three rank cells and a
     * closing "more" cell.
     */
    private void loadRankCache() {
        if (ranks.isEmpty()) {
            RankList rankList = HttpCache.load(RankList.class);
            if (rankList != null) {
                List<Rank> ranksList = rankList.getRankList();
                this.ranks.clear();
                this.ranks.addAll(ranksList);

                fillRankGrid(2, 2);
            }
        } else {
            fillRankGrid(2, 2);
        }
    }

    /**
     * 获取排行榜
     */
    private void requestRanks() {
        // The tip shows a loading state here; onSuccess hides it again, and onError either hides
        // it or retries.
        rankTipLayout.showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("rank_type", "1");

        CommonRequest.getRankList(params, new IDataCallBack<RankList>() {
            @Override
            public void onSuccess(RankList rankList) {
                // The callback can arrive after the fragment has been detached; returning here
                // keeps it from touching the views and resources of a fragment that is no longer
                // added.
                if (!HomeProgramFragment.this.isAdded()) {
                    return;
                }

                List<Rank> ranksList = rankList.getRankList();
                HomeProgramFragment.this.ranks.clear();
                HomeProgramFragment.this.ranks.addAll(ranksList);

                fillRankGrid(2, 2);

                // Saved after drawing so that the next loadRankCache can show these ranks without
                // a network.
                HttpCache.save(rankList);

                rankTipLayout.hideContent();
            }

            @Override
            public void onError(int i, String s) {
                if (!HomeProgramFragment.this.isAdded()) {
                    return;
                }
                // When ranks are already shown, whether from the cache or an earlier success, a
                // failure keeps them and does not retry.
                if (!HomeProgramFragment.this.ranks.isEmpty()) {
                    rankTipLayout.hideContent();
                    return;
                }

                retryRanks();
            }
        });
    }

    /**
     * Each call below the limit sends one more request, so a list gets at most three retries after
     * its first failure, four requests in all. The next failure after that shows the reload tip.
     */
    private void retryRanks() {
        if (rankRetryCount < 3) {
            requestRanks();
            rankRetryCount += 1;
        } else {
            rankTipLayout.showReloadTip();
        }
    }

    /**
     * Uses the same cache-or-memory logic as loadRankCache, but the row count follows the list
     * size: (size + 1) / 2 rows of two, so 7 categories give 4 rows with one empty cell.
     */
    private void loadCategoryCache() {
        if (categories.isEmpty()) {
            CategoryList categoryList = HttpCache.load(CategoryList.class);
            if (categoryList != null) {
                List<Category> categoryList2 = categoryList.getCategories();
                this.categories.clear();
                this.categories.addAll(categoryList2);

                fillCategoryGrid((categories.size() + 1) / 2, 2);
            }
        } else {
            fillCategoryGrid((categories.size() + 1) / 2, 2);
        }
    }

    /**
     * 请求分类数据
     */
    private void requestCategories() {
        categoryTipLayout.showLoading();

        Map<String, String> params = new HashMap<>();

        CommonRequest.getCategories(params, new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList categoryList) {
                if (!HomeProgramFragment.this.isAdded()) {
                    return;
                }

                List<Category> categoryList1 = categoryList.getCategories();
                HomeProgramFragment.this.categories.clear();
                HomeProgramFragment.this.categories.addAll(categoryList1);

                fillCategoryGrid((HomeProgramFragment.this.categories.size() + 1) / 2, 2);

                HttpCache.save(categoryList);

                categoryTipLayout.hideContent();
            }

            @Override
            public void onError(int i, String s) {
                if (!HomeProgramFragment.this.isAdded()) {
                    return;
                }
                // As with ranks, a failure while categories are on screen keeps them and skips
                // retrying.
                if (!HomeProgramFragment.this.categories.isEmpty()) {
                    categoryTipLayout.hideContent();
                    return;
                }

                retryCategories();
            }
        });
    }

    /**
     * Mirrors retryRanks with its own counter, so the two lists use up their retries
     * independently.
     */
    private void retryCategories() {
        if (categoryRetryCount < 3) {
            requestCategories();
            categoryRetryCount += 1;
        } else {
            categoryTipLayout.showReloadTip();
        }
    }

    /**
     * 列表分类GridLayout中填入数据
     */
    private void fillCategoryGrid(int rowCount, int columnCount) {
        // Rebuilds the grid from scratch each time. addRowCount counts the spacer rows inserted so
        // far, and every later data row is shifted down by it in the grid.
        int addRowCount = 0;
        int categoryIndex = 0;
        categoryLayout.removeAllViews();

        for (int row = 0; row < rowCount; row ++) {
            // A spacer row goes before every third data row except the first. With 7 rows, spacers
            // land before data rows 3 and 6, so data row 3 sits in grid row 4 and data row 6 in
            // grid row 8.
            if (row % 3 == 0 && (row / 3) > 0) {
                View space = View.inflate(activity, R.layout.xm_list_space_item, null);
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

                GridLayout.Spec rowSpec = GridLayout.spec(row + addRowCount);
                // The spacer spans both columns, is as wide as the screen and is 10 dp high.
                GridLayout.Spec columnSpec = GridLayout.spec(0, 2);
                GridLayout.LayoutParams param = new GridLayout.LayoutParams(rowSpec, columnSpec);
                param.width = screenWidth;
                param.height = ViewUtil.dpToPx(getResources().getDisplayMetrics(), 10.0F);
                categoryLayout.addView(space, param);

                addRowCount += 1;
            }

            for (int column = 0; column < columnCount; column ++, categoryIndex ++) {
                View item = View.inflate(activity, R.layout.xm_category_item, null);
                ImageView iconIv = (ImageView) item.findViewById(R.id.icon_iv);
                TextView nameTv = (TextView) item.findViewById(R.id.name_tv);

                // Cells past the end of the list are still added, blank and without a tag, so the
                // last row keeps both columns; onClick ignores them because their tag is null.
                // categoryIndex advances in step with row * columnCount + column, so both name the
                // same position.
                if (row * columnCount + column < categories.size()) {
                    Category category = categories.get(categoryIndex);
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.category_novel);
                    iconIv.setImageDrawable(ImageLoader.load(category.getCoverUrlSmall(), drawable, drawable));

                    nameTv.setText(category.getCategoryName());

                    item.setTag(category);
                }

                item.setOnClickListener(this);

                categoryLayout.addView(item, createCellParams(row + addRowCount, column));
            }
        }
    }

    /**
     * 将排名数据添加到GridLayout中
     */
    private void fillRankGrid(int rowCount, int columnCount) {
        // rankIndex follows row * columnCount + column. The last cell is always the "more ranks"
        // entry, so a 2 by 2 grid shows at most the first three ranks; cells with no rank left
        // stay blank and untagged.
        int rankIndex = 0;
        rankLayout.removeAllViews();

        for (int row = 0; row < rowCount; row ++) {

            for (int column = 0; column < columnCount; column ++, rankIndex ++) {
                View item = View.inflate(activity, R.layout.xm_rank_type_item, null);
                ImageView iconIv = (ImageView) item.findViewById(R.id.icon_iv);
                TextView nameTv = (TextView) item.findViewById(R.id.name_tv);

                if (row == rowCount - 1 && column == columnCount - 1) {
                    iconIv.setImageDrawable(ResourceUtils.getDrawableRes(R.drawable.ic_rank_more));
                    nameTv.setText("更多榜单");

                    item.setTag(RANK_MORE_TAG);
                } else if (row * columnCount + column < ranks.size()) {

                    Rank rank = ranks.get(rankIndex);
                    Drawable drawable = ResourceUtils.getDrawableRes(R.drawable.album_cover_default);
                    iconIv.setImageDrawable(ImageLoader.load(rank.getCoverUrl(), drawable, drawable));
                    nameTv.setText(rank.getRankTitle());

                    item.setTag(rank);
                }

                item.setOnClickListener(this);

                // Rank rows have no spacers, so the loop's row index is used directly.
                rankLayout.addView(item, createCellParams(row, column));
            }
        }
    }

    /**
     * Each cell is half the screen wide, matching the two columns both grids are built with.
     */
    private GridLayout.LayoutParams createCellParams(int row, int column) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        GridLayout.Spec rowSpec = GridLayout.spec(row);
        GridLayout.Spec columnSpec = GridLayout.spec(column);
        GridLayout.LayoutParams param = new GridLayout.LayoutParams(rowSpec, columnSpec);
        param.width = screenWidth / 2;

        return param;
    }

    /**
     * The three fixed rows are matched by view id. Every other view is a grid cell whose tag picks
     * the target, and a cell without a tag does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_layout) {
            startActivity(new Intent(activity, LiveMainActivity.class));
        } else if (v.getId() == R.id.guess_you_like_layout) {
            startActivity(new Intent(activity, XmGuessYouLikeActivity.class));
        } else if (v.getId() == R.id.high_quality_layout) {
            startActivity(new Intent(activity, XmHighQualityListActivity.class));
        } else {

            Object tag = v.getTag();

            if (tag == null) {
                return;
            }

            // A DiscoveryRecommendAlbums tag only raises a toast with its category name.
            if (tag instanceof DiscoveryRecommendAlbums) {
                DiscoveryRecommendAlbums album = (DiscoveryRecommendAlbums) tag;
                Toast.makeText(activity, "点击了" + album.getCategoryName(), Toast.LENGTH_SHORT).show();

            } else if (tag instanceof  Category) {
                Category category = (Category) tag;

                Intent i = new Intent(activity, XmCategoryAlbumListActivity.class);
                // The category id and name travel as extras under these keys.
                i.putExtra("BUNDLE_KEY_CATEGORY_ID", category.getId());
                i.putExtra("BUNDLE_KEY_CATEGORY_NAME", category.getCategoryName());

                startActivity(i);
            } else if (tag instanceof Rank) {
                Rank rank = (Rank) tag;

                // The rank's content type picks the list screen: "track" opens a track list,
                // "album" opens an album list, and any other type is ignored.
                String type = rank.getRankContentType();

                if ("track".equals(type)) {
                    Intent i = new Intent(activity, XmRankTrackListActivity.class);
                    i.putExtra("BUNDLE_KEY_RANK_KEY", rank.getRankKey());
                    i.putExtra("BUNDLE_KEY_RANK_TITLE", rank.getRankTitle());

                    startActivity(i);
                } else if ("album".equals(type)) {
                    Intent i = new Intent(activity, XmRankAlbumListActivity.class);
                    i.putExtra("BUNDLE_KEY_RANK_KEY", rank.getRankKey());
                    i.putExtra("BUNDLE_KEY_RANK_TITLE", rank.getRankTitle());

                    startActivity(i);
                }

            } else if (tag instanceof Integer) {
                // The instanceof check above guarantees this cast unboxes an Integer.
                // CATEGORY_MORE_TAG opens the full category list and RANK_MORE_TAG the full rank
                // list.
                if ((int) tag == CATEGORY_MORE_TAG) {
                    startActivity(new Intent(activity, XmCategoryListActivity.class));
                } else if ((int) tag == RANK_MORE_TAG) {
                    startActivity(new Intent(activity, XmRankListActivity.class));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
