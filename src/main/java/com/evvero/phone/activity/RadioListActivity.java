/*
 * A screen that shows categories of online radio stations as a grid-style list and keeps each
 * station's flags and playing state current. onAccountReady registers listeners on several
 * dispatchers, asks the server for the default radio list and the center for play info and volume,
 * then draws whatever is already in the local database. Server replies, download-task callbacks,
 * sync-task callbacks and dispatched events all end in refreshList. That rebuilds the sections
 * from the database and starts a background task that fills per-radio flags. onReleaseWithAccount
 * removes every listener that onAccountReady added, so the two must stay paired.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.db.DatabaseManager;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.adapter.RadioListAdapter;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.entity.CategoryInfo;
import com.evvero.phone.entity.RadioAssocFileInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.widget.TipLayout;

import app.protocol.MusicNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for the radio category list; it is itself the SyncListener and EventDispatcher
 * listener, and it owns three more listener fields that are registered and removed with the
 * account lifecycle.
 */
@Deprecated
public class RadioListActivity extends AbsActivityLogin implements SyncListener, EventDispatcher.Listener {
    private ImageView titleBack;
    private TextView titleName;
    private ImageView searchIcon;

    private RecyclerView recyclerView;
    private RadioListAdapter adapter;

    private TipLayout failedTip;

    private String tag = "ui.activity";

    // 同步中的文件数量
    private int syncingCount = 0;

    /**
     * File ids, as strings, of radio files still waiting to sync; filled from the database at
     * start, grown by download type 2002 and shrunk by types 2006 and 2004 and by event code 1.
     */
    private List<String> pendingFileIds = new ArrayList<String>();

    /**
     * Reacts only to the GetCategoryRadioList reply; other commands routed here are ignored.
     */
    UiResultListener categoryListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest request, ServerResponse response, boolean result, Object detail) {
            if(response.getCmdName().equals("music.GetCategoryRadioList")) {
                if(result){
                    refreshList();
                    // A successful reply that still leaves no sections in the database switches to
                    // the clickable failure tip instead of the connecting text refreshList shows.
                    if(adapter.getItems().isEmpty()){
                        showState(0);
                    }
                }else{
                    // On failure the state follows what is already shown: with a data count of 0
                    // the failure tip appears, otherwise the cached list stays visible.
                    showState(adapter.getDataCount());
                    Toast.makeText(RadioListActivity.this, "网络状况不好，无法获取在线歌曲", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Runs once the account is available; every later step reads account, so nothing here may move
     * before super.onAccountReady.
     */
    @Override
    protected void onAccountReady(Bundle saved) {
        super.onAccountReady(saved);
        // Clears the static warning flags of the music list screen so its warnings can be shown
        // again after this screen opens.
        RadioMusicListActivity.downloadWarningShown = false;
        RadioMusicListActivity.playWarningShown = false;

        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.main_radio_list);
        initViews();

        // 对集中器操作的
        PhoneCommands.sendGetPlayInfo(account.getAccount());
        PhoneCommands.sendGetVolume(account.getAccount());

        // Each registration below has a matching removal in onReleaseWithAccount; a listener added
        // here without removal would keep this activity reachable from the singletons.
        MessageDispatcher.getInstance().getResultManager()
                .addUiHandler("music.GetCategoryRadioList",categoryListener);
        CenterResultDispatcher.getInstance().addListener("music.GetPlayInfo",playStateListener);
        CenterResultDispatcher.getInstance().addListener("music.PlayMusicNotify",playStateListener);

        // The download-task listener also needs its handler classes registered; two are added
        // right after.
        AbstractDownloadTask.addListener(fileChangeListener);
        EventDispatcher.getInstance().addListener(this);

        // 注册任务类型
        fileChangeListener.registerHandlerClass(FileDownloadHandler.class);
        fileChangeListener.registerHandlerClass(RadioDownloadTask.class);

        // 收听任务监听
        MusicSyncTask.addListener(this);

        // The request runs asynchronously, so refreshList draws cached rows at once; with an empty
        // database it shows the connecting text (-1) until categoryListener handles the reply.
        requestRadioData();
        refreshList();
        // Seeds pendingFileIds from the database so the download callbacks have a starting set.
        loadUnsyncedFiles();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    /**
     * Finds the views, sets up the adapter with its header layout and a vertical
     * LinearLayoutManager, and wires the retry tip, search icon and back button.
     */
    private void initViews(){
        titleBack = (ImageView)findViewById(R.id.radio_list_title_back);
        titleName = (TextView)findViewById(R.id.radio_list_title_name);
        searchIcon = (ImageView)findViewById(R.id.radio_list_search_icon);
        titleName.setText("在线歌曲");
        recyclerView = (RecyclerView)findViewById(R.id.radio_list_list);
        adapter = new RadioListAdapter(this,itemClickListener);
        adapter.setHeaderLayoutId(R.layout.radio_list_header);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        failedTip = (TipLayout)findViewById(R.id.radio_list_failed_layout);
        // Hides the tip's middle element and shows the image and the text line used below.
        failedTip.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        failedTip.setImage(R.drawable.icon_bt_failed_show);
        failedTip.setTextTwoCanClick("数据获取失败，点击重新连接");
        // Tapping retry shows the connecting text and re-sends the same request; the result again
        // comes back through categoryListener.
        failedTip.setTwoTextSpanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedTip.setTextTwo("连接中...");
                requestRadioData();
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RadioListActivity.this, MusicSearchActivity.class);
                startActivity(intent);
            }
        });

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    /**
     * Reloads categories with their radios from the database, rebuilds the sections, replaces the
     * adapter items and updates the visible state; buildItems also restarts the flag task.
     */
    public void refreshList(){
        List<CategoryInfo> categoryInfoList = RadioDao.getCategoriesWithRadios(account.getDbHelper());
        List<RadioListAdapter.RadioSection> list = buildItems(categoryInfoList);
        adapter.setItems(list);
        // An empty list means nothing is stored yet, so -1 selects the connecting text rather than
        // the failure tip.
        showState(list.size() == 0 ? -1 : adapter.getDataCount());
    }

    RadioListAdapter.RadioItemClickListener itemClickListener = new RadioListAdapter.RadioItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

        }
    };

    /**
     * The running flag task, kept so that a rebuild can cancel the previous one before its results
     * are applied.
     */
    RadioAssocTask assocTask = null;

    /**
     * 向服务器请求默认电台列表
     */
    private void requestRadioData() {
        // The list id comes from CommonUtils for this account's user id and is passed along with
        // the account to the request.
        long centerId = account.getAccount().getUserId();
        int radioListId = CommonUtils.getRadioListId(PhoneApplication.getInstance(), centerId);
        ServerRequests.getDefaultRadioList(account.getAccount(), radioListId);
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Undoes the listener registrations from onAccountReady; the command names must match exactly
     * or the old listener stays registered.
     */
    @Override
    protected void onReleaseWithAccount() {
        super.onReleaseWithAccount();
        AbstractDownloadTask.removeListener(fileChangeListener);
        MusicSyncTask.removeListener(this);
        EventDispatcher.getInstance().removeListener(this);
        MessageDispatcher.getInstance().getResultManager().removeUiHandler("music.GetCategoryRadioList",categoryListener);
        CenterResultDispatcher.getInstance().removeListener("music.PlayMusicNotify", playStateListener);
        CenterResultDispatcher.getInstance().removeListener("music.GetPlayInfo",playStateListener);
    }

    /**
     * count 0 shows the clickable failure tip, -1 the connecting text, and any other value shows
     * the list and hides the tip.
     */
    private void showState(int count){
        if(count == 0){
            // 隐藏列表,显示加载文件失败图标
            failedTip.setTextTwoCanClick("数据获取失败，点击重新连接");
            failedTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else if(count == -1){
            failedTip.setTextTwo("连接中...");
            failedTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            failedTip.setVisibility(View.GONE);
        }
    }

    /**
     * 把分类和电台按照列表显示
     * @param categoryList,分类集合
     */
    private List<RadioListAdapter.RadioSection> buildItems(List<CategoryInfo> categoryList){
        // Flattens categories into adapter sections: a header (position 0), rows of up to three
        // radios (position 1), then a spacer (position 2). A category with 7 radios gives rows for
        // j = 0, 3 and 6, the last holding only radios[0], so 1 + 3 + 1 = 5 sections.
        ArrayList<RadioListAdapter.RadioSection> list = new ArrayList<RadioListAdapter.RadioSection>();
        if(categoryList == null || categoryList.size() == 0){
            return list;
        }
        int count = categoryList.size();
        for(int i=0;i<count;i++) {
            CategoryInfo categoryInfo = categoryList.get(i);
            RadioListAdapter.RadioSection c = new RadioListAdapter.RadioSection();
            c.position = 0;
            c.category = categoryInfo;
            list.add(c);
            List<RadioInfo> radioInfoList = categoryInfo.getRadioInfoList();
            if(radioInfoList!=null&&radioInfoList.size()>0){
                int radioCount = radioInfoList.size();
                // Steps by three; the two bounds checks leave later slots empty on the final row.
                for(int j=0;j<radioCount;j+=3){
                    RadioListAdapter.RadioSection radioRow = new RadioListAdapter.RadioSection();
                    radioRow.position = 1;
                    radioRow.radios[0] = radioInfoList.get(j);
                    if((j+1)<radioCount){
                        radioRow.radios[1] = radioInfoList.get(j+1);
                    }
                    if((j+2)<radioCount){
                        radioRow.radios[2] = radioInfoList.get(j+2);
                    }
                    list.add(radioRow);
                }
            }
            // The spacer keeps the category reference like the header does.
            RadioListAdapter.RadioSection spacer = new RadioListAdapter.RadioSection();
            spacer.position = 2;
            spacer.category = categoryInfo;
            list.add(spacer);
        }

        // A task started for an earlier list is cancelled so its results are not applied over this
        // rebuild; AsyncTask skips onPostExecute once cancelled.
        if (assocTask != null) {
            assocTask.cancel(true);
        }

        assocTask = null;
        assocTask = new RadioAssocTask(list);
        // Runs on AsyncTask's executor; the list is returned before the flags are filled, and
        // applyFlags updates the sections later.
        assocTask.execute(new Void[0]);
        return list;
    }

    /**
     * Background job that looks up, for every radio shown in a row, whether it has a latest
     * association record and whether it has one with music.
     */
    class RadioAssocTask extends AsyncTask {
        /**
         * Field initializers run when the task is constructed on the calling thread, so the
         * database helper is taken from the account at that point.
         */
        DatabaseManager database = account.getDbHelper();
        SparseArray<Boolean[]> radioFlags = new SparseArray<>();
        private ArrayList<RadioListAdapter.RadioSection> items = new ArrayList<>();
        private RadioListAdapter.RadioSection currentItem;

        RadioAssocTask(ArrayList<RadioListAdapter.RadioSection> items) {
            this.items = items;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute passes an empty Void array, so the cast holds.
            return loadAssocFlags((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyFlags((Integer)o);
        }

        /**
         * Runs off the UI thread; builds two lookups keyed by radio id and stores a two-element
         * flag array per radio in radioFlags.
         */
        protected Integer loadAssocFlags(Void... params) {

            List<RadioAssocFileInfo> assocList = RadioDao.getLatestAssocPerRadio(database);
            List<RadioAssocFileInfo> musicAssocList = RadioDao.getAssocWithMusic(database);

            // 转成map, 加速处理
            SparseArray<RadioAssocFileInfo> latestAssocByRadio = new SparseArray<>();
            SparseArray<RadioAssocFileInfo> musicAssocByRadio = new SparseArray<>();
            int total = assocList.size();
            RadioAssocFileInfo raf;
            for (int k=0; k<total; k++) {
                //key radio id
                //value raf
                raf = assocList.get(k);
                // SparseArray.put replaces an earlier value, so if a radio id appears twice the
                // last record in the list is the one kept.
                latestAssocByRadio.put(raf.getRadioId(), raf);
            }
            total = musicAssocList.size();
            for (int k=0; k<total; k++) {
                //key radio id
                //value raf
                raf = musicAssocList.get(k);
                musicAssocByRadio.put(raf.getRadioId(), raf);
            }


            // Only row sections (position 1) carry radios; headers and spacers are skipped here.
            for(int i=0;i<items.size();i++){
                currentItem = items.get(i);
                if(currentItem.position == 1){
                    for(int j=0;j<3;j++){
                        if(currentItem.radios[j] != null) {
                            int rid = currentItem.radios[j].getRadioId();
                            boolean noLatestAssoc  = latestAssocByRadio.get(rid) == null;
                            boolean noMusicAssoc = musicAssocByRadio.get(rid) == null;
                            // Index 0 is whether a latest association exists and index 1 whether a
                            // music association exists; for example, a radio with only a latest
                            // record gets {true, false}.
                            Boolean[] booleans = new Boolean[]{!noLatestAssoc, !noMusicAssoc};
                            radioFlags.put(currentItem.radios[j].getRadioId(), booleans);
                        }
                    }
                }
            }

            return null;
        }
        /**
         * Runs on the UI thread after loadAssocFlags and copies each radio's flags into the
         * section's selected and playingFlags slots at the same index.
         */
        protected void applyFlags(Integer result) {
            // Reads the adapter's current items, which refreshList set to the same list this task
            // was built from.
            for (RadioListAdapter.RadioSection section : adapter.getItems()){
                for (int i = 0; i < 3; i++){
                    if (section.radios[i] != null){
                        Boolean[] booleans = radioFlags.get(section.radios[i].getRadioId());
                        section.selected[i] = booleans[0];
                        section.playingFlags[i] = booleans[1];
                    }
                }
            }

            // One full rebind after all flags are copied, instead of one update per row.
            adapter.notifyDataSetChanged();

        }

    }

    // 返回的状态
    @Override
    public void onSuccess(int from, Object result) {
        // Every SyncListener callback from source 2, whether success, cancel or failure, rebuilds
        // the list from the database; other sources are ignored.
        if(from == 2){
            refreshList();
        }
    }

    @Override
    public void onCancel(int from, Object result) {
        if(from == 2){
            refreshList();
        }
    }

    @Override
    public void onFail(int from, Object result, int errorCode) {
        if(from == 2){
            refreshList();
        }
    }

    @Override
    public void onEvent(int eventCode, Object params) {
        // Event 2 rebuilds the list; event 1 carries a list of RadioFileInfo whose ids leave the
        // pending set.
        if (eventCode == 2) {
            refreshList();
        } else if (eventCode == 1) {
            // Unchecked cast: event 1 must always be dispatched with a List of RadioFileInfo.
            List<RadioFileInfo> fileInfos = (List<RadioFileInfo>) params;
            for (RadioFileInfo rfi : fileInfos) {
                pendingFileIds.remove(String.valueOf(rfi.getFileId()));
            }
        }
    }

    /**
     * Download-task callback; each change is posted to the application's main handler, so
     * pendingFileIds and refreshList are touched there rather than on the calling thread.
     */
    private HandlerRegistry fileChangeListener = new HandlerRegistry() {
        @Override
        public void onResult(int type, TransportMessage message) {
            // Messages without a RadioFileInfo attachment are ignored entirely.
            final RadioFileInfo fileInfo = (RadioFileInfo) message.attachment;
            if (fileInfo == null) {
                return;
            }

            final String sUrl = message.url;

            // Type 2002 adds the file id once, even if the callback repeats.
            if (type == 2002) {
                PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!pendingFileIds.contains(String.valueOf(fileInfo.getFileId()))) {
                            pendingFileIds.add(String.valueOf(fileInfo.getFileId()));
                        }
                    }
                });
            } else if (type == 2006) {
                PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        pendingFileIds.remove(String.valueOf(fileInfo.getFileId()));
                    }
                });
            } else if (type == 2004) {
                // Type 2004 rebuilds the list from the database before dropping the id.
                PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                        pendingFileIds.remove(String.valueOf(fileInfo.getFileId()));
                    }
                });
            }
        }
    };

    /**
     * Collects ids of files whose status is 3, 2 or 4 and whose sync flag is 0, and records how
     * many were found in syncingCount.
     */
    private void loadUnsyncedFiles() {
        List<Integer> stats = new ArrayList<>();
        stats.add(3);
        stats.add(2);
        stats.add(4);
        // The last argument, 1, is passed through to the query as given.
        List<RadioFileInfo> sFiles = RadioDao.getFilesByStatusIn(account.getDbHelper(), stats, 1);
        int total = 0;
        for (RadioFileInfo rfi : sFiles) {
            if (rfi.getFileSyncFlag() == 0) {
                pendingFileIds.add(String.valueOf(rfi.getFileId()));
                total ++;
            }
        }

        // Counts only the files added above, not every row returned.
        syncingCount = total;
    }


    /**
     * Handles center replies and notifications and pushes the playing state of a radio into the
     * adapter.
     */
    private CenterResultListener playStateListener = new CenterResultListener() {

        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean result, Object detail) {
            String action = response.getCmd();

            if (action.equals("music.GetPlayInfo")) {
                if (result) {
                    MusicNotify.PlayInfoResponse msg = (MusicNotify.PlayInfoResponse) detail;
                    // Play info with no positive radio id does not touch the adapter; otherwise
                    // any non-zero play state marks that radio as playing.
                    if (msg.getRadioId() > 0) {

                        int state = msg.getPlayState();
                        adapter.setPlaying(msg.getRadioId(), (state != 0));
                    }
                }
            }else if(action.equals("music.GetCenterFileIdListOfRadio")){
                // Unboxing the extra requires the request to carry radio_file_list_key; the list
                // is rebuilt only when it equals -3 and the command succeeded.
                int result_list = (Integer) request.getExtra("radio_file_list_key");
                if(result_list==-3 && result){
                    refreshList();
                }
            }else if (action.equals("music.PlayMusicNotify")) {
                // Failed notifications are dropped before the payload is cast.
                if (!result) return;
                MusicNotify.PlayMusicNotify msg = (MusicNotify.PlayMusicNotify) detail;
                int radioId, eventType;
                eventType = msg.getNotifyType();
                // Type 3 marks a radio as playing only when the message has a radio id; types 5
                // and 4 clear it, and 5 also shows a failure toast.
                if (eventType == 3) {
                    radioId = msg.getRadioId();
                    if (msg.hasRadioId()) {
                        adapter.setPlaying(radioId, true);
                    }
                } else if (eventType == 5) {
                    radioId = msg.getRadioId();

                    adapter.setPlaying(radioId, false);
                    Toast.makeText(PhoneApplication.getInstance(), "播放失败", Toast.LENGTH_SHORT).show();
                }else if (eventType == 4) {
                    radioId = msg.getRadioId();
                    adapter.setPlaying(radioId, false);
                }else if(eventType == 22){
                   // For type 22 only subtype 1 clears playing; like type 25, a message without a
                   // radio id passes -1 to setPlaying.
                   if(msg.getSubType()== 1){
                       if (msg.hasRadioId()) {
                           radioId = msg.getRadioId();
                           adapter.setPlaying(radioId, false);
                       } else {
                           adapter.setPlaying(-1, false);
                       }
                   }
                }else if(eventType == 25){
                    if(msg.hasRadioId()){
                        adapter.setPlaying(msg.getRadioId(),false);
                    }else{
                        adapter.setPlaying(-1, false);
                    }
                }
            }
        }
    };
}
