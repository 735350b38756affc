/*
 * Shows the account's favourite albums in pages fetched through ServerRequests, with replies
 * arriving later through the MessageDispatcher's result manager. onAccountReady registers the
 * activity as UI handler for the favourite-album command, builds the views and requests page 0.
 * onUiResult turns each reply into rows of three albums and recomputes the page count. Scrolling
 * to the end calls the adapter's load-more listener, which advances pageIndex and requests the
 * next page while pageIndex is below pageCount. The handler is removed in onReleaseWithAccount.
 */
package com.evvero.phone.activity.xm;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.protocol.ProtoMessages;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.BaseLoadingAdapter;
import com.evvero.phone.adapter.MoreFavouriteAlbumListAdapter;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class XmMoreFavouriteAlbumActivity extends AbsActivityLogin implements UiResultListener {

    /**
     * Index of the last page requested, starting at 0. It is stepped back after a failed load-more
     * so the same page is asked for again.
     */
    private int pageIndex = 0;
    /**
     * Stays 0 until the first successful reply, so a load-more before then marks everything
     * loaded.
     */
    private int pageCount = 0;
    public final int pageSize = 15;

    private RecyclerView recyclerView;
    private CommonDialog loadingDialog;

    private MoreFavouriteAlbumListAdapter adapter;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_favourite_album);

        // The listener is registered before the first request so the reply is not missed. It is
        // removed again in onReleaseWithAccount.
        MessageDispatcher.getInstance().getResultManager().addUiHandler("music.GetFavouriteAlbum", this);
        initViews();
        loadPage();
    }

    @Override
    public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object result) {
        // Even though the handler is registered for one command only, the name is checked before
        // the result is cast.
        if (response.getCmdName().equals("music.GetFavouriteAlbum")) {
            if (success) {
                ProtoMessages.FavouriteAlbumList allAlbumList = (ProtoMessages.FavouriteAlbumList) result;
                List<ProtoMessages.ItemRecord> albumList = allAlbumList.getItems();
                // Dismissed for every reply. It is shown only for page 0, so for later pages this
                // step just ends the adapter's loading state.
                loadingDialog.dismiss();
                if (adapter.isLoading()) {
                    adapter.finishLoading();
                }
                if (albumList != null) {
                    List<MoreFavouriteAlbumListAdapter.Section> sections = new ArrayList<MoreFavouriteAlbumListAdapter.Section>();
                    int albumSize = albumList.size();
                    // Albums are shown three per row
                    for (int i = 0; i < albumSize; i = i + 3) {
                        MoreFavouriteAlbumListAdapter.Section section = new MoreFavouriteAlbumListAdapter.Section();
                        section.type = 1;
                        section.albums[0] = albumList.get(i);
                        // A short last row leaves slots unset. Seven albums make rows [0,1,2],
                        // [3,4,5] and [6], with slots 1 and 2 of the last row empty.
                        if (i + 1 < albumSize) {
                            section.albums[1] = albumList.get(i + 1);
                        }
                        if (i + 2 < albumSize) {
                            section.albums[2] = albumList.get(i + 2);
                        }
                        // Rows are appended, so each page is added below the rows already shown.
                        adapter.addItem(section);
                    }
                    adapter.notifyDataSetChanged();
                    // This is ceiling division, treating getTotal() as the item total. A total of
                    // 31 with pageSize 15 gives 2, plus 1 for the remainder, so 3 pages.
                    pageCount = allAlbumList.getTotal() / pageSize;
                    if (allAlbumList.getTotal() % pageSize > 0) {
                        pageCount++;
                    }
                }
            } else {
                loadingDialog.dismiss();
                if (adapter.isLoading()) {
                    adapter.finishLoading();
                    // Only a failed load-more steps back. A failed first load keeps pageIndex at
                    // 0.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                }
            }
        }
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    private void initViews() {
        setupTitleName();
        loadingDialog = DialogUtil.createProgressDialog(this, true);

        recyclerView = (RecyclerView)findViewById(R.id.album_list);
        adapter = new MoreFavouriteAlbumListAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setLoadMoreListener(new BaseLoadingAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While pageCount is still 0, the else branch runs and the adapter stops asking
                // for more.
                if (pageIndex < pageCount) {
                    if (!NetworkUtil.isNetworkAvailable(XmMoreFavouriteAlbumActivity.this)) {
                        ToastUtil.showToastResource(R.string.common_network_is_not_avaliable);
                        // Loading is ended without changing pageIndex, so a later scroll can try
                        // the same page.
                        adapter.finishLoading();
                        return;
                    }
                    pageIndex++;
                    loadPage();
                } else {
                    adapter.markAllLoaded();
                }
            }
        });
    }

    private void loadPage() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Only the first page shows the blocking dialog; later pages rely on the adapter's
            // loading state.
            if (pageIndex == 0) {
                loadingDialog.show();
            }
            // account comes from the base class. pageIndex and pageSize are sent to the server as
            // they are.
            ServerRequests.getFavouriteAlbum(account.getAccount(), pageIndex, pageSize);
        } else {
            // Offline, only a toast is shown. Load-more checks the network itself before it gets
            // here, so this branch is reached mostly on the first load.
            ToastUtil.showToastResource(R.string.common_network_is_not_avaliable);
        }
    }

    @Override
    protected void onReleaseWithAccount() {
        super.onReleaseWithAccount();
        // Removing the handler stops replies from reaching this activity once it is released.
        MessageDispatcher.getInstance().getResultManager().removeUiHandler("music.GetFavouriteAlbum", this);
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "收藏的节目";
    }

}
