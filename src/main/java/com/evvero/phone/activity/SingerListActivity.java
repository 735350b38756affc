/*
 * Lists the singers of one singer type from the local database and updates them from the server.
 * On start it registers for music.GetSingerList, sends a request with the stored version of that
 * type, and immediately shows what is already stored. The reply's data is not used directly: a
 * successful reply re-reads the list through RadioDao. Tapping a singer opens
 * RadioMusicListActivity, marked as a singer entry. The tip layout shows loading, or failure with
 * a tap-to-retry link, and hides when the list has items.
 */
package com.evvero.phone.activity;

import android.content.Context;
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
import com.evvero.phone.R;
import com.evvero.phone.adapter.SingerListAdapter;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.widget.TipLayout;

import java.util.List;

public class SingerListActivity extends AbsActivityLogin implements UiResultListener {
    private RecyclerView singerList;
    private SingerListAdapter adapter;
    private String uiTag = "ui.activity";
    private TipLayout tipLayout;
    private int singerTypeId;
    private String singerTypeName = "更多";
    private Context context;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_singer_list);
        // Registered before the request is sent, so the reply cannot arrive unhandled;
        // releaseListeners removes it.
        MessageDispatcher.getInstance().getResultManager().addUiHandler("music.GetSingerList", this);
        initViews();
        // Set after initViews, but the click listener reads it only when a row is tapped, so it is
        // set by then.
        context = this;
        if (getIntent() != null) {
            Intent intent = getIntent();
            // A missing id gives -1. A missing name gives null, replacing the "更多" default.
            singerTypeId = intent.getIntExtra("singer_type_id", -1);
            singerTypeName = intent.getStringExtra("singer_type_name");
            setupTitleName();
        }

        requestSingers();
        // Stored singers show right away, before the server reply arrives.
        loadLocalSingers();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }


    private void initViews() {
        singerList = (RecyclerView) findViewById(R.id.singer_list);
        adapter = new SingerListAdapter(this);
        adapter.setListener(new SingerListAdapter.SingerClickListener() {
            @Override
            public void onSingerClick(RadioInfo singerInfo) {
                Intent intent = new Intent(context,
                        RadioMusicListActivity.class);
                intent.putExtra("radioInfo", singerInfo);
                // 表明是歌手点击
                intent.putExtra("isSingerRadioInfo", true);
                context.startActivity(intent);
            }
        });
        singerList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        singerList.setLayoutManager(linearLayoutManager);
        singerList.setItemAnimator(new DefaultItemAnimator());

        tipLayout = (TipLayout) findViewById(R.id.radio_list_failed_layout);
        tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        tipLayout.setImage(R.drawable.icon_bt_failed_show);
        tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        tipLayout.setTwoTextSpanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry switches the text to loading and resends; the tip stays visible until a
                // reply updates the state.
                tipLayout.setTextTwo("连接中...");
                requestSingers();
            }
        });
    }

    private void requestSingers() {
        // The request carries the version of this singer type that is stored in the local
        // database.
        int version = RadioDao.getSingerTypeLocalVersion(account.getDbHelper(), singerTypeId);
        ServerRequests.getSingerList(account.getAccount(), version, singerTypeId);
    }


    @Override
    public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object data) {
        String action = response.getCmdName();
        if (action.equals("music.GetSingerList")) {
            if (success) {
                loadLocalSingers();
            } else {
                // On failure the current item count becomes the state: 0 shows the failure text
                // with its retry link, and a positive count keeps the list visible.
                updateState(adapter.getItemCount());
                Toast.makeText(this, "网络状况不好，无法获取在线歌曲", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void loadLocalSingers() {
        List<RadioInfo> items = RadioDao.getRadiosByCategory(account.getDbHelper(), singerTypeId);
        adapter.setItems(items);
        // An empty database result maps to -1, so an empty list right after the request reads as
        // loading rather than failure.
        updateState(items.size() == 0 ? -1 : adapter.getItemCount());
    }


    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return singerTypeName;
    }


    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        MessageDispatcher.getInstance().getResultManager().removeUiHandler("music.GetSingerList", this);
    }


    /**
     * 更新页面状态
     *
     * @param state
     */
    private void updateState(int state) {
        // State 0 means failure with clickable retry text, and -1 means loading. Any other value
        // is taken as an item count and shows the list; for example, 5 hides the tip.
        if (state == 0) {
            tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
            tipLayout.setVisibility(View.VISIBLE);
            singerList.setVisibility(View.GONE);
        } else if (state == -1) {
            tipLayout.setTextTwo("连接中...");
            tipLayout.setVisibility(View.VISIBLE);
            singerList.setVisibility(View.GONE);
        } else {
            singerList.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
        }
    }
}
