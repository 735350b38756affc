/*
 * Shows two tile grids, one of categories and one of rank lists, fetched through the SDK's
 * CommonRequest, plus three fixed entries that open other screens. When the view is created,
 * loadData first fills each grid from HttpCache and then, if the network is up, requests fresh
 * lists. Each successful reply replaces its list, redraws its grid, saves the reply to the cache
 * and hides the tip layout. A failed reply retries while its list is still empty and finally shows
 * a reload tip whose button requests again. onClick routes taps by view id first, then by the tag
 * each tile carries.
 */
package com.evvero.phone.activity.xm;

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
public class XmCategoryFragment extends Fragment implements View.OnClickListener {

    private final String tag = XmCategoryFragment.class.getSimpleName();
    private PhoneAccountRuntime appComponent;
    private Activity activity;

    private final int itemsPerColumnCount = 3;
    /**
     * Tag value of the last category tile; onClick matches it to open XmCategoryListActivity. It
     * must differ from rankMoreTagId so the two "more" tiles route to different screens.
     */
    private final int itemsPerRowCount = 2000;

    private GridLayout categoryGrid;
    private GridLayout rankGrid;

    private SmallTipLayout categoryTipLayout;
    private SmallTipLayout rankTipLayout;

    /**
     * Tag value of the last rank tile; onClick matches it to open XmRankListActivity.
     */
    private final int rankMoreTagId = 3000;

    /**
     * Shared by the cache loaders and the network callbacks. Whether a list is empty decides if
     * the cache is read, if a failed request retries and if a reload tip appears.
     */
    private List<Category> categories = new ArrayList<>();
    private List<Rank> ranks = new ArrayList<>();
    /**
     * Retries already made after failures. loadData sets both back to 0 before each round of
     * requests.
     */
    private int rankRetryCount = 0, categoryRetryCount = 0;

    public XmCategoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(tag, "onCreate");
        // Kept for inflating tiles, reading resources and building intents; onAttach also
        // refreshes it.
        activity = getActivity();
        appComponent = PhoneApplication.getInstance().getAccountRuntime();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xm_category_fragment, container, false);
        // initViews must run before loadData, because loadData and the grid fillers use the grids
        // and tip layouts it looks up.
        initViews(view);
        loadData();
        return view;
    }

    private void loadData(){
        //加载缓存分类列表、排行
        loadCachedRanks();
        loadCachedCategories();

        // The counters are reset only here, so each fresh round of requests gets its own three
        // retries.
        if(NetworkUtil.isNetworkAvailable(PhoneApplication.getInstance())){
            rankRetryCount = 0;
            categoryRetryCount = 0;
            requestCategories();
            requestRanks();
        }else{
            // Offline, a grid the cache filled is kept as it is; only a list the cache left empty
            // gets a reload tip.
            if(categories.isEmpty()){
                categoryTipLayout.showReloadTip();
            }
            if(ranks.isEmpty()){
                rankTipLayout.showReloadTip();
            }
        }
    }

    private void loadCachedRanks(){
        // The cache is read only while the list is empty, so items already held are not
        // overwritten by cached data.
        if(ranks.isEmpty()){
            RankList rankList = HttpCache.load(RankList.class);
            if(rankList != null) {
                List<Rank> result = rankList.getRankList();
                ranks.clear();
                ranks.addAll(result);
                // Two rows of two give three rank tiles plus the "more ranks" tile.
                fillRankGrid(2, 2);
            }
        }

    }

    private void requestRanks() {
        // Shown on every attempt, retries included; a success, or a failure while tiles are
        // already on screen, hides it again.
        rankTipLayout.showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("rank_type", "1");
        CommonRequest.getRankList(params, new IDataCallBack<RankList>() {
            @Override
            public void onSuccess(RankList rankList) {
                // The reply replaces the whole list, so the grid never mixes old and new ranks,
                // and it is cached for the next time the view is created.
                List<Rank> result = rankList.getRankList();
                ranks.clear();
                ranks.addAll(result);
                fillRankGrid(2, 2);
                HttpCache.save(rankList);
                rankTipLayout.hideContent();
            }

            @Override
            public void onError(int i, String s) {
                // With tiles already on screen, for example from the cache, the failure is dropped
                // and those tiles stay. Retries happen only when there is nothing to show.
                if(ranks.isEmpty()){
                    retryRequestRanks();
                }else{
                    rankTipLayout.hideContent();
                }
            }
        });

    }

    //重复获取排行列表三次
    private void retryRequestRanks(){
        // Three retries follow the first request. With the count at 0, 1 and 2 a new request goes
        // out; once it reaches 3, the next failure shows the reload tip. That makes at most four
        // requests per round.
        if(rankRetryCount <3) {
            requestRanks();
            rankRetryCount++;
        }else{
            rankTipLayout.showReloadTip();
        }
    }

    private void loadCachedCategories(){
        if(categories.isEmpty()){
            CategoryList categoryList = HttpCache.load(CategoryList.class);
            if(categoryList != null) {
                List<Category> result = categoryList.getCategories();
                categories.clear();
                categories.addAll(result);
                // Four rows of two give seven category tiles plus the "more categories" tile.
                fillCategoryGrid(4, 2);
            }
        }
    }

    private void requestCategories() {
        categoryTipLayout.showLoading();
        Map<String, String> params = new HashMap<String, String>();
        CommonRequest.getCategories(params, new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList categoryList) {
                List<Category> result = categoryList.getCategories();
                categories.clear();
                categories.addAll(result);
                fillCategoryGrid(4, 2);//显示4行，每行两个分类
                HttpCache.save(categoryList);
                categoryTipLayout.hideContent();
            }

            @Override
            public void onError(int i, String s) {
                // As with ranks, a failure retries only while no category tile is on screen.
                if(categories.isEmpty()){
                    retryRequestCategories();
                }else{
                    categoryTipLayout.hideContent();
                }
            }
        });
    }

    //重复获取分类列表三次
    private void retryRequestCategories(){
        // Same three-retry limit as retryRequestRanks, counted separately.
        if(categoryRetryCount <3) {
            requestCategories();
            categoryRetryCount++;
        }else{
            categoryTipLayout.showReloadTip();
        }
    }

    private void initViews(View view){
        categoryGrid = (GridLayout)view.findViewById(R.id.ximalaya_category_layout);
        rankGrid = (GridLayout)view.findViewById(R.id.ximalaya_rank_layout);

        categoryTipLayout = (SmallTipLayout)view.findViewById(R.id.category_small_tip_layout);
        rankTipLayout = (SmallTipLayout)view.findViewById(R.id.rank_small_tip_layout);

        // A reload tap requests again directly, without resetting categoryRetryCount.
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
        // These three entries have fixed ids, which onClick checks before it looks at tags.
        view.findViewById(R.id.more_layout).setOnClickListener(this);
        view.findViewById(R.id.guess_you_like_layout).setOnClickListener(this);
        view.findViewById(R.id.high_quality_layout).setOnClickListener(this);
    }


    private void fillCategoryGrid(int rows, int columns){
        // The grid is rebuilt from scratch on each call, since both the cache and the network
        // reply fill it.
        categoryGrid.removeAllViews();
        int index = 0;
        // Cells are visited row by row, and index is incremented for every cell, so it equals row
        // * columns + column. For example, with 2 columns the cell at row 1, column 0 shows item
        // 2.
        for(int row=0; row<rows; row++){
            for(int column=0; column<columns; column++){
                View itemView = View.inflate(activity, R.layout.xm_category_item, null);
                itemView.setOnClickListener(this);

                ImageView iconView = (ImageView)itemView.findViewById(R.id.icon_iv);
                TextView nameView = (TextView)itemView.findViewById(R.id.name_tv);
                // The bottom-right cell is always the "more categories" tile, whatever the list
                // size. In a 4x2 grid it takes the eighth cell, so at most seven categories
                // appear.
                if ((row == (rows - 1)) && (column == (columns - 1))) {    //最后一列
                    iconView.setImageResource(CategoryIconMap.getCategoryIcon(1000L));
                    nameView.setText("更多分类");
                    // This Integer tag is how onClick recognises the tile.
                    itemView.setTag(itemsPerRowCount);
                }else{
                    // Cells past the end of the list get no data and no tag. They are still added,
                    // stay blank, and taps on them are ignored.
                    if((row * columns + column) < categories.size()){
                        Category category = categories.get(index);
                        Drawable category_novel = activity.getResources().getDrawable(R.drawable.category_novel);
                        // The same placeholder drawable is passed as both the second and third
                        // argument of ImageLoader.load.
                        iconView.setImageDrawable(ImageLoader.load(category.getCoverUrlSmall(), category_novel, category_novel));

                        nameView.setText(category.getCategoryName());
                        // onClick reads this Category tag to open the category's album list.
                        itemView.setTag(category);
                    }
                }
                categoryGrid.addView(itemView, createItemParams(row, column));
                index++;
            }
        }
    }

    private void fillRankGrid(int rows, int columns){
        // Same layout rule as fillCategoryGrid. In a 2x2 grid the fourth cell is "more ranks", so
        // up to three ranks show.
        rankGrid.removeAllViews();
        int index = 0;
        for(int row=0; row<rows; row++){
            for(int column=0; column<columns; column++){
                View itemView = View.inflate(activity, R.layout.xm_rank_type_item, null);
                itemView.setOnClickListener(this);
                ImageView iconView = (ImageView)itemView.findViewById(R.id.icon_iv);
                TextView nameView = (TextView)itemView.findViewById(R.id.name_tv);

                if ((row == (rows - 1)) && (column == (columns - 1))) {    //最后一列
                    iconView.setImageDrawable(ResourceUtils.getDrawableRes(R.drawable.ic_rank_more));
                    nameView.setText("更多榜单");
                    itemView.setTag(rankMoreTagId);

                }else{
                    if((row * columns + column) < ranks.size()){
                        Rank rank = ranks.get(index);
                        Drawable default_icon = ResourceUtils.getDrawableRes(R.drawable.album_cover_default);
                        iconView.setImageDrawable(ImageLoader.load(rank.getCoverUrl(), default_icon, default_icon));
                        nameView.setText(rank.getRankTitle());
                        // onClick picks the target screen from this Rank's content type.
                        itemView.setTag(rank);
                    }
                }
                rankGrid.addView(itemView, createItemParams(row, column));
                index++;
            }
        }
    }

    private GridLayout.LayoutParams createItemParams(int row, int column){
        // Each tile is half the screen width, so two columns span it; on a 1080-pixel-wide screen
        // every tile is 540 pixels wide.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        GridLayout.Spec row_spec = GridLayout.spec(row);
        GridLayout.Spec column_spec = GridLayout.spec(column);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(row_spec, column_spec);
        params.width = width/2;
        return params;
    }

    @Override
    public void onClick(View v) {
        // Fixed entries are matched by id first, and each branch returns so the view's tag is
        // never examined.
        if(v.getId() == R.id.more_layout){
            startActivity(new Intent(activity, XmRecommendMainActivity.class));
            return;
        }
        if(v.getId() == R.id.guess_you_like_layout){
            startActivity(new Intent(activity, XmGuessYouLikeActivity.class));
            return;
        }
        if(v.getId() == R.id.high_quality_layout){
            startActivity(new Intent(activity, XmHighQualityListActivity.class));
            return;
        }
        // Untagged views, such as blank grid cells, do nothing.
        Object tag = v.getTag();
        if(tag == null){
            return;
        }
        if(tag instanceof DiscoveryRecommendAlbums){
            DiscoveryRecommendAlbums albums = (DiscoveryRecommendAlbums)tag;
            Toast.makeText(activity, "点击了" + albums.getCategoryName(), Toast.LENGTH_SHORT).show();
        }else if(tag instanceof Category){
            Category category = (Category)tag;
            Intent intent = new Intent(activity, XmCategoryAlbumListActivity.class);
            intent.putExtra("BUNDLE_KEY_CATEGORY_ID", category.getId());
            intent.putExtra("BUNDLE_KEY_CATEGORY_NAME", category.getCategoryName());
            startActivity(intent);
        }else if(tag instanceof Rank){
            Rank rank = (Rank)tag;
            String contentType = rank.getRankContentType();
            // Track ranks and album ranks open different list screens with the same two extras;
            // any other content type does nothing.
            if("track".equals(contentType)){
                Intent intent = new Intent(activity, XmRankTrackListActivity.class);
                intent.putExtra("BUNDLE_KEY_RANK_KEY", rank.getRankKey());
                intent.putExtra("BUNDLE_KEY_RANK_TITLE", rank.getRankTitle());
                startActivity(intent);
            }else if("album".equals(contentType)){
                Intent intent = new Intent(activity, XmRankAlbumListActivity.class);
                intent.putExtra("BUNDLE_KEY_RANK_KEY", rank.getRankKey());
                intent.putExtra("BUNDLE_KEY_RANK_TITLE", rank.getRankTitle());
                startActivity(intent);
            }

        }else if(tag instanceof Integer){
            // Integer tags are set only on the two "more" tiles, and their values choose between
            // the full category list and the full rank list.
            if(((int)tag) == itemsPerRowCount){
                startActivity(new Intent(activity, XmCategoryListActivity.class));
            }else if(((int)tag) == rankMoreTagId){
                startActivity(new Intent(activity, XmRankListActivity.class));
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
