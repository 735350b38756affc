/*
 * Shows a list of singer categories once the login account is ready. The list is filled from the
 * local database and refreshed by a server request. onAccountReady registers this activity as the
 * UI handler for the singer-type-list command, builds the list and tip views, sends the request,
 * and then shows whatever rows are already stored. onUiResult reloads from the database when the
 * request succeeds. updateViewState switches between the list and the tip layout, and
 * onReleaseWithAccount unregisters the handler.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.adapter.SingerTypeListAdapter;
import com.evvero.phone.entity.SingerTypeInfo;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.TipLayout;

import java.util.List;

public class HotSingerActivity extends AbsActivityLogin implements
        UiResultListener {

    private final String tag = "HotSingerActivity";

    private SingerTypeListAdapter adapter;
    private RecyclerView recyclerView;
    private TipLayout tipLayout;
    
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        
        this.setContentView(R.layout.activity_hot_singer);
        
        // Registration comes before the request below, so its reply can reach onUiResult.
        MessageDispatcher.getInstance().getResultManager()
        .addUiHandler("music.GetSingerTypeList", this);
        initViews();
        // The request is sent first and the stored rows are shown right away, so the list is
        // visible while the refresh is still pending.
        updateCacheTime();
        loadSingers();
        
        
    }
    
    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }
    
    @Override
    protected String getTitleText() {
        return "热门歌手";
    }


    private void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.radio_list_list);
        adapter = new SingerTypeListAdapter(this);
        // A tapped category opens SingerListActivity, with its id and name passed as the extras
        // singer_type_id and singer_type_name.
        adapter.setOnTypeClickListener(new SingerTypeListAdapter.OnSingerTypeClickListener() {

            @Override
            public void onTypeClick(SingerTypeInfo typeInfo) {

                Intent intent = new Intent(HotSingerActivity.this,
                        SingerListActivity.class);
                intent.putExtra("singer_type_id", typeInfo.getTypeId());
                intent.putExtra("singer_type_name", typeInfo.getTypeName());
                HotSingerActivity.this.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        tipLayout = (TipLayout) findViewById(R.id.radio_list_failed_layout);
        tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        tipLayout.setImage(R.drawable.icon_bt_failed_show);
        tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        // The retry tap only shows the connecting text and resends the request; the list changes
        // only when onUiResult reports success.
        tipLayout.setTwoTextSpanClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipLayout.setTextTwo("连接中...");
                updateCacheTime();
            }
        });
    }

    /**
     * An empty database maps to -1, which shows the connecting text instead of the failure prompt.
     * Any other result passes the adapter's count, so 5 stored types gives 5 and the list is
     * shown.
     */
    public void loadSingers() {
        List<SingerTypeInfo> singerTypeList = RadioDao.getAllSingerTypes(account.getDbHelper());
        adapter.setSingerTypes(singerTypeList);

        // 更新视图
        updateViewState(singerTypeList.size() == 0 ? -1 : adapter
                .getItemCount());

    }

    /**
     * Sends the request with the singer-type version id stored for the current user; nothing in
     * this method records a time.
     */
    private void updateCacheTime() {
        long userId = account.getAccount().getUserId();
        int versionId = CommonUtils.getSingerTypeVersionId(PhoneApplication
                .getInstance(), userId);

        ServerRequests.getSingerTypeList(account.getAccount(), versionId);
    }

    /**
     * On failure, the adapter's current count decides the view. With no rows it is 0, which shows
     * the failure prompt with its retry link; otherwise the stored list stays visible. A toast
     * then reports the network problem.
     */
    @Override
    public void onUiResult(ServerRequest request, ServerResponse response,
            boolean succ, Object result) {
        if (response.getCmdName().equals("music.GetSingerTypeList")) {
            if (succ) {
                loadSingers();
            } else {
                updateViewState(adapter.getItemCount());
                Toast.makeText(this, "网络状况不好，无法获取在线歌曲",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * There are three states: 0 shows the tip with the clickable retry text, -1 shows the tip with
     * the connecting text, and any other value shows the list and hides the tip.
     */
    private void updateViewState(int dataCount) {
        if (dataCount == 0) {// 没有数据，显示失败界面，更新按钮监听事件
            tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
            tipLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (dataCount == -1) {
            tipLayout.setTextTwo("连接中...");
            tipLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {// 有数据，显示列表界面
            recyclerView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Removes the handler added in onAccountReady, so the dispatcher no longer delivers results to
     * this activity after release.
     */
    @Override
    protected void onReleaseWithAccount() {
        super.onReleaseWithAccount();
        MessageDispatcher.getInstance().getResultManager()
                .removeUiHandler("music.GetSingerTypeList", this);
    }
}
