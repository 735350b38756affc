/*
 * A fragment that shows tab 2 of the radio catalogue: it asks the server for the category/radio
 * list, then rebuilds the screen from the local database through RadioDao whenever a server reply,
 * sync result or download event reports new data. Each reload turns categories into header rows
 * plus rows of up to three radios, and starts a background RadioStatusLoader that computes two
 * flags per radio and writes them back into the adapter rows. Listeners are registered in onCreate
 * and removed in onDestroy, so the views built in onCreateView must exist before any callback
 * touches them. Playback notifications toggle the playing radio, and download events keep a string
 * list of pending file ids that is changed on the main handler.
 */
package com.evvero.phone.activity;

import android.app.Activity;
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
import android.widget.Toast;

import app.protocol.MusicNotify;

import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.db.DatabaseManager;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.adapter.SceneRadioListAdapter;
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
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.widget.TipLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list fragment that holds no radio data of its own: the adapter owns the rows, and every
 * refresh reads the database again.
 */
@Deprecated
public class SceneMusicFragment extends Fragment implements SyncListener, EventDispatcher.Listener{

    /**
     * Refreshed in both onCreate and onAttach, and used as the context for the adapter, the layout
     * manager and toasts.
     */
    private Activity activity;
    private final String logTag = "SceneMusicFragment";
    /** 数据管理类 */
    private PhoneAccountRuntime dataManager;

    private SceneRadioListAdapter radioAdapter;
    private TipLayout tipLayout;
    private RecyclerView radioListView;
    /**
     * Set only by loadUnsyncedFileIds: the number of matching files whose sync flag is 0.
     */
    private int unsyncedFileCount = 0;
    /**
     * File ids kept as decimal strings, so List.remove(Object) and contains match on the
     * String.valueOf(getFileId()) form used everywhere.
     */
    private List<String> pendingFileIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(logTag, "onCreate");
        this.activity = getActivity();
        dataManager = PhoneApplication.getInstance().getAccountRuntime() ;

        // Every registration here is undone in onDestroy with the same key and the same listener
        // object; if a key is changed in one place, the other must change too.
        MessageDispatcher.getInstance().getResultManager()
                .addUiHandler("music.GetCategoryRadioList", categoryListListener);
        AbstractDownloadTask.addListener(fileEventListener);
        EventDispatcher.getInstance().addListener(this);
        MusicSyncTask.addListener(this);
        CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance() ;
        centerDispatcher.addListener("music.PlayMusicNotify", playEventListener);
        centerDispatcher.addListener("music.GetPlayInfo", playEventListener) ;

        // Lets the download listener receive results from these two task types.
        fileEventListener.registerHandlerClass(FileDownloadHandler.class);
        fileEventListener.registerHandlerClass(RadioDownloadTask.class);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.music_scene_fragment,
                container, false);
        // initViews must run first, because reloadRadioList and updateViewState use radioAdapter,
        // tipLayout and radioListView.
        initViews(rootView);
        requestRadioListFromServer();
        // Shows cached database data at once, while the server request started above finishes in
        // the background.
        reloadRadioList();
        loadUnsyncedFileIds();
        return rootView;
    }

    /** 初始化全部视图 */
    private void initViews(View rootView){
        radioListView = (RecyclerView)rootView.findViewById(R.id.radio_list_list);
        radioAdapter = new SceneRadioListAdapter(activity, itemClickListener);
        radioListView.setAdapter(radioAdapter);
        LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(activity);
        radioListView.setLayoutManager(staggeredGridLayoutManager);
        radioListView.setItemAnimator(new DefaultItemAnimator());

        tipLayout = (TipLayout) rootView.findViewById(R.id.radio_list_failed_layout);
        // The layout starts with its image and second text line visible, so it shows the clickable
        // retry text until updateViewState hides it.
        tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        tipLayout.setImage(R.drawable.icon_bt_failed_show);
        tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        // Clicking retry shows the connecting text and repeats the server request; the reply
        // reaches categoryListListener.
        tipLayout.setTwoTextSpanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLayout.setTextTwo("连接中...");
                requestRadioListFromServer();
            }
        });
    }

    /** 重新从数据库加载电台信息到展示界面 */
    public void reloadRadioList() {
        // Tab 2 matches the index and tab passed in requestRadioListFromServer and the TabId that
        // categoryListListener checks.
        int category_id = 2 ;
        List<CategoryInfo> categoryInfoList = RadioDao.getCategoriesByTab(dataManager.getDbHelper(), category_id);

        List<SceneRadioListAdapter.SceneSection> categoryItems = buildRadioItems(categoryInfoList);
        radioAdapter.setItems(categoryItems);

        // An empty section list gives -1, which shows the connecting text; otherwise the adapter's
        // data count decides. If that count is 0, the failure text is shown.
        int listSize = categoryItems.size() == 0 ? -1 : radioAdapter.getDataCount() ;
        updateViewState(listSize);
    }

    // 从服务器获取电台信息列表
    private void requestRadioListFromServer() {
        // The radio list id is looked up for this user and index 2, and the request is sent for
        // tab 2.
        long uid = dataManager.getAccount().getUserId() ;
        // 获取列表id
        int radio_list_id = CommonUtils.getRadioListIdByIndex(PhoneApplication
                .getInstance(), uid, 2);
        // 刷新音乐信息
        ServerRequests.getCategoryRadioList(dataManager.getAccount(),
                radio_list_id, 2);
    }

    // 电台列表加载完成
    UiResultListener categoryListListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest request, ServerResponse response,
                               boolean success, Object errMsg) {
            String cmd = response.getCmdName() ;
            // The request's TabId extra tells replies for this tab apart from replies for other
            // tabs that use the same command.
            Object tabIdObj = request.getExtra("TabId") ;
            int tabId = (Integer) tabIdObj ;

            if(cmd.equals("music.GetCategoryRadioList") && tabId == 2){
                // On success the database already holds the new list, so a reload shows it; if
                // there are still no rows, state 0 replaces the connecting text with the retry
                // text.
                if(success){ // 成功!
                    reloadRadioList();
                    if(radioAdapter.getItems().isEmpty()){
                        updateViewState(0);
                    }
                }else{
                    // On failure, existing rows stay visible when the adapter has data, and a
                    // count of 0 shows the retry text; the toast appears in both cases.
                    updateViewState(radioAdapter.getDataCount());
                    Toast.makeText(activity, "网络状况不好，无法获取在线歌曲", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    // 获取播放信息事件监听
    private CenterResultListener playEventListener = new CenterResultListener() {
        @Override
        public void onCenterResult(ToCenterMsg toCenterMsg, CenterMsg result, boolean success, Object errMsg) {
            String cmd = result.getCmd() ;
            // The reply payload arrives in the errMsg argument and is cast to the protocol
            // response type for each command.
            if(cmd.equals("music.GetPlayInfo")){ // 获取播放信息
                if(success){
                    MusicNotify.PlayInfoResponse response =
                            ( MusicNotify.PlayInfoResponse)errMsg ;
                    // Only a positive radio id is applied; a play state of 0 clears the playing
                    // mark and any other value sets it.
                    if(response.getRadioId() > 0){
                        int playState = response.getPlayState() ;
                        radioAdapter.setPlaying(response.getRadioId() , playState == 0 ? false : true);
                    }
                }
            }else if(cmd.equals("music.GetCenterFileIdListOfRadio")){
                Object keyObj = toCenterMsg.getExtra("radio_file_list_key") ;
                int key = (Integer)keyObj ;
                // The list is reloaded only for the request tagged with key -3, and only when that
                // request succeeded.
                if(key == -3 && success){
                    reloadRadioList();
                }
            }else if(cmd.equals("music.PlayMusicNotify")){
                if(success){
                    MusicNotify.PlayMusicNotify response =
                            ( MusicNotify.PlayMusicNotify)errMsg ;
                    int playStatus = response.getNotifyType() ;
                    // Notify type 3 marks the radio as playing, but only when an id is present;
                    // types 5 and 4 clear it, and 5 also shows a failure toast on the application
                    // context.
                    if(playStatus == 3){
                        if(response.hasRadioId()){
                            radioAdapter.setPlaying(response.getRadioId(), true);
                        }
                    } else if(playStatus == 5){
                        radioAdapter.setPlaying(response.getRadioId(), false);
                        Toast.makeText(PhoneApplication.getInstance(), "播放失败", Toast.LENGTH_SHORT).show();
                    }else if(playStatus == 4){
                        radioAdapter.setPlaying(response.getRadioId(), false);
                    }else if(playStatus == 22){
                        int switchResult = response.getSubType();
                        if(switchResult == 1){
                            if(response.hasRadioId()){
                                radioAdapter.setPlaying(response.getRadioId(), false);
                            }else{
                                radioAdapter.setPlaying(-1, false);
                            }
                        }
                    }else if(playStatus == 25){
                        if(response.hasRadioId()){
                            radioAdapter.setPlaying(response.getRadioId(), false);
                        }else{
                            radioAdapter.setPlaying(-1, false);
                        }
                    }
                }
            }
        }
    } ;

    // 0：获取失败，-1：连接中，其他：显示列表
    private void updateViewState(int listSize){
        // Three states: 0 shows the clickable retry text, -1 shows the connecting text, and any
        // other value shows the list and hides the tip.
        if(listSize == 0){
            tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
            tipLayout.setVisibility(View.VISIBLE);
            radioListView.setVisibility(View.GONE);
        }else if(listSize == -1){
            tipLayout.setTextTwo("连接中...");
            tipLayout.setVisibility(View.VISIBLE);
            radioListView.setVisibility(View.GONE);
        }else{
            radioListView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
        }
    }

    SceneRadioListAdapter.SceneItemClickListener itemClickListener = new SceneRadioListAdapter.SceneItemClickListener() {
        @Override
        public void onItemClick(View view, final int poi) {

        }

    };

    private List<SceneRadioListAdapter.SceneSection> buildRadioItems(List<CategoryInfo> categoryInfoList) {
        ArrayList<SceneRadioListAdapter.SceneSection> categoryItems = new ArrayList<>();
        // A null or empty category list returns an empty result and starts no status task.
        if(categoryInfoList != null && categoryInfoList.size() != 0){
            int categorySize = categoryInfoList.size();
            // Every category adds a header row (position 0), even when it has no radios.
            for(int i = 0 ; i < categorySize ; i++){ // 无论是否有电台 都显示类别
                CategoryInfo categoryInfo = categoryInfoList.get(i) ;
                SceneRadioListAdapter.SceneSection categorySection  = new SceneRadioListAdapter.SceneSection() ;
                categorySection.position = 0 ; // 电台类别
                categorySection.category = categoryInfo ;
                categoryItems.add(categorySection);

                List<RadioInfo> radioInfoList = categoryInfo.getRadioInfoList();
                if(radioInfoList != null && radioInfoList.size() > 0){ // 此类别下有电台
                    int radioSize = radioInfoList.size() ;
                    int maxShow = 6; // 最多显示电台
                    // Radios are grouped three per row (position 1), and only the first six are
                    // shown. With 7 radios, j=0 fills radios 0–2, j=3 fills 3–5, and j=6 stops the
                    // loop. With 4 radios, the second row holds only radio 3, and its other slots
                    // stay null.
                    for(int j = 0 ; j < radioSize && j < maxShow ; j+=3){
                        SceneRadioListAdapter.SceneSection onlineSection  = new SceneRadioListAdapter.SceneSection() ;
                        onlineSection.position = 1 ; // 电台信息
                        onlineSection.radios[0] =  radioInfoList.get(j);
                        if(j+1 < radioSize){ // 第二项
                            onlineSection.radios[1] = radioInfoList.get(j+1);
                        }
                        if(j+2 < radioSize){ // 第三项
                            onlineSection.radios[2] = radioInfoList.get(j+2);
                        }

                        categoryItems.add(onlineSection);
                    }
                }
            }

            // Any earlier loader is cancelled before a new one starts, so repeated reloads do not
            // leave older tasks running for the rows they replaced.
            if(statusTask!= null){
                statusTask.cancel(true);
            }
            statusTask = null ;
            statusTask = new RadioStatusLoader(categoryItems);
            statusTask.execute();
        }

        return categoryItems ;
    }

    RadioStatusLoader statusTask = null ;
    class RadioStatusLoader extends AsyncTask<Void, Void, Integer> {

        /**
         * Reads dataManager when the task is constructed, so a loader can only be built after
         * onCreate has set it.
         */
        DatabaseManager database = dataManager.getDbHelper();
        /**
         * Maps each radio id to two flags: whether it has a latest association, and whether it has
         * an association with music.
         */
        SparseArray<Boolean[]> statusByRadio = new SparseArray<>();
        private ArrayList<SceneRadioListAdapter.SceneSection> items;
        private SceneRadioListAdapter.SceneSection currentItem;

        @Override
        protected Integer doInBackground(Void... params) {
            // Both lookups run off the UI thread; each result list is then indexed by radio id, so
            // a later entry with the same id replaces an earlier one.
            List<RadioAssocFileInfo> latestAssocList = RadioDao.getLatestAssocPerRadio(database);
            List<RadioAssocFileInfo> assocWithMusic = RadioDao.getAssocWithMusic(database);

            SparseArray<RadioAssocFileInfo> latestFilesByRadioId = new SparseArray<>();
            SparseArray<RadioAssocFileInfo> filesWithMusicByRadioId = new SparseArray<>();
            int radioCount = latestAssocList.size();
            for(int i = 0; i < radioCount; i++){
                RadioAssocFileInfo assoc = latestAssocList.get(i);
                latestFilesByRadioId.put(assoc.getRadioId(), assoc);
            }
            int assocCount = assocWithMusic.size();
            for(int i = 0; i < assocCount; i++){
                RadioAssocFileInfo assoc = assocWithMusic.get(i);
                filesWithMusicByRadioId.put(assoc.getRadioId(), assoc);
            }

            // Walks only radio rows and their non-null slots, for the sections this task was built
            // with.
            for(int j = 0 ; j < items.size() ; j++){
                currentItem = items.get(j);
                if(currentItem.position == 1){
                    for(int k = 0 ; k < 3 ; k++){
                        if(currentItem.radios[k] != null){
                            int radioId = currentItem.radios[k].getRadioId();
                            boolean isSelected = latestFilesByRadioId.get(radioId) != null;
                            boolean hasMusic = filesWithMusicByRadioId.get(radioId) != null;
                            statusByRadio.put(currentItem.radios[k].getRadioId(),
                                    new Boolean[]{isSelected,
                                    hasMusic});
                        }
                    }
                }
            }



            // Returns null, so onPostExecute always passes null on to applyDownloadStatus.
            return null;
        }

        RadioStatusLoader(ArrayList<SceneRadioListAdapter.SceneSection> items) {
            this.items = items;
        }

        @Override
        protected void onPostExecute(Integer result) {
            applyDownloadStatus(result);
        }

        /**
         * Runs on the UI thread. It walks the adapter's current rows, copies flag 0 into selected
         * and flag 1 into playingFlags for each filled slot, and then redraws the whole list.
         */
        protected void applyDownloadStatus(Integer result) {
            List<SceneRadioListAdapter.SceneSection> all = radioAdapter.getItems();
            for(SceneRadioListAdapter.SceneSection section : all){
                for(int k = 0 ; k < 3 ; k++){
                    if(section.radios[k] != null){
                        Boolean[] array = statusByRadio.get(section.radios[k].getRadioId());
                        section.selected[k] = array[0];
                        section.playingFlags[k] = array[1];
                    }

                }
            }

            radioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(int syncId, Object resouceId) {
        // Only sync id 2 matters here; success, cancel and failure all reload the list from the
        // database.
        if(syncId == 2){
            reloadRadioList();
        }
    }

    @Override
    public void onCancel(int syncId, Object resoutceId) {
        if(syncId == 2){
            reloadRadioList();
        }
    }

    @Override
    public void onFail(int syncId, Object resoutceId, int failStatus) {
        if(syncId == 2){
            reloadRadioList();
        }
    }

    @Override
    public void onEvent(int eventType, Object target) {
        // 事件类型常量
        final int RADIO_SYNCED_FINISHED_EVENT = 1 ;
        final int RADIO_SYNCED_FINISHED_ONE_EVENT = 2 ;

        // Event 2 reloads the list; event 1 carries a list of RadioFileInfo whose ids are removed
        // from the pending list.
        if(eventType == RADIO_SYNCED_FINISHED_ONE_EVENT){
            reloadRadioList();
        }else if(eventType == RADIO_SYNCED_FINISHED_EVENT){
            List<RadioFileInfo> fileInfos = (List<RadioFileInfo>)target;
            for(RadioFileInfo fileInfo : fileInfos){
                String fileId = String.valueOf(fileInfo.getFileId());
                if (pendingFileIds.remove(fileId)) {

                }
            }

        }
    }

    /**
     * 记录未同步的文件 ID
     */
    private void loadUnsyncedFileIds() {
        // Rebuilt from scratch, so repeated calls do not add duplicate ids.
        pendingFileIds.clear();
        List<Integer> statusList = new ArrayList<>();
        statusList.add(3);
        statusList.add(2);
        statusList.add(4);

        // Asks for files whose status is 3, 2 or 4, with a final argument of 1, and keeps only
        // those whose sync flag is 0. For example, 5 matching files, 2 of them with flag 0, give
        // two pending ids and a count of 2.
        List<RadioFileInfo> radioFileAssocs = RadioDao.getFilesByStatusIn(
                dataManager.getDbHelper(),
                statusList,
                1);
        int unsynced = 0;
        for(RadioFileInfo assoc : radioFileAssocs){
            if (assoc.getFileSyncFlag() == 0) { // 未同步
                pendingFileIds.add(String.valueOf(assoc.getFileId()));
                unsynced += 1;
            }
        }
        unsyncedFileCount = unsynced;
    }

    private HandlerRegistry fileEventListener = new HandlerRegistry() {
        @Override
        public void onResult(int code, TransportMessage message) {
            // Events whose attachment is not a RadioFileInfo are ignored before any code is
            // checked.
            final RadioFileInfo radioFile = (RadioFileInfo)message.attachment;
            if (radioFile == null) return;

            final String url = message.url;
            // Code 2002 adds the file id only if it is absent, so repeated events do not duplicate
            // it; the change is posted to the main handler like the other branches.
            if (code == 2002) {
                PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!pendingFileIds.contains(String.valueOf(radioFile.getFileId()))) {
                            pendingFileIds.add(String.valueOf(radioFile.getFileId()));
                        }
                    }
                });
            } else if (code != 2005 && code != 2007) {
                // Code 2006 drops the file id. Code 2004 also reloads the list first, and codes
                // 2003, 2005, 2007 and all others change nothing.
                if (code == 2006) {
                    PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(pendingFileIds.remove(String.valueOf(radioFile.getFileId()))){
                            }
                        }
                    });
                } else if (code != 2003 && code == 2004) {
                    PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            reloadRadioList();
                            if(pendingFileIds.remove(String.valueOf(radioFile.getFileId()))){
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes each listener added in onCreate, so callbacks stop before this fragment's views
        // and adapter are released.
        AbstractDownloadTask.removeListener(fileEventListener);
        MusicSyncTask.removeListener(this); ;
        EventDispatcher.getInstance().removeListener(this);
        MessageDispatcher.getInstance().getResultManager()
                .removeUiHandler("music.GetCategoryRadioList", categoryListListener);
        CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance() ;
        dispatcher.removeListener("music.PlayMusicNotify", playEventListener);
        dispatcher.removeListener("music.GetPlayInfo", playEventListener) ;
    }
}
