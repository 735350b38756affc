/*
 * Lists recommended albums from the SDK's guess-you-like call in a vertical RecyclerView. Once the
 * account is ready, the views are built and loadAlbums requests one page, sending pageSize as
 * like_count and pageIndex as page_index. The reply is appended to the adapter, and tapping an
 * album opens XmTrackListActivity with the Album as an extra. The loading dialog and the adapter's
 * loading state are cleared on both success and failure.
 */
package com.evvero.phone.activity.xm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.XmAlbumListAdapter;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;

import java.util.HashMap;
import java.util.Map;

/**
 * 猜你喜欢
 */
public class XmGuessYouLikeActivity extends AbsActivityLogin {

    private final String tag = "MiniXmGuessYouLikeActivity";
    private XmAlbumListAdapter adapter;
    private RecyclerView albumList;
    private Activity activity;
    private CommonDialog loadingDialog;

    /**
     * Sent as like_count, the number of albums requested per call.
     */
    public final int pageSize = 20;
    private int pageIndex = 1;
    private int requestCount = 0;

    @Override
    protected void onAccountReady(Bundle instanceState) {
        super.onAccountReady(instanceState);
        setContentView(R.layout.activity_xm_guess_you_like);
        // Stored so the callbacks can show toasts against this activity.
        activity = this;
        initViews();
        loadAlbums();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    private void initViews(){
        setupTitleName();

        loadingDialog = DialogUtil.createProgressDialog(this, true);

        albumList = (RecyclerView)findViewById(R.id.album_list);

        adapter = new XmAlbumListAdapter(this, albumList);
        albumList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        albumList.setLayoutManager(linearLayoutManager);
        albumList.setItemAnimator(new DefaultItemAnimator());

        // Album taps are handled here rather than in the adapter, and the tapped Album is passed
        // whole to the track list screen.
        adapter.setOnAlbumClickListener(new XmAlbumListAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(Album album) {
                Intent intent = new Intent(XmGuessYouLikeActivity.this, XmTrackListActivity.class);
                intent.putExtra("BUNDLE_KEY_ALBUM", album);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }


    private void loadAlbums() {
        // The blocking dialog appears only for the first page. Any other page relies on the
        // adapter's own loading state, which both callbacks end.
        if (pageIndex == 1) {
            loadingDialog.show();
        }

        Map<String, String> params = new HashMap();
        params.put("like_count", String.valueOf(pageSize));
        params.put("page_index", String.valueOf(pageIndex));

        CommonRequest.getGuessLikeAlbum(params, new IDataCallBack<GussLikeAlbumList>(){
            @Override
            public void onSuccess(GussLikeAlbumList albumList) {
                onAlbumListLoaded(albumList);
            }

            public void onAlbumListLoaded(GussLikeAlbumList albumList){
                loadingDialog.dismiss();
                if (adapter.isLoading()) {
                    adapter.finishLoading();
                }

                // A null reply shows an "empty list" toast, while a non-null reply with no albums
                // adds nothing and shows no message.
                if (albumList != null) {
                    adapter.addItems(albumList.getAlbumList());
                    adapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(activity, "列表为空", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(int i, String s) {
                // A failure clears the same loading states as a success but leaves the list
                // unchanged.
                if (adapter.isLoading()) {
                    adapter.finishLoading();
                }
                loadingDialog.dismiss();
                Toast.makeText(activity, "加载数据失败！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "猜你喜欢";
    }
}
