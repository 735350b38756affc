/*
 * Shows the tracks of one album passed in the starting intent, pages them in from the Ximalaya
 * open SDK, and lets the user mark the album as a favourite on the app's own server. Favourite
 * state arrives asynchronously: add, delete and query requests go out through ServerRequests.
 * favouriteListener is registered for those three command names in onAccountReady and removed in
 * releaseListeners, and it updates isFavourite and the star icon. loadTracks checks the network,
 * queries the favourite state and fetches currentPage, while showErrorState switches between the
 * tip layout and the content. Load-more and tap-to-retry both call loadTracks again.
 */
package com.evvero.phone.activity.xm;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.protocol.ProtoMessages;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.BaseLoadingAdapter;
import com.evvero.phone.adapter.XmTrackListAdapter;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ItemDivider;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.evvero.util.NetworkUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmTrackListActivity extends AbsActivityLogin {

    private TextView trackCountText;
    private RecyclerView trackList;
    private XmTrackListAdapter trackAdapter;
    private Album album;
    private TipLayout tipLayout;
    private View contentLayout;
    private CommonDialog loadingDialog;

    //Track parameters
    public final int pageSize = 20;
    /**
     * These final fields have constant initializers, which makes them compile-time constants and
     * lets showErrorState use them as case labels.
     */
    private final int stateNoNetwork = 0;
    private final int stateLoadFailed = 1;
    private final int stateLoaded = 2;
    private final int listTypeAlbum = 1;
    /**
     * 1-based page requested next; load-more raises it, and a failed load leaves it as it is, so a
     * retry asks for the same page.
     */
    private int currentPage = 1;
    private int totalPages = 0;

    /**
     * Mirrors the last server answer: false until the query sent by loadTracks returns, and
     * changed only by successful results in favouriteListener.
     */
    private boolean isFavourite = false;
    private UiResultListener favouriteListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object data) {
            // One listener serves all three commands, so it branches on the response's command
            // name and ignores any other name.
            final String cmd = response.getCmdName();
            if (cmd.equals("music.AddFavouriteAlbum")) {
                if (success) {
                    // "添加收藏成功"
                    ToastUtil.showToast("添加收藏成功");
                    isFavourite = true;
                    titleRightIcon.setImageResource(R.drawable.ic_star_collected);
                } else {
                    // "添加收藏失败"
                    ToastUtil.showToast("添加收藏失败");
                }
            } else if (cmd.equals("music.DelFavouriteAlbum")) {
                if (success) {
                    // "删除收藏成功"
                    ToastUtil.showToast("删除收藏成功");
                    isFavourite = false;
                    titleRightIcon.setImageResource(R.drawable.ic_star_not_collect);
                } else {
                    // "删除收藏失败"
                    ToastUtil.showToast("删除收藏失败");
                }
            } else if (cmd.equals("music.QueryFavouriteAlbum")) {
                // A failed query leaves isFavourite and the icon unchanged.
                if (success) {
                    // A value of 1 sets the favourite state, and any other value clears it.
                    if (((ProtoMessages.QueryFavouriteAlbumResult) data).getValue() == 1) {
                        isFavourite = true;
                        titleRightIcon.setImageResource(R.drawable.ic_star_collected);
                    } else {
                        isFavourite = false;
                        titleRightIcon.setImageResource(R.drawable.ic_star_not_collect);
                    }
                }
            }
        }
    };

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_xm_track_list);

        // Handlers are registered before loadTracks sends its first favourite query.
        ServerResultDispatcher dispatcher = MessageDispatcher.getInstance().getResultManager();
        dispatcher.addUiHandler("music.AddFavouriteAlbum", favouriteListener);
        dispatcher.addUiHandler("music.DelFavouriteAlbum", favouriteListener);
        dispatcher.addUiHandler("music.QueryFavouriteAlbum", favouriteListener);


        if (getIntent() != null) {
            // Read as the parcelable that XmSearchMoreAlbumsActivity puts under the same key.
            album = getIntent().getParcelableExtra("BUNDLE_KEY_ALBUM");
            setupTitleName();
        }

        initViews();
        loadTracks();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    /**
     * Takes one of the three state constants. The two error states show the tip layout and hide
     * the content, and any other value, such as stateLoaded, does the reverse.
     */
    private void showErrorState(int error){
        switch (error){
            case stateNoNetwork:
                // All three tip parts are shown and both texts set, while the load-failed case
                // hides the middle part and sets only the second text.
                tipLayout.setContentVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                tipLayout.setImage(R.drawable.abnormal);
                tipLayout.setTextOne("网络未连接");
                tipLayout.setTextTwo("你的手机没有连接网络,请检查后点击屏幕重新尝试");
                tipLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                break;
            case stateLoadFailed:
                tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
                tipLayout.setImage(R.drawable.abnormal);
                tipLayout.setTextTwo("数据获取失败，点击屏幕重新加载");
                tipLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                break;
            default:
                tipLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void loadTracks() {
        // With no network nothing is requested, and the no-network tip replaces the content.
        if(NetworkUtil.isNetworkAvailable(this)) {
            // The favourite state is queried again on every load, including each load-more page
            // and each retry.
            ServerRequests.queryFavouriteAlbum(account.getAccount(), album);
            if (currentPage == 1) {
                loadingDialog.show();
            }
            Map<String, String> params = new HashMap<>();
            params.put("album_id", String.valueOf(album.getId()));
            // Tracks are requested in ascending order for the current 1-based page.
            params.put("sort", "asc");
            params.put("page", currentPage + "");
            CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
                @Override
                public void onSuccess(TrackList trackList) {
                    // Any success hides the tip and shows the content, even when the page check
                    // below drops the response.
                    showErrorState(stateLoaded);
                    loadingDialog.dismiss();
                    if (trackAdapter.isLoading())
                        trackAdapter.finishLoading();
                    // A response for a page other than currentPage is ignored.
                    if (trackList.getCurrentPage() == currentPage) {
                        List<Track> tracks = trackList.getTracks();
                        trackAdapter.addItems(tracks);
                        trackAdapter.notifyDataSetChanged();

                        // Ceiling division: a total of 41 gives 41 / 20 = 2 with remainder 1, so 3
                        // pages.
                        totalPages = trackList.getTotalCount() / pageSize;
                        if (trackList.getTotalCount() % pageSize > 0)
                            totalPages++;

                        trackCountText.setText("共有" + trackList.getTotalCount() + "个音频文件");
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // currentPage is not rolled back here, so a retry from the tip layout requests
                    // the same page that just failed.
                    showErrorState(stateLoadFailed);
                    loadingDialog.dismiss();
                    if (trackAdapter.isLoading())
                        trackAdapter.finishLoading();
                }
            });
        }else{
            showErrorState(stateNoNetwork);
        }
    }

    private void initViews() {
        titleRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the request is sent here; isFavourite and the icon change once
                // favouriteListener gets a successful result.
                if (album != null) {
                    if (isFavourite)
                        ServerRequests.delFavouriteAlbum(account.getAccount(), album);
                    else
                        ServerRequests.addFavouriteAlbum(account.getAccount(), album);
                }
            }
        });

        tipLayout = (TipLayout) findViewById(R.id.net_unavailable_tip_layout);
        contentLayout = findViewById(R.id.content_layout);
        loadingDialog = DialogUtil.createProgressDialog(this, true);
        trackCountText = (TextView) findViewById(R.id.tv_music_list_info);
        trackList = (RecyclerView) findViewById(R.id.lv_music);
        trackAdapter = new XmTrackListAdapter(this, trackList);
        // Paired with removeListener in releaseListeners.
        MusicBarManager.getDispatcher().addListener(trackAdapter);
        MusicBarManager.getDispatcher().attachListener(trackAdapter);
        trackList.setAdapter(trackAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        trackList.setLayoutManager(layoutManager);
        trackList.setItemAnimator(new DefaultItemAnimator());
        trackList.addItemDecoration(new ItemDivider(this));

        trackAdapter.setOnTrackClickListener(new XmTrackListAdapter.TrackClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayControl.getInstance().setPlayContent(PlayControl.ONLINEAUDIO);

                Map<String, Object> map = new HashMap<>();
                // The tapped position and every loaded track go to the dispatcher, and list_type 1
                // tells this list apart from the search screen's 2.
                map.put("track_list",trackAdapter.getItems());
                map.put("start_index", position);
                map.put("list_type", 1);
                MusicBarManager.getDispatcher().playTrackList(map);
            }
        });

        trackAdapter.setLoadMoreListener(new BaseLoadingAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Further pages are fetched only while currentPage is below totalPages; otherwise
                // the adapter is marked fully loaded.
                if (currentPage < totalPages) {
                    currentPage++;
                    loadTracks();
                } else {
                    trackAdapter.markAllLoaded();
                }
            }
        });
        // This reassigns tipLayout to tip_layout, so the retry listener below and every later
        // showErrorState call use this view.
        tipLayout = (TipLayout) findViewById(R.id.tip_layout);
        tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        tipLayout.setImage(R.drawable.icon_bt_failed_show);
        tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry loads the page that failed again, which shows the dialog again on the
                // first page, so any dialog still visible is dismissed first.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                loadTracks();
            }
        });
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        MusicBarManager.getDispatcher().removeListener(trackAdapter);
        ServerResultDispatcher dispatcher = MessageDispatcher.getInstance().getResultManager();
        // Removes the three handlers added in onAccountReady, using the same listener instance
        // that was registered.
        dispatcher.removeUiHandler("music.AddFavouriteAlbum", favouriteListener);
        dispatcher.removeUiHandler("music.DelFavouriteAlbum", favouriteListener);
        dispatcher.removeUiHandler("music.QueryFavouriteAlbum", favouriteListener);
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
        // Picks the star that matches the current isFavourite value.
        return isFavourite ? R.drawable.ic_star_collected : R.drawable.ic_star_not_collect;
    }

    @Override
    protected String getTitleText() {
        // An empty title is used when the intent carried no album.
        return album != null ? album.getAlbumTitle() : "";
    }
}
