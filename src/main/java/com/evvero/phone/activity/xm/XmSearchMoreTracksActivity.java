/*
 * Shows a paged list of tracks from the Ximalaya open SDK track search for the key in the starting
 * intent, with the total match count above the list. onAccountReady reads the extras, builds the
 * views and requests page one. The adapter's load-more callback then requests further pages while
 * currentPage is below totalPages. The adapter is registered with the MusicBarManager dispatcher
 * in initViews and removed in releaseListeners. Tapping a track hands the whole loaded list and
 * the tapped position to that dispatcher for playback.
 */
package com.evvero.phone.activity.xm;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.BaseLoadingAdapter;
import com.evvero.phone.adapter.XmTrackListAdapter;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ItemDivider;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmSearchMoreTracksActivity extends AbsActivityLogin  {
    private CommonDialog loadingDialog;
    private TextView trackCountText;
    private RecyclerView trackList;
    private XmTrackListAdapter trackAdapter;

    /**
     * Sent as the request's count and used as the divisor when totalPages is derived from the
     * total count.
     */
    public final int pageSize = 20;
    /**
     * 1-based page last requested; incremented by load-more and decremented again when that
     * request fails.
     */
    private int currentPage = 1;
    /**
     * Zero until the first success, so an early load-more takes the markAllLoaded branch.
     */
    private int totalPages = 0;

    public String searchKey;
    public long categoryId = 0;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_search_more_tracks);

        if (getIntent() != null) {
            searchKey = getIntent().getStringExtra("BUNDLE_KEY_SEARCH_KEY");
            categoryId = getIntent().getLongExtra("BUNDLE_KEY_CATEGORY_ID",0);
            setupTitleName();
        }

        // Views must exist before loadTracks, whose callbacks use loadingDialog, trackAdapter and
        // trackCountText.
        initViews();
        loadTracks();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    private void loadTracks() {
        // Only the first page blocks the screen with the dialog; later pages rely on the adapter's
        // isLoading/finishLoading state.
        if (currentPage == 1) {
            loadingDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("q", searchKey == null ? "" : searchKey);
        params.put("page", currentPage + "");
        params.put("count", pageSize + "");
        CommonRequest.getSearchedTracks(params, new IDataCallBack<SearchTrackList>() {
            @Override
            public void onSuccess(SearchTrackList trackList) {
                loadingDialog.dismiss();
                if (trackAdapter.isLoading())
                    trackAdapter.finishLoading();

                // Each page's tracks are appended after those already loaded, so the adapter holds
                // every page fetched so far.
                List<Track> tracks = trackList.getTracks();
                trackAdapter.addItems(tracks);
                trackAdapter.notifyDataSetChanged();

                // Ceiling division: 20 tracks give exactly 1 page, while 21 give 21 / 20 = 1 plus
                // 1 for the remainder, so 2 pages.
                totalPages = trackList.getTotalCount() / pageSize;
                if (trackList.getTotalCount() % pageSize > 0)
                    totalPages++;

                // Shows the server's total match count, not the number of tracks loaded so far.
                trackCountText.setText("共有" + trackList.getTotalCount() + "个音频文件");
            }

            @Override
            public void onError(int code, String message) {
                loadingDialog.dismiss();
                // Rolling back makes the next load-more retry the page that failed; page 1 stays
                // at 1.
                if (currentPage > 1)
                    currentPage--;
                if (trackAdapter.isLoading())
                    trackAdapter.finishLoading();
            }
        });
    }

    private void initViews() {
        loadingDialog = DialogUtil.createProgressDialog(this, true);
        trackCountText = (TextView) findViewById(R.id.tv_music_list_info);
        trackList = (RecyclerView) findViewById(R.id.lv_music);
        trackAdapter = new XmTrackListAdapter(this, trackList);
        trackList.setAdapter(trackAdapter);
        // Paired with removeListener in releaseListeners so the registration ends with this
        // activity's listeners.
        MusicBarManager.getDispatcher().addListener(trackAdapter);
        MusicBarManager.getDispatcher().attachListener(trackAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        trackList.setLayoutManager(layoutManager);
        trackList.setItemAnimator(new DefaultItemAnimator());
        trackList.addItemDecoration(new ItemDivider(this));

        trackAdapter.setOnTrackClickListener(new XmTrackListAdapter.TrackClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayControl.getInstance().setPlayContent(PlayControl.ONLINEAUDIO);

                Map<String, Object> map = new HashMap<>();
                // The adapter's whole item list goes with the tapped position as start_index, so
                // playback can run through every track loaded so far; this screen sends list_type
                // 2, while the album track list sends 1.
                map.put("track_list", trackAdapter.getItems());
                map.put("start_index", position);
                map.put("list_type", 2);
                MusicBarManager.getDispatcher().playTrackList(map);
            }
        });

        trackAdapter.setLoadMoreListener(new BaseLoadingAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // More pages remain only while currentPage is below totalPages; otherwise the
                // adapter is told that everything is loaded.
                if (currentPage < totalPages) {
                    currentPage++;
                    loadTracks();
                } else {
                    trackAdapter.markAllLoaded();
                }
            }
        });
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        // Drops the adapter registration added in initViews.
        MusicBarManager.getDispatcher().removeListener(trackAdapter);
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }




    @Override
    protected String getTitleText() {
        return "更多-" + searchKey;
    }
}
