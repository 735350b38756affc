/*
 * Shows a paged, pull-to-refresh list of ranked radio stations from CommonRequest.getRankRadios,
 * twenty per page. currentPage and loadingMore are shared by the scroll listener, the refresh
 * listener and the request callbacks. Scrolling near the end calls loadNextPage, which moves to
 * the next page only when the adapter holds every page so far in full. The callbacks clear
 * loadingMore, and a failed request steps the page back so the next scroll asks for it again.
 * Tapping a station sets the phone radio play mode and starts it through XmPlayerWrapper.
 */
package com.evvero.phone.activity.xm;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.XmRadioListAdapter;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.player4.XmPlayerWrapper;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class XmRadioListActivity extends AbsActivityLogin {

    /* UI Elements */
    private RecyclerView recyclerView; //电台列表

    private CommonDialog loadingDialog;
    private SwipeRefreshLayout refreshLayout;

    private XmRadioListAdapter adapter; //适配器

    private final int pageSize = 20; //每页电台数量
    private int currentPage = 1; // 当前页码
    private int totalPages = 0;
    private boolean loadingMore = false; //标示当前是否正在加载下一页数据

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_xm_radio_rank);
        // initViews creates loadingDialog, refreshLayout and adapter, which loadRadios and its
        // callbacks use, so it must run first.
        initViews();
        loadRadios();
    }

    private void initViews() {
        setupTitleName();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1 and empties the adapter before reloading, so the
                // reply does not land after old rows.
                currentPage = 1;
                adapter.clearRadios();
                adapter.notifyDataSetChanged();
                loadRadios();
            }
        });
        loadingDialog = DialogUtil.createProgressDialog(this, true);
        adapter = new XmRadioListAdapter(this);
        adapter.setListener(new XmRadioListAdapter.OnRadioClickListener() {
            @Override
            public void onRadioClick(Radio radio) {
                PlayControl.getInstance().setPlayModeAndContent(PlayControl.PHONE, PlayControl.RADIO);
                XmPlayerWrapper.getInstance().playRadio(radio);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.radio_list);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            // Asks for the next page only when scrolling down with the last visible item within two of
            // the item count. loadingMore stops repeat requests while one is pending.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //已经滑动到最后一个
                if (((LinearLayoutManager) XmRadioListActivity.this.recyclerView
                        .getLayoutManager()).findLastVisibleItemPosition() >= XmRadioListActivity.this.recyclerView
                        .getLayoutManager().getItemCount() - 2 && dy > 0) {
                    if (!loadingMore) {
                        loadNextPage();
                    }
                }
            }
        });
    }

    private void loadNextPage() {
        // loadingMore is set before the check, and only the request callbacks clear it. Once the
        // end is reached, later scrolls do nothing until a refresh load finishes.
        loadingMore = true;
        // For example, with pageSize 20 and currentPage 2, page 3 is requested only if the adapter
        // holds at least 40 stations. A total of 35 means page 2 came back short, so the end was
        // reached.
        if (adapter.getItemCount() >= currentPage * pageSize) {
            currentPage++;
            loadRadios();
        } else {
            ToastUtil.showToast("全部加载完成！");
        }
    }

    private void loadRadios() {
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        // Both paging values go to the SDK as strings in the query map.
        map.put("radio_count", String.valueOf(pageSize));
        map.put("page", String.valueOf(currentPage));
        CommonRequest.getRankRadios(map, new IDataCallBack() {
            @Override
            public void onSuccess(XimalayaResponse response) {
                RadioList radioList = (RadioList) response;
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
                // New stations are added after the existing ones, so the list order follows the
                // order of the page requests.
                adapter.addRadios(radioList.getRadios());
                adapter.notifyDataSetChanged();
                loadingMore = false;
            }

            @Override
            public void onError(int i, String s) {
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
                ToastUtil.showToast(s);
                // The page never drops below 1. If the request for page 3 fails, currentPage goes
                // back to 2, and the next loadNextPage raises it and asks for page 3 again.
                if (currentPage > 1) {
                    currentPage--;
                }
                loadingMore = false;
            }
        });
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "电台排行榜";
    }
}
