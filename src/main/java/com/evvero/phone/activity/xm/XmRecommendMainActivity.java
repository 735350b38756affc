/*
 * Deprecated screen that lists recommended album groups and opens either a category's album list
 * or an album's track list. onAccountReady builds the views and calls loadData, which requests the
 * recommendations only when the network is available and otherwise shows the offline tip. The
 * request shows the progress dialog. Success appends the groups to the adapter and shows the list;
 * failure shows the tip with the retry text. Tapping the tip calls loadData again, so a retry
 * repeats the network check, and showState switches which of tip and list is visible.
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
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.adapter.XmRecommendMainListAdapter;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.TipLayout;
import com.evvero.util.NetworkUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbumsList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class XmRecommendMainActivity extends AbsActivityLogin {

    /**
     * This activity, kept so the anonymous listeners can use it as a Context.
     */
    private Activity activity;
    private XmRecommendMainListAdapter albumAdapter;
    private RecyclerView recyclerView;

    // Loading Dialog.
    private CommonDialog loadingDialog;

    // Tip layout
    private final int STATE_ERROR = 0;
    /**
     * STATE_ERROR is used when there is no network; together with STATE_FAILED and STATE_CONTENT,
     * these are the values passed to showState to choose between the tip and the list.
     */
    private final int STATE_FAILED = 1;
    private final int STATE_CONTENT = 2;
    private TipLayout tipLayout;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_xm_recommend_main);
        activity = this;
        initViews();
        loadData();
    }

    private void loadData() {

        // Checks connectivity first, so an offline device gets the error tip without any request
        // being sent.
        if (NetworkUtil.isNetworkAvailable(PhoneApplication.getInstance())) {
            requestAlbums();
        }
        else {
            showState(STATE_ERROR);
        }
    }

    /**
     * STATE_ERROR and STATE_FAILED show the tip and hide the list; they differ in the image and in
     * whether the second of the three tip parts is visible. STATE_CONTENT, and any other value,
     * hides the tip and shows the list.
     */
    private void showState(int state) {

        switch(state){
            case STATE_ERROR:
                tipLayout.setContentVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                tipLayout.setImage(R.drawable.abnormal);
                tipLayout.setTextOne("网络未连接");
                tipLayout.setTextTwo("你的手机没有连接网络,请检查后点击屏幕重新尝试");

                tipLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
            case STATE_FAILED:
                tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
                tipLayout.setImage(R.drawable.icon_bt_failed_show);
                tipLayout.setTextTwo("数据获取失败，点击屏幕重新加载");

                tipLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
            case STATE_CONTENT:
            default:
                tipLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    private void initViews() {
        loadingDialog = DialogUtil.createProgressDialog(this, true);

        albumAdapter = new XmRecommendMainListAdapter(this);
        albumAdapter.setListener(new XmRecommendMainListAdapter.OnRecommendClickListener() {
            @Override
            public void onGroupClick(DiscoveryRecommendAlbums recommendAlbums) {
                Intent intent = new Intent(activity, XmCategoryAlbumListActivity.class);
                // The category id goes into the intent as a primitive long, alongside the display
                // name.
                intent.putExtra("BUNDLE_KEY_CATEGORY_ID", Long.valueOf(recommendAlbums.getCategoryId()).longValue());
                intent.putExtra("BUNDLE_KEY_CATEGORY_NAME", recommendAlbums.getDisplayCategoryName());
                startActivity(intent);
            }

            @Override
            public void onAlbumClick(Album album) {
                Intent intent = new Intent(activity, XmTrackListActivity.class);
                intent.putExtra("BUNDLE_KEY_ALBUM", album);
                activity.startActivity(intent);
            }
        });
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setAdapter(albumAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        tipLayout = (TipLayout) findViewById(R.id.tip_layout);
        // Initial tip setup; showState rewrites the image and texts each time it shows the tip.
        tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        tipLayout.setImage(R.drawable.icon_bt_failed_show);
        tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        // The whole tip is clickable and re-runs loadData, including the network check.
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        // Hidden until a failure or the offline check shows it.
        tipLayout.setVisibility(View.GONE);
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }

    private void requestAlbums() {
        // Dismissed in both callbacks, so every request that returns closes it.
        loadingDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        CommonRequest.getDiscoveryRecommendAlbums(params, new IDataCallBack<DiscoveryRecommendAlbumsList>() {

            @Override
            public void onSuccess(DiscoveryRecommendAlbumsList recommendAlbumsList) {
                handleResult(recommendAlbumsList);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                loadingDialog.dismiss();
                showState(STATE_FAILED);
                Toast.makeText(activity, "加载数据失败！", Toast.LENGTH_SHORT).show();
                // showState set a plain second line; it is replaced here by the same clickable
                // retry text that initViews uses.
                tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
                tipLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            public void handleResult(DiscoveryRecommendAlbumsList recommendAlbumsList) {
                loadingDialog.dismiss();
                showState(STATE_CONTENT);
                // The groups are appended to whatever the adapter already holds, and then
                // notifyDataSetChanged redraws the list.
                List<DiscoveryRecommendAlbums> recommendAlbumsesList = recommendAlbumsList.getDiscoveryRecommendAlbumses();
                albumAdapter.addAlbums(recommendAlbumsesList);
                albumAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "推荐";
    }
}
