/*
 * Shows one ranking's tracks as a paged list that grows as it scrolls, and plays them through the
 * shared music bar. onAccountReady reads the rank key and title from the intent, builds the views,
 * then requests page 1. Each successful response appends its tracks to the adapter and recomputes
 * totalPages from the reported total count. The adapter's load-more callback advances currentPage
 * and requests the next page until the last one, then marks the list fully loaded. The adapter is
 * registered with the music bar dispatcher in initViews and removed in releaseListeners.
 */
package com.evvero.phone.activity.xm;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.BaseLoadingAdapter;
import com.evvero.phone.adapter.XmTrackListAdapter;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.ranks.RankTrackList;

import java.util.HashMap;
import java.util.Map;

public class XmRankTrackListActivity extends AbsActivityLogin {

    /**
     * Sent as the rank_key parameter of every page request; stays null if the intent lacks the
     * extra.
     */
    public String rankKey;
    public String rankTitle;
    private XmTrackListAdapter trackAdapter;
    private RecyclerView trackListView;
    private CommonDialog loadingDialog;

    /**
     * Not sent with the request; it only turns the reported total count into totalPages, which is
     * right only if each page holds this many tracks.
     */
    public final int pageSize = 20;
    /**
     * 1-based number of the page last requested; an error on a later page steps it back so that
     * the same page is asked for again.
     */
    private int currentPage = 1;
    /**
     * Zero until the first response arrives, so a load-more before then marks the list fully
     * loaded.
     */
    private int totalPages = 0;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_xm_rank_track_list);
        if (null != getIntent()){
            rankKey = getIntent().getStringExtra("BUNDLE_KEY_RANK_KEY");
            rankTitle = getIntent().getStringExtra("BUNDLE_KEY_RANK_TITLE");
        }
        // initViews has to run first: loadTracks shows loadingDialog, and its callbacks use
        // trackAdapter.
        initViews();
        loadTracks();
    }

    private void initViews() {

        setupTitleName();
        loadingDialog = DialogUtil.createProgressDialog(this, true);
        trackListView = (RecyclerView)findViewById(R.id.track_list);

        trackAdapter = new XmTrackListAdapter(this, trackListView);
        MusicBarManager.getDispatcher().addListener(trackAdapter);
        MusicBarManager.getDispatcher().attachListener(trackAdapter);

        trackAdapter.setOnTrackClickListener(new XmTrackListAdapter.TrackClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PlayControl.getInstance().setPlayContent(PlayControl.ONLINEAUDIO);
                Map<String, Object> data = new HashMap<String, Object>();
                // Hands over every track loaded so far, not just the tapped one, with the tapped
                // position as the start index.
                data.put("track_list", trackAdapter.getItems());
                data.put("start_index", pos);
                data.put("list_type", 3);
                MusicBarManager.getDispatcher().playTrackList(data);
            }
        });

        trackAdapter.setLoadMoreListener(new BaseLoadingAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: a total count of 45 gives 3 pages; once page 3 is loaded, the next
                // load-more reaches the else branch instead of requesting page 4.
                if (currentPage < totalPages) {
                    currentPage = currentPage + 1;
                    loadTracks();
                }
                else {
                    trackAdapter.markAllLoaded();
                }
            }
        });

        trackListView.setAdapter(trackAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        trackListView.setLayoutManager(layoutManager);
        trackListView.setItemAnimator(new DefaultItemAnimator());
    }

    private void loadTracks() {

        // Only the first page shows the blocking dialog; later pages show no dialog.
        if (currentPage == 1){
            loadingDialog.show();
        }

        Map<String, String> params = new HashMap<>();
        params.put("rank_key", rankKey);
        params.put("page", String.valueOf(currentPage));
        CommonRequest.getRankTrackList(params, new IDataCallBack<RankTrackList>() {
            @Override
            public void onSuccess(RankTrackList rankTrackList) {
                handleResult(rankTrackList);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Page 1 is never rolled back, so currentPage stays at 1 or more; a failed page 3
                // resets it to 2, and the next load-more asks for page 3 again.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                if (trackAdapter.isLoading()) {
                    trackAdapter.finishLoading();
                }
                loadingDialog.dismiss();
            }

            public void handleResult(RankTrackList rankTrackList) {
                loadingDialog.dismiss();
                if (trackAdapter.isLoading()) {
                    trackAdapter.finishLoading();
                }
                // A null result changes neither totalPages nor the list.
                if (null != rankTrackList){
                    // Ceiling division: 41 tracks give 41 / 20 = 2, plus one for the remainder, so
                    // 3 pages; 40 tracks give exactly 2.
                    totalPages = rankTrackList.getTotalCount() / pageSize;
                    if (rankTrackList.getTotalCount() % pageSize > 0) {
                        totalPages = totalPages + 1;
                    }
                    // Appends, so the list grows page by page and is never cleared here.
                    trackAdapter.addItems(rankTrackList.getTrackList());
                    trackAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();

        MusicBarManager.getDispatcher().removeListener(trackAdapter);
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        // Null when the intent carried no title extra.
        return rankTitle;
    }
}
