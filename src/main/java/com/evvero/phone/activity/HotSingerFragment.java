/*
 * Shows the same singer-category screen as a support-library Fragment. It takes its account and
 * database from the application's account runtime instead of a login activity. The handler for the
 * singer-type-list command is registered in onCreate and removed in onDestroy. onCreateView builds
 * the list and tip views, sends the request and shows the stored rows. onUiResult reloads from the
 * database on success, or keeps or fails the view on error. Tapping a category opens
 * SingerListActivity with the category's id and name.
 */
package com.evvero.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.adapter.SingerTypeListAdapter;
import com.evvero.phone.entity.SingerTypeInfo;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.TipLayout;

import java.util.List;

@Deprecated
public class HotSingerFragment extends Fragment implements UiResultListener {
    private final String tag = "HotSingerFragment";

    private Activity activity;
    private PhoneAccountRuntime dataManager;
    private SingerTypeListAdapter adapter;
    private RecyclerView recyclerView;
    private TipLayout tipLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(tag, "onCreate");
        // The host activity serves as the context for the adapter, the layout manager, the intents
        // and the toasts.
        activity = this.getActivity();
        // dataManager supplies both the database helper read by loadSingers and the account sent
        // by updateCacheTime.
        dataManager = PhoneApplication.getInstance().getAccountRuntime();
        // Registering here, before onCreateView sends the request, lets the reply reach
        // onUiResult.
        MessageDispatcher.getInstance().getResultManager()
                .addUiHandler("music.GetSingerTypeList", this);
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        this.activity = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.music_category_fragment,
                container, false);

        initViews(rootView);

        // The request is sent before the stored rows are loaded, so the cached list shows while
        // the refresh is in flight.
        updateCacheTime();
        loadSingers();
        return rootView;
    }

    private void initViews(View rootView) {

        recyclerView = (RecyclerView) rootView
                .findViewById(R.id.radio_list_list);
        adapter = new SingerTypeListAdapter(activity);
        // The tapped category's id and name go to SingerListActivity as the extras singer_type_id
        // and singer_type_name.
        adapter.setOnTypeClickListener(new SingerTypeListAdapter.OnSingerTypeClickListener() {

            @Override
            public void onTypeClick(SingerTypeInfo typeInfo) {

                Intent intent = new Intent(activity, SingerListActivity.class);
                intent.putExtra("singer_type_id", typeInfo.getTypeId());
                intent.putExtra("singer_type_name", typeInfo.getTypeName());
                activity.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        tipLayout = (TipLayout) rootView
                .findViewById(R.id.radio_list_failed_layout);
        tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        tipLayout.setImage(R.drawable.icon_bt_failed_show);
        tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        // The retry tap shows the connecting text and resends the request; the view changes only
        // when a result arrives.
        tipLayout.setTwoTextSpanClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipLayout.setTextTwo("连接中...");
                updateCacheTime();
            }
        });
    }

    /**
     * An empty table gives -1, the connecting state. Otherwise the adapter's count is used, so 3
     * rows shows the list.
     */
    public void loadSingers() {
        List<SingerTypeInfo> singerTypeList = RadioDao.getAllSingerTypes(dataManager.getDbHelper());
        adapter.setSingerTypes(singerTypeList);

        // 更新视图
        updateViewState(singerTypeList.size() == 0 ? -1 : adapter
                .getItemCount());

    }

    /**
     * Reads the singer-type version id stored for this user and sends it with the list request.
     */
    private void updateCacheTime() {
        long userId = dataManager.getAccount().getUserId();
        int versionId = CommonUtils.getSingerTypeVersionId(PhoneApplication
                .getInstance(), userId);

        ServerRequests.getSingerTypeList(dataManager.getAccount(), versionId);
    }

    /**
     * On success the list is reloaded from the database. On failure, an empty adapter yields 0 and
     * the retry prompt, while existing rows stay visible; in both failure cases a toast is shown.
     */
    @Override
    public void onUiResult(ServerRequest request, ServerResponse response,
            boolean succ, Object result) {
        if (response.getCmdName().equals("music.GetSingerTypeList")) {
            if (succ) {
                loadSingers();
            } else {
                updateViewState(adapter.getItemCount());
                Toast.makeText(activity, "网络状况不好，无法获取在线歌曲",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 0 shows the retry prompt, -1 shows the connecting text, and any other count shows the list.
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
     * Unregisters the handler added in onCreate, so results stop being delivered to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().getResultManager()
                .removeUiHandler("music.GetSingerTypeList", this);
    }
}
