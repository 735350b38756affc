/*
 * Shows a paged list of albums returned by the Ximalaya open SDK album search for the key passed
 * in the starting intent. onAccountReady reads the extras, builds the list in initViews and
 * requests page one. After that, the adapter's load-more callback advances currentPage and
 * requests the next page while currentPage is below totalPages, which each successful response
 * recomputes. Tapping an album opens XmTrackListActivity with that album as a parcelable extra.
 */
package com.evvero.phone.activity.xm;

import android.content.Intent;
import android.os.Bundle;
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
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;

import java.util.HashMap;
import java.util.Map;

public class XmSearchMoreAlbumsActivity extends AbsActivityLogin {
    private CommonDialog loadingDialog;
    private RecyclerView albumList;
    private XmAlbumListAdapter albumAdapter;
    /**
     * Sent as the request's count and used to turn the total result count into totalPages.
     */
    public final int pageSize = 20;
    /**
     * 1-based page last requested; raised before a load-more request and lowered again if that
     * request fails.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first successful response, so a load-more before then only marks the list
     * fully loaded.
     */
    private int totalPages = 0;
    public String searchKey;
    public long categoryId = 0;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);

        setContentView(R.layout.activity_xm_search_more_albums);
        if (getIntent() != null) {
            searchKey = getIntent().getStringExtra("BUNDLE_KEY_SEARCH_KEY");
            categoryId = getIntent().getLongExtra("BUNDLE_KEY_CATEGORY_ID",0);
            setupTitleName();
        }

        // initViews must run before loadAlbums, which uses loadingDialog and albumAdapter.
        initViews();
        loadAlbums();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    private void initViews() {
        setupTitleName();

        loadingDialog = DialogUtil.createProgressDialog(this, true);

        albumList = (RecyclerView) findViewById(R.id.album_list);
        albumAdapter = new XmAlbumListAdapter(this, albumList);
        albumList.setAdapter(albumAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        albumList.setLayoutManager(layoutManager);
        albumList.setItemAnimator(new DefaultItemAnimator());
        albumAdapter.setOnAlbumClickListener(new XmAlbumListAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(Album album) {
                Intent intent = new Intent(XmSearchMoreAlbumsActivity.this, XmTrackListActivity.class);
                intent.putExtra("BUNDLE_KEY_ALBUM", album);
                startActivity(intent);
            }
        });

        albumAdapter.setLoadMoreListener(new BaseLoadingAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (currentPage < totalPages) {
                    currentPage++;
                    loadAlbums();
                } else {
                    albumAdapter.markAllLoaded();
                }
            }
        });

    }

    private void loadAlbums() {
        // The blocking dialog covers only the first page; later pages use the adapter's own
        // loading state, which both callbacks end with finishLoading.
        if (currentPage == 1)
            loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        // A null key is sent as an empty query rather than left out of the map.
        params.put("q", searchKey==null ? "" : searchKey);
        params.put("page", currentPage + "");
        params.put("count", pageSize + "");
        CommonRequest.getSearchedAlbums(params, new IDataCallBack<SearchAlbumList>() {
            @Override
            public void onSuccess(SearchAlbumList object) {
                loadingDialog.dismiss();
                if (albumAdapter.isLoading())
                    albumAdapter.finishLoading();
                if (object != null) {
                    albumAdapter.addItems(object.getAlbums());
                    albumAdapter.notifyDataSetChanged();
                    // Ceiling division: a total of 45 gives 45 / 20 = 2 with remainder 5, so
                    // totalPages becomes 3.
                    totalPages = object.getTotalCount() / pageSize;
                    if (object.getTotalCount() % pageSize > 0)
                        totalPages++;
                }
            }

            @Override
            public void onError(int code, String message) {
                loadingDialog.dismiss();
                if (albumAdapter.isLoading())
                    albumAdapter.finishLoading();
                // Rolling back lets the next load-more request the page that failed again; page 1
                // is never lowered below 1.
                if (currentPage > 1)
                    currentPage--;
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
        // The title is the fixed prefix followed by the search key, and string concatenation turns
        // a missing key into the text "null".
        return "更多-" + searchKey;
    }
}
