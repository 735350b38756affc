/*
 * Lists the albums of one ranking, named by the rank key and title passed in the Intent, in a
 * paged, pull-to-refresh list. The adapter's load-more callback drives paging. totalPages is
 * worked out from the total count in each reply, and once currentPage reaches it the adapter is
 * told that every item is loaded. The first load and each refresh clear the adapter before asking
 * for the current page. Tapping an album opens XmTrackListActivity with that Album as an extra.
 */
package com.evvero.phone.activity.xm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.BaseLoadingAdapter;
import com.evvero.phone.adapter.XmAlbumListAdapter;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;

import java.util.HashMap;
import java.util.Map;

public class XmRankAlbumListActivity extends AbsActivityLogin {

    /* UI Elements */
    private RecyclerView recyclerView; //专辑列表
    private CommonDialog loadingDialog;
    private SwipeRefreshLayout refreshLayout;

    private XmAlbumListAdapter adapter; //专辑列表的Adapter

    public final int pageSize = 20; //默认每页专辑个数
    private int currentPage = 1;
    private int totalPages = 0;

    public String rankTitle;
    public String rankKey;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_xm_rank_album_list);
        //获取排行列表的key和标题(排行类型)
        if (getIntent()!=null) {
            // These extra names must match the ones XmRankListActivity puts in. When the Intent
            // lacks them, both fields stay null. rankTitle also supplies getTitleText.
            rankKey = getIntent().getStringExtra("BUNDLE_KEY_RANK_KEY");
            rankTitle = getIntent().getStringExtra("BUNDLE_KEY_RANK_TITLE");
        }
        // startLoading uses the adapter and loadingDialog that initViews creates, so initViews
        // must run first.
        initViews();
        startLoading();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                adapter.clearItems();
                adapter.notifyDataSetChanged();
                loadAlbums();
            }
        });
        setupTitleName();
        loadingDialog = DialogUtil.createProgressDialog(this, true);
        recyclerView = (RecyclerView) findViewById(R.id.album_list);
        adapter = new XmAlbumListAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnAlbumClickListener(new XmAlbumListAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(Album album) {
                Intent intent = new Intent(XmRankAlbumListActivity.this, XmTrackListActivity.class);
                intent.putExtra("BUNDLE_KEY_ALBUM", album);
                XmRankAlbumListActivity.this.startActivity(intent);
            }
        });
        adapter.setLoadMoreListener(new BaseLoadingAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // totalPages is 0 until the first reply arrives, so a load-more before that marks
                // everything loaded. With a total count of 45, pages 2 and 3 are requested and the
                // next load-more marks the list complete.
                if (currentPage < totalPages) {
                    currentPage++;
                    loadAlbums();
                } else {
                    adapter.markAllLoaded();
                }
            }
        });
    }

    private void startLoading() {
        adapter.clearItems();
        loadingDialog.show();
        loadAlbums();
    }

    /**
     * 加载排行专辑列表数据
     */
    private void loadAlbums() {
        Map<String, String> map = new HashMap<>();
        map.put("rank_key", rankKey);
        map.put("page", String.valueOf(currentPage));
        CommonRequest.getRankAlbumList(map, new IDataCallBack() {
            @Override
            public void onSuccess(XimalayaResponse response) {
                RankAlbumList rankAlbumList = (RankAlbumList) response;
                loadingDialog.dismiss();
                // One callback serves the first load, refreshes and load-more, so each indicator
                // is cleared only if it is active.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (adapter.isLoading()) {
                    adapter.finishLoading();
                }
                if (rankAlbumList != null) {
                    // Rounds up: 45 albums gives 45 / 20 = 2 with 5 left over, so totalPages is 3.
                    // Exactly 40 gives 2.
                    totalPages = rankAlbumList.getTotalCount() / pageSize;
                    if (rankAlbumList.getTotalCount() % pageSize > 0) {
                        totalPages++;
                    }
                    // Each page is added after the albums already shown.
                    adapter.addItems(rankAlbumList.getRankAlbumList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int i, String s) {
                // Errors clear the indicators. No message is shown; a failed load-more steps
                // currentPage back so the page is requested again.
                loadingDialog.dismiss();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (adapter.isLoading()) {
                    adapter.finishLoading();
                    // For example, if the request for page 3 fails, currentPage goes back to 2, so
                    // the next onLoadMore raises it and asks for page 3 again.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            }
        });
    }

    @Override
    protected void onReleaseWithoutAccount() {
        super.onReleaseWithoutAccount();
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return rankTitle;
    }
}
