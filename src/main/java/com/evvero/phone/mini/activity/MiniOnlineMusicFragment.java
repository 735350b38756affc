/*
 * Lists online radio categories from the local database in a RecyclerView. Each category becomes a
 * header row, rows of up to three radios, and a footer row. refreshRadioList hands that flat list
 * to the adapter and chooses between the list and a tip showing "connecting" or "failed, tap to
 * retry". Each rebuild starts an AssocLoadTask, which looks up association records off the main
 * thread and then flags the items. Listeners for server replies, EventDispatcher events and
 * download results are added in onCreate and removed in onDestroy.
 */
package com.evvero.phone.mini.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.db.DatabaseManager;
import com.evvero.net.request.RequestManager;
import com.evvero.net.request.ResponseListener;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.activity.OnlineMusicMainActivity;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.entity.CategoryInfo;
import com.evvero.phone.entity.RadioAssocFileInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.mini.adapter.MiniRadioListAdapter;
import com.evvero.phone.mini.adapter.MiniRadioListAdapter.ItemData;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.widget.TipLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MiniOnlineMusicFragment extends Fragment implements EventDispatcher.Listener {

    private final String tag = "MusicFragment";
    private PhoneAccountRuntime session;
    /**
     * Count of files recorded by collectUnsyncedFiles. It is reset on each call.
     */
    private int unsyncedCount = 0;
    Activity activity;
    MiniRadioListAdapter adapter;
    private RecyclerView recyclerView;

    /****
     * 尚未同步到本地数据库的文件 id
     */
    List<String> pendingFileIds = new ArrayList<String>();
    TipLayout tipLayout;

    /**
     * Each radio slot opens the same list activity and ignores the index argument. The category
     * click starts OnlineMusicMainActivity through the activity field rather than the fragment.
     */
    MiniRadioListAdapter.OnItemClickListener adapterListener = new MiniRadioListAdapter.OnItemClickListener() {


        @Override
        public void onFirstRadioClick(int index) {
            Intent intent = new Intent(getActivity(), MiniOnlineMusicListActivity.class);
            startActivity(intent);
        }



        @Override
        public void onSecondRadioClick(int index) {
            Intent intent = new Intent(getActivity(), MiniOnlineMusicListActivity.class);
            startActivity(intent);
        }

        @Override
        public void onCategoryClick(int index) {
            Intent intent = new Intent(getActivity(), OnlineMusicMainActivity.class);
            activity.startActivity(intent);
        }

        @Override
        public void onThirdRadioClick(int index) {
            Intent intent = new Intent(getActivity(), MiniOnlineMusicListActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(tag, "onCreate");
        activity = getActivity();
        session = PhoneApplication.getInstance().getAccountRuntime();
        
        RequestManager.getInstance().getDispatcher().register("music.GetCategoryRadioList", categoryListener);
        
        // eventBus receives download task results and forwards them to onEvent.
        AbstractDownloadTask.addListener(eventBus);

        EventDispatcher.getInstance().addListener(this);
        // Both task types are delivered through onResult into onEvent.
        eventBus.registerHandlerClass(FileDownloadHandler.class);
        eventBus.registerHandlerClass(RadioDownloadTask.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().getDispatcher().unregister("music.GetCategoryRadioList", categoryListener);
        AbstractDownloadTask.removeListener(eventBus);
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View curView = inflater.inflate(R.layout.mini_music_fragment, container, false);
        initViews(curView);
        // Runs in order: sends the server request, draws the list from what the database already
        // holds, then records pending file ids.
        updateUserState();
        refreshRadioList();
        collectUnsyncedFiles();
        return curView;
    }

    private void initViews(View curView) {
        recyclerView = (RecyclerView) curView.findViewById(R.id.radio_list_list);
        adapter = new MiniRadioListAdapter(activity, adapterListener);
        adapter.setHeaderLayoutId(R.layout.mini_radio_list_footer);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        tipLayout = (TipLayout) curView.findViewById(R.id.radio_list_failed_layout);
        tipLayout.setContentVisibility(0, 8, 0);
        tipLayout.setImage(R.drawable.icon_bt_failed_show);
        tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        // Tapping the retry text sends the radio list request again.
        tipLayout.setTwoTextSpanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserState();
            }
        });
    }

    
    /**
     * Forwards download results to onEvent, so download results and EventDispatcher events share
     * one handler.
     */
    private HandlerRegistry eventBus = new HandlerRegistry() {
        public void onResult(int type, TransportMessage data) {
            onEvent(type, data);
        }
    };

    @Override
    public void onEvent(int type, Object data) {
        // Type 2 redraws the list from the database. Type 1 carries a list of RadioFileInfo whose
        // ids are dropped from pendingFileIds.
        if (type == 2) {
            refreshRadioList();
        } else if (type == 1) {
            for (RadioFileInfo fileInfo : (List<RadioFileInfo>) data) {
                // Ids are compared as strings, the same form collectUnsyncedFiles stores. Each
                // remove call takes out one matching entry.
                if (pendingFileIds.remove(String.valueOf(fileInfo.getFileId()))) {
                    // 同步成功
                }
            }
        }
    }

    /***
     * 检查一下有无数据未同步到本地数据库，记录这些文件的 id
     */
    private void collectUnsyncedFiles() {
        List<Integer> list = new ArrayList<Integer>();

        list.add(3);
        list.add(2);
        list.add(4);
        // Reads files whose status is one of the three listed codes. Only those with a sync flag
        // of 0 are recorded.
        List<RadioFileInfo> data = RadioDao.getFilesByStatusIn(session.getDbHelper(), list, 1);
        unsyncedCount = 0;
        for (RadioFileInfo fileInfo : data) {
            if (fileInfo.getFileSyncFlag() == 0) {
                // The list is not cleared on entry; only the counter is reset.
                pendingFileIds.add(String.valueOf(fileInfo.getFileId()));
                ++unsyncedCount;
            }
        }
    }

    /**
     * Sends the default radio list request for the user's time slot. The call returns nothing that
     * this method uses to update the screen.
     */
    final void updateUserState() {
        long userId = session.getAccount().getUserId();
        int timeSlot = CommonUtils.getRadioListId(PhoneApplication.getInstance(), userId);
        ServerRequests.getDefaultRadioList(session.getAccount(), timeSlot);
    }

    // 0: 获取失败, -1: 连接中, 其他: 显示列表
    private void updateListVisibility(int state) {
        if (state == 0) {
            tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
            tipLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (state == -1) {
            tipLayout.setTextTwo("连接中...");
            tipLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
        }
    }

    public void refreshRadioList() {
        List<ItemData> items = buildItems(RadioDao.getCategoriesWithRadios(session.getDbHelper()));
        adapter.setItems(items);

        int state;
        // An empty result shows "connecting". Otherwise the adapter's item count is passed on, and
        // any value other than 0 or -1 shows the list.
        if (items.size() == 0) {
            state = -1;
        } else {
            state = adapter.getItemCount();
        }

        updateListVisibility(state);
    }

    /**
     * Flattens categories into adapter rows: one header (viewType 0), one row per three radios
     * (viewType 1) and one footer (viewType 2) per category. Example: a category with 7 radios
     * gives a header, rows of 3, 3 and 1, and a footer, 5 items in all. Null or empty input
     * returns an empty list without starting the association task.
     */
    private List<ItemData> buildItems(List<CategoryInfo> list) {
        ArrayList<ItemData> items = new ArrayList<ItemData>();

        if (list == null || list.size() == 0) {
            return items;
        } else {
            for (int index = 0, categorySize = list.size(); index < categorySize; ++index) {
                CategoryInfo category = list.get(index);

                // 分类标题
                ItemData headerItem = new ItemData();
                headerItem.viewType = 0;
                headerItem.categoryInfo = category;
                items.add(headerItem);

                // 每行最多三个电台
                List<RadioInfo> radioList = category.getRadioInfoList();
                if (radioList != null && radioList.size() > 0) {
                    for (int i = 0, n = radioList.size(); i < n; i += 3) {
                        ItemData item = new ItemData();
                        item.viewType = 1;
                        item.radioInfo = radioList.get(i);
                        if (i + 1 < n) {
                            item.radioInfo2 = radioList.get(i + 1);
                        }
                        if (i + 2 < n) {
                            item.radioInfo3 = radioList.get(i + 2);
                        }
                        items.add(item);
                    }
                }

                // 分类尾部
                ItemData footItem = new ItemData();
                footItem.viewType = 2;
                items.add(footItem);
            }

            // A cancelled AsyncTask does not call onPostExecute, so only the newest run writes
            // flags into the items.
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = null;
            loadTask = new AssocLoadTask(items);
            loadTask.execute(new Void[0]);
        }

        return items;
    }

    AssocLoadTask loadTask = null;

    /**
     * Runs the database lookups in doInBackground and writes the results into the adapter's items
     * on the main thread in onPostExecute.
     */
    class AssocLoadTask extends AsyncTask<Void, Integer, Integer> {
        private ArrayList<ItemData> items = new ArrayList<ItemData>();
        private ItemData currentItem;
        /**
         * Per radio id, index 0 is true when the first query returned a record for that radio, and
         * index 1 when the second did.
         */
        SparseArray<Boolean[]> radioAssocState = new SparseArray<Boolean[]>();
        /**
         * Taken from the fragment's session when the task object is created.
         */
        DatabaseManager database = session.getDbHelper();

        AssocLoadTask(ArrayList<ItemData> items) {
            this.items = items;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return loadAssocFlags(params);
        }

        protected void onPostExecute(Integer result) {
            applyAssocFlags(result);
        }

        protected Integer loadAssocFlags(Void... params) {
            List<RadioAssocFileInfo> assocList1 = RadioDao.getLatestAssocPerRadio(database);
            List<RadioAssocFileInfo> assocList2 = RadioDao.getAssocWithMusic(database);

            SparseArray<RadioAssocFileInfo> assocSparseArray1 = new SparseArray<RadioAssocFileInfo>();
            SparseArray<RadioAssocFileInfo> assocSparseArray2 = new SparseArray<RadioAssocFileInfo>();

            // Keyed by radio id. If a radio has several records, the last one in the list wins.
            for (int i = 0, n = assocList1.size(); i < n; ++i) {
                RadioAssocFileInfo assoc = assocList1.get(i);
                assocSparseArray1.put(assoc.getRadioId(), assoc);
            }

            for (int i = 0, n = assocList2.size(); i < n; ++i) {
                RadioAssocFileInfo assoc = assocList2.get(i);
                assocSparseArray2.put(assoc.getRadioId(), assoc);
            }

            // 判断状态
            int radioId;
            RadioAssocFileInfo assocInfo;
            for (int pos = 0; pos < items.size(); ++pos) {
                currentItem = items.get(pos);
                // Only radio rows are examined, and only their first two slots. radioInfo3 gets no
                // entry.
                if (currentItem.viewType == 1) {
                    if (currentItem.radioInfo != null) {
                        radioId = currentItem.radioInfo.getRadioId();
                        assocInfo = assocSparseArray1.get(radioId);
                        boolean isAddedValue = assocInfo != null;
                        assocInfo = assocSparseArray2.get(radioId);
                        boolean isSelectedValue = assocInfo != null;

                        radioAssocState.put(currentItem.radioInfo.getRadioId(), new Boolean[] {
                                isAddedValue, isSelectedValue });
                    }

                    if (currentItem.radioInfo2 != null) {
                        radioId = currentItem.radioInfo2.getRadioId();
                        assocInfo = assocSparseArray1.get(radioId);
                        boolean isAddedValue = assocInfo != null;
                        assocInfo = assocSparseArray2.get(radioId);
                        boolean isSelectedValue = assocInfo != null;

                        radioAssocState.put(currentItem.radioInfo2.getRadioId(), new Boolean[] {
                                isAddedValue, isSelectedValue });
                    }
                }
            }

            // The result carries no value, and applyAssocFlags does not read it.
            return null;
        }

        protected void applyAssocFlags(Integer result) {
            // Walks the adapter's current items and copies flag 0 of each radio into selected1 or
            // selected2. Flag 1 is not used here.
            for (ItemData item : adapter.getItems()) {
                if (item.radioInfo != null) {
                    item.selected1 = radioAssocState.get(item.radioInfo.getRadioId())[0];
                }

                if (item.radioInfo2 != null) {
                    item.selected2 = radioAssocState.get(item.radioInfo2.getRadioId())[0];
                }
            }

            adapter.notifyDataSetChanged();
        }
    
    }
    
    /**
     * Any reply reloads the list from the database. An error shows the failed tip with its retry
     * link.
     */
    ResponseListener categoryListener = new ResponseListener() {
        @Override
        public void onResponse(String method, JSONObject response) {
            refreshRadioList();
        }

        @Override
        public void onError(String method, VolleyError error) {
            updateListVisibility(0);
        }

    };
    
}
