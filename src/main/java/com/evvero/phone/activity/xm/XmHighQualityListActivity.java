/*
 * Lists the first page of columns from the SDK and opens the detail screen for the one tapped.
 * onAccountReady builds the views and adapter before loadColumns, so the dialog and adapter exist
 * when the reply comes. Only page 1 is requested, with pageSize entries, and there is no load-more
 * path. Each column click passes its id under the key the detail screen reads.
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
import com.evvero.phone.adapter.XmHighQualityListAdapter;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.column.Column;
import com.ximalaya.ting.android.opensdk.model.column.ColumnList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmHighQualityListActivity extends AbsActivityLogin {

    /**
     * Sent as the count parameter of the single request.
     */
    private final int pageSize = 20;

    private final String logTag = "MiniXmHighQualityListActivity";

    private CommonDialog loadingDialog;

    private XmHighQualityListAdapter adapter;
    private RecyclerView albumList;
    private Activity activity;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_xm_high_quality_list);
        activity = this;
        initViews();

        loadColumns();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    private void initViews() {
        setupTitleName();
        loadingDialog = DialogUtil.createProgressDialog(this, true);

        adapter = new XmHighQualityListAdapter(this);

        albumList = (RecyclerView) findViewById(R.id.album_list);
        // The adapter is attached while empty; showColumns fills it and notifies, so it is never
        // attached again.
        albumList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        albumList.setLayoutManager(layoutManager);
        albumList.setItemAnimator(new DefaultItemAnimator());
        adapter.setListener(new XmHighQualityListAdapter.OnColumnClickListener() {
            @Override
            public void onColumnClick(Column column) {
                Intent intent = new Intent(activity, XmHighQualityDetailActivity.class);
                // The key must match the one XmHighQualityDetailActivity reads with getLongExtra,
                // otherwise that screen falls back to column id 0.
                intent.putExtra("BUNDLE_KEY_COLUMN_ID", column.getColumnId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }

    private void loadColumns() {
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("count", String.valueOf(pageSize));
        // Page is fixed at 1, so only the first pageSize columns are fetched here.
        params.put("page", "1");
        CommonRequest.getColumnList(params, new IDataCallBack<ColumnList>() {
            @Override
            public void onSuccess(ColumnList columnList) {
                showColumns(columnList);
            }

            @Override
            public void onError(int i, String s) {
                // On error the dialog goes away and the list keeps whatever it held. The toast is
                // generic rather than carrying the SDK's message.
                loadingDialog.dismiss();
                Toast.makeText(activity, "加载数据失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showColumns(ColumnList columnList) {
        loadingDialog.dismiss();
        List<Column> columns = columnList.getColumns();
        // The columns go to addColumns and a full notify follows, since no changed item range is
        // tracked.
        adapter.addColumns(columns);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "精品听单";
    }
}
