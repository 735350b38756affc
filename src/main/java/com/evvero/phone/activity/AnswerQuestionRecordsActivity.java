/*
 * Shows the user's answer history as a paged list loaded from the server. loadHistory either
 * requests the current page or, without a network, shows the no-network layout. The reply comes
 * back to onUiResult through the MessageDispatcher result manager, which dismisses the loading
 * dialog, works out the page count from the total, and either fills the list or shows a tip. The
 * adapter's load-more callback advances pageIndex, while the retry link and the no-network layout
 * reload. pageIndex decides both whether the dialog shows and whether old items are cleared.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.messages3.ItemMessages;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.BaseLoadingAdapter;
import com.evvero.phone.adapter.QuestionHistoryListAdapter;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.TipLayout;
import com.evvero.util.NetworkUtil;

public class AnswerQuestionRecordsActivity extends AbsActivityLogin implements UiResultListener {
    /**第一页的页码*/
    private final int firstPage = 0;
    /**目标页码*/
    private int pageIndex = firstPage;
    /**每页显示数量*/
    private final int pageSize = 20;
    /**总页数*/
    private int pageCount = 0;

    /**网络不可用布局*/
    private View netUnavailableView;
    /**内容布局*/
    private View contentView;

    /**加载对话框*/
    private CommonDialog loadingDialog;

    /**内容列表*/
    private RecyclerView questionList;
    /**内容列表适配器*/
    private QuestionHistoryListAdapter historyAdapter;

    /**
     * Shows the failure and retry text inside the content layout, and also the no-records message
     * when the history is empty.
     */
    private TipLayout tipLayout;

    @Override
    protected void onAccountReady(Bundle savedInstanceState){
        super.onAccountReady(savedInstanceState);

        setContentView(R.layout.activity_answer_question_records);

        MessageDispatcher.getInstance().getResultManager()
                .addUiHandler("redpacket.GetAnswerHistory",this);

        initViews();
        loadHistory();
    }

    /**
     * 初始化控件
     */
    private void initViews(){
        /*无网络布局*/
        netUnavailableView = findViewById(R.id.net_unavailable_tip_layout);
        /*(有网络时显示的)内容布局*/
        contentView = findViewById(R.id.content_layout);

        loadingDialog = DialogUtil.createProgressDialog(this,true);

        /*内容列表*/
        questionList = (RecyclerView) findViewById(R.id.question_list);

        /*内容列表适配器*/
        historyAdapter = new QuestionHistoryListAdapter(this,questionList);
        questionList.setAdapter(historyAdapter);

        /*内容列表布局管理器*/
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        questionList.setLayoutManager(linearLayoutManager);

        /*提示布局*/
        tipLayout = (TipLayout) findViewById(R.id.question_list_failed_layout);
        tipLayout.setContentVisibility(View.VISIBLE,View.GONE,View.VISIBLE);
        tipLayout.setImage(R.drawable.icon_bt_failed_show);

        /*设置提示消息*/
        tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        tipLayout.setTwoTextSpanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying does not reset pageIndex, so it requests again the page that was last
                // asked for.
                tipLayout.setTextTwo("连接中...");
                loadHistory();
            }
        });

        historyAdapter.setLoadMoreListener(new BaseLoadingAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                /*判断页数是否有效*/
                if (pageIndex >= pageCount - 1) {//无效则标记全部加载完毕
                    historyAdapter.markAllLoaded();
                } else {//有效则加载数据
                    pageIndex++;
                    loadHistory();
                }
            }
        });

        netUnavailableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*关闭对话框*/
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                /*重置页数*/
                pageIndex = firstPage;

                loadHistory();
            }
        });
    }

    //===============================列表数据获取与呈现=================================//

    /**
     * 按当前页码加载数据
     */
    private void loadHistory() {
        /*展示内容布局，或无网络布局*/
        if (NetworkUtil.isNetworkAvailable(this)) {//有网络则显示内容布局
            /*如果不是滑动加载，则显示加载对话框*/
            if (pageIndex == firstPage) {
                loadingDialog.show();
            }
            ServerRequests.getAnswerHistory(account.getAccount(),
                    pageIndex, pageSize);
        } else {//无网络则展示无网络布局
            netUnavailableView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUiResult(ServerRequest req, ServerResponse resp, boolean success, Object result) {
        String cmdName = resp.getCmdName();

        if(cmdName.equals("redpacket.GetAnswerHistory")){
            /*先关闭对话框*/
            loadingDialog.dismiss();

            /* 结束加载更多状态 */
            if (historyAdapter.isLoading()) {
                historyAdapter.finishLoading();
            }

            if (success && result != null) {
                netUnavailableView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);

                ItemMessages.RecordBatch batch = (ItemMessages.RecordBatch) result;
                // Ceiling division of total by pageSize: a total of 45 gives 45 / 20 = 2, plus 1
                // for the remainder, so 3 pages; a total of 40 gives exactly 2.
                pageCount = batch.getTotal() / pageSize + (batch.getTotal() % pageSize == 0 ? 0 : 1);

                // An empty record list hides the list and shows the no-records tip.
                if (batch.getRecords() != null && batch.getRecords().size() == 0) {
                    tipLayout.setTextTwo("无答题记录");
                    tipLayout.setVisibility(View.VISIBLE);
                    questionList.setVisibility(View.GONE);
                } else {
                    /*如果不是滑动加载，则清楚列表已存在的数据*/
                    if (pageIndex == firstPage) {
                        historyAdapter.clearItems();
                    }

                    historyAdapter.addItems(batch.getRecords());
                    historyAdapter.notifyDataSetChanged();

                    questionList.setVisibility(View.VISIBLE);
                    tipLayout.setVisibility(View.GONE);
                }
            } else {
                // Result code 130 is handled like having no network and shows that layout; any
                // other failure keeps the content layout and shows the retry tip in place of the
                // list.
                if(resp.getResultCode() == 130){
                    netUnavailableView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }else{
                    netUnavailableView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);

                    tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
                    tipLayout.setVisibility(View.VISIBLE);
                    questionList.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "答题记录";
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();

        // Uses the same command key and listener instance that onAccountReady registered.
        MessageDispatcher.getInstance().getResultManager()
                .removeUiHandler("redpacket.GetAnswerHistory", this);
    }
}
