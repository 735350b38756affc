/*
 * Shows one category's albums in a list that works in two modes, chosen by the current tag. With
 * the default recommend tag it fetches recommended albums grouped by sub-tag; with any other tag
 * it fetches albums page by page. onAccountReady reads the category id and name from the intent,
 * builds the views and the progress dialog, and only then calls loadData, which the request
 * callbacks rely on. Tapping the title opens XmCategoryAlbumTagActivity for a result, and a
 * changed tag name resets paging and reloads. On no network or a failure, the tip layout replaces
 * the list and reloads when tapped.
 */
package com.evvero.phone.activity.xm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.adapter.BaseLoadingAdapter;
import com.evvero.phone.adapter.XmCategoryAlbumListAdapter;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.NetworkUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.CategoryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.model.album.CategoryRecommendAlbumsList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmCategoryAlbumListActivity extends AbsActivityLogin implements View.OnClickListener{

    /**
     * Tag name that selects recommend mode. XmCategoryAlbumTagActivity lists the same string as
     * its first entry, so choosing that entry switches back to grouped recommendations.
     */
    public static String DEFAULT_TAG_NAME = "推荐";
    private RecyclerView categoryListView;
    private XmCategoryAlbumListAdapter adapter;
    private Context context;
    private TipLayout tipLayout;
    private CommonDialog loadingDialog;

    /**
     * Values passed to showState. STATE_IDLE shows the no-network tip, STATE_FAILED shows the
     * load-failure tip, and any other value hides the tip and shows the list.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_FAILED = 1;
    private final int STATE_LOADED = 2;

    private long categoryId;
    private String categoryName;
    private TextView titleNameView;
    private ImageView titleIconView;
    /**
     * Starts in recommend mode and is only ever replaced by a non-empty name from the tag picker,
     * so it is never null when onActivityResult compares it.
     */
    private String tagName = DEFAULT_TAG_NAME;
    /**
     * Page length used only to turn the server's total count into a page count; the request itself
     * sends just the page number.
     */
    public final int PAGE_SIZE = 20;
    /**
     * 1-based page number for the paged album request; reload resets it to 1 and the load-more
     * listener advances it.
     */
    private int page = 1;
    /**
     * Number of pages for the current tag, recomputed from each album response and compared with
     * page before more is fetched.
     */
    private int totalPages = 0;


    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_xm_category_album_list);
        // Missing extras leave categoryId at 0 and categoryName null.
        if(getIntent() != null){
            categoryId = getIntent().getLongExtra("BUNDLE_KEY_CATEGORY_ID",0);
            categoryName = getIntent().getStringExtra("BUNDLE_KEY_CATEGORY_NAME");
        }
        context = this;
        initViews();
        // The dialog must exist before loadData runs, because both load paths show it on page 1.
        loadingDialog = DialogUtil.createProgressDialog(this, true);
        loadData();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    /**
     * Both tip states hide the list; the idle state also shows the first text line, which the
     * failure state hides.
     */
    private void showState(int state) {
        switch (state) {
            case STATE_IDLE:
                tipLayout.setContentVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                tipLayout.setImage(R.drawable.abnormal);
                tipLayout.setTextOne("网络未连接");
                tipLayout.setTextTwo("你的手机没有连接网络,请检查后点击屏幕重新尝试");
                tipLayout.setVisibility(View.VISIBLE);
                categoryListView.setVisibility(View.GONE);
                break;
            case STATE_FAILED:
                tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
                tipLayout.setImage(R.drawable.abnormal);
                tipLayout.setTextTwo("数据获取失败，点击屏幕重新加载");
                tipLayout.setVisibility(View.VISIBLE);
                categoryListView.setVisibility(View.GONE);
                break;
            default:
                tipLayout.setVisibility(View.GONE);
                categoryListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sends the adapter's category and album clicks to other activities, installs the load-more
     * rule and prepares the tip layout hidden, then sets the title from the initial tag.
     */
    private void initViews(){
        ((ImageView)findViewById(R.id.back_iv)).setOnClickListener(this);
        categoryListView = (RecyclerView)findViewById(R.id.category_list_list);
        adapter = new XmCategoryAlbumListAdapter(this,categoryListView);
        categoryListView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        categoryListView.setLayoutManager(linearLayoutManager);
        categoryListView.setItemAnimator(new DefaultItemAnimator());
        titleNameView = (TextView)findViewById(R.id.title_name_tv);
        titleIconView = (ImageView)findViewById(R.id.title_icon_iv);
        titleIconView.setOnClickListener(this);
        titleNameView.setOnClickListener(this);
        // A category header opens the recommend-more screen for that sub-tag in this category; an
        // album opens its track list.
        adapter.setLoadMoreListener(new XmCategoryAlbumListAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(CategoryRecommendAlbums category) {
                Intent intent = new Intent(context, XmCategoryAlbumRecommendMoreActivity.class);
                intent.putExtra("BUNDLE_KEY_CATEGORY_ID", categoryId);
                intent.putExtra("BUNDLE_KEY_RECOMMEND_TAG_NAME", category.getTagName());
                startActivity(intent);
            }

            @Override
            public void onAlbumClick(Album album) {
                Intent intent = new Intent(context, XmTrackListActivity.class);
                intent.putExtra("BUNDLE_KEY_ALBUM", album);
                context.startActivity(intent);
            }
        });
        //加载更多监听器
        adapter.setLoadMoreListener(new BaseLoadingAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(DEFAULT_TAG_NAME.equals(tagName)){
                    adapter.markAllLoaded();
                }else{
                    if(page < totalPages){
                        page++;
                        loadData();
                    }else{
                        adapter.markAllLoaded();
                    }
                }
            }
        });

        tipLayout = (TipLayout)findViewById(R.id.tip_layout);
        tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        tipLayout.setImage(R.drawable.icon_bt_failed_show);
        tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        // Tapping the tip restarts from page 1 with an empty list.
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        tipLayout.setVisibility(View.GONE);
        updateTitle();
    }

    private void updateTitle(){
        // In recommend mode the title joins the category name and the default tag with a dash, so
        // a category "News" reads "News-推荐". Otherwise the title is the tag name alone.
        titleNameView.setText(DEFAULT_TAG_NAME.equals(tagName)? categoryName+"-"+DEFAULT_TAG_NAME: tagName);
    }

    /**
     * Without a network only the no-network tip is shown and no request is sent; with a network
     * the tag decides which of the two requests runs.
     */
    private void loadData(){
        if(NetworkUtil.isNetworkAvailable(PhoneApplication.getAppContext())){
            if(DEFAULT_TAG_NAME.equals(tagName)){
                loadCategoryRecommends();
            }else{
                loadAlbums();
            }
        }else{
            showState(STATE_IDLE);
        }
    }

    /**
     * Items are cleared before fetching so a retry or a new tag does not append to the old list;
     * totalPages keeps its value until the next album response.
     */
    private void reload(){
        page = 1;
        adapter.clearItems();
        loadData();
    }

    private void loadAlbums(){
        // Only the first page shows the blocking dialog; later pages are fetched while the adapter
        // is in its load-more state.
        if(page == 1){
            loadingDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("category_id", String.valueOf(categoryId));//分类的Id
        params.put("tag_name", tagName);
        params.put("page", String.valueOf(page));
        CommonRequest.getAlbums(params, new IDataCallBack() {
            @Override
            public void onSuccess(XimalayaResponse response) {
                onAlbumsLoaded((AlbumList) response);
            }

            @Override
            public void onError(int code, String msg) {
                // Ends the adapter's load-more state if a later page failed, then replaces the
                // list with the failure tip.
                if(adapter.isLoading()){
                    adapter.finishLoading();
                }
                showState(STATE_FAILED);
                loadingDialog.dismiss();
                Toast.makeText(XmCategoryAlbumListActivity.this, "获取专辑列表失败", Toast.LENGTH_SHORT).show();
            }

            public void onAlbumsLoaded(AlbumList albumList) {
                loadingDialog.dismiss();
                showState(STATE_LOADED);
                if(adapter.isLoading()){
                    adapter.finishLoading();
                }
                if(albumList != null){
                    // Rounds the total up to whole pages. For 45 albums, 45 / 20 = 2 and the
                    // remainder 5 adds one, giving 3 pages; 40 albums give exactly 2.
                    totalPages = albumList.getTotalCount()/PAGE_SIZE;
                    if(albumList.getTotalCount() % PAGE_SIZE > 0){
                        totalPages++;
                    }
                    // Albums are appended, so successive pages build up until reload clears them.
                    adapter.addAlbums(albumList.getAlbums());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadCategoryRecommends(){
        if(page == 1){
            loadingDialog.show();
        }
        Map<String, String> params = new HashMap();
        params.put("category_id", String.valueOf(categoryId));//分类的Id
        params.put("display_count", "3");
        CommonRequest.getCategoryRecommendAlbums(params, new IDataCallBack() {
            @Override
            public void onSuccess(XimalayaResponse response) {
                onCategoryRecommendsLoaded((CategoryRecommendAlbumsList) response);
            }

            @Override
            public void onError(int code, String msg) {
                loadingDialog.dismiss();
                showState(STATE_FAILED);
                Toast.makeText(XmCategoryAlbumListActivity.this, "获取分类推荐列表失败", Toast.LENGTH_SHORT).show();
            }

            public void onCategoryRecommendsLoaded(CategoryRecommendAlbumsList categoryRecommendAlbumsList) {
                loadingDialog.dismiss();
                showState(STATE_LOADED);
                // Categories go to the adapter only when the response carries a list; a null list
                // leaves the shown list empty while the tip stays hidden.
                List<CategoryRecommendAlbums> categories = categoryRecommendAlbumsList.getCategoryRecommendAlbumses();
                if(categories != null){
                    adapter.addCategories(categories);
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();

    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.title_icon_iv:
            case R.id.title_name_tv:
                Intent intent = new Intent(this, XmCategoryAlbumTagActivity.class);
                intent.putExtra("BUNDLE_KEY_CATEGORY_ID", categoryId);
                intent.putExtra("BUNDLE_KEY_CATEGORY_NAME", categoryName);
                intent.putExtra("BUNDLE_KEY_TAG_NAME", tagName);
                // Request code 100 is the one onActivityResult checks. The picker gets the
                // category and the current tag so it knows which tag is in use.
                this.startActivityForResult(intent,100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The mode changes and the list reloads only for an OK result with a non-empty tag that
        // differs from the current one. Cancelling or picking the same tag keeps the list as it
        // is.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 100:
                    if(!TextUtils.isEmpty(data.getStringExtra("tag_name"))){
                        String newTagName = data.getStringExtra("tag_name");
                        if(!tagName.equals(newTagName)){
                            tagName = newTagName;
                            updateTitle();
                            reload();
                        }
                    }
                    break;
            }
        }
    }
}
