/*
 * Shows the contents of one column whose id arrives as a long intent extra, fetching its detail
 * through the SDK's CommonRequest and showing it in a single RecyclerView. onAccountReady reads
 * the id, builds both an album adapter and a track adapter in initViews, then calls loadDetail.
 * The loading dialog made in initViews must exist before loadDetail shows it. When the reply
 * arrives, showDetail attaches the adapter that matches the column's content type. Tapping a track
 * hands the whole track list to the music bar for playback, and tapping an album opens that
 * album's track list screen.
 */
package com.evvero.phone.activity.xm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.XmAlbumListAdapter;
import com.evvero.phone.adapter.XmTrackListAdapter;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetail;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetailAlbum;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetailTrack;

import java.util.HashMap;
import java.util.Map;

public class XmHighQualityDetailActivity extends AbsActivityLogin {

    private final String logTag = "MiniXmHighQualityListActivity";

    private CommonDialog loadingDialog;
    /**
     * Column to load. It stays 0 when the intent is null or lacks the extra, and 0 is then sent as
     * the request id.
     */
    private long columnId;

    private XmAlbumListAdapter albumAdapter;
    /**
     * Both adapters are built against albumList, but only one is ever attached, chosen once the
     * content type is known.
     */
    private XmTrackListAdapter trackAdapter;
    private RecyclerView albumList;
    /**
     * Kept so the anonymous callbacks can use the activity as a Toast context.
     */
    private Activity activity;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_xm_high_quality_list);
        activity = this;
        if (getIntent() != null) {
            columnId = getIntent().getLongExtra("BUNDLE_KEY_COLUMN_ID", 0);
        }
        initViews();

        loadDetail();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    private void initViews() {
        setupTitleName();

        loadingDialog = DialogUtil.createProgressDialog(this, true);

        albumList = (RecyclerView) findViewById(R.id.album_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        albumList.setLayoutManager(layoutManager);
        albumList.setItemAnimator(new DefaultItemAnimator());

        albumAdapter = new XmAlbumListAdapter(this, albumList);
        trackAdapter = new XmTrackListAdapter(this, albumList);
        trackAdapter.setOnTrackClickListener(new XmTrackListAdapter.TrackClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // The play content is switched before dispatching so the player treats the list as
                // online audio.
                PlayControl.getInstance().setPlayContent(PlayControl.ONLINEAUDIO);
                Map<String, Object> playData = new HashMap<String, Object>();
                // The whole current list is passed with the tapped position, so playback can
                // continue through the rest. With index 2, playback begins at the third item.
                playData.put("track_list", trackAdapter.getItems());
                playData.put("start_index", index);
                playData.put("list_type", 4);
                MusicBarManager.getDispatcher().playTrackList(playData);
            }
        });
        albumAdapter.setOnAlbumClickListener(new XmAlbumListAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(Album album) {
                Intent intent = new Intent(XmHighQualityDetailActivity.this, XmTrackListActivity.class);
                intent.putExtra("BUNDLE_KEY_ALBUM", album);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }

    private void loadDetail() {
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(columnId));
        CommonRequest.getComlumnDetail(params, new IDataCallBack<ColumnDetail>() {
            @Override
            public void onSuccess(ColumnDetail columnDetail) {
                showDetail(columnDetail);
            }

            @Override
            public void onError(int i, String s) {
                // On failure the dialog is dismissed and no adapter is attached, so the list stays
                // empty. The SDK's message is appended to the toast.
                loadingDialog.dismiss();
                Toast.makeText(activity, "获取列表失败:" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDetail(ColumnDetail detail) {
        // The dialog is dismissed for every reply. A content type other than 1 or 2 then adds
        // nothing and leaves the list without an adapter.
        loadingDialog.dismiss();
        // 1: the column holds albums, 2: the column holds tracks
        if (detail.getColumnContentType() == 1) {
            // The cast depends on the reply being the album subtype whenever the content type is
            // 1.
            ColumnDetailAlbum albumDetail = (ColumnDetailAlbum) detail;
            albumAdapter.addItems(albumDetail.getAlbumList());
            // The adapter is attached only after its items are added, so the list goes from empty
            // straight to the filled view.
            albumList.setAdapter(albumAdapter);
            albumAdapter.notifyDataSetChanged();
        } else if (detail.getColumnContentType() == 2) {
            ColumnDetailTrack trackDetail = (ColumnDetailTrack) detail;
            trackAdapter.addItems(trackDetail.getTrackList());
            albumList.setAdapter(trackAdapter);
            trackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "听单详情";
    }
}
