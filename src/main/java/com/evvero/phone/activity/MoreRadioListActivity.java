/*
 * Lists the radios of one category, named by the launching intent, as rows of up to three radios,
 * and keeps each radio's playing state and two per-radio flags current. When the account is ready,
 * it registers listeners for play info, play notifications, the category request, download events,
 * app events and sync results, then asks the server for the category's radios; releaseListeners
 * removes the same listeners. Server results become rows through buildRadioRows. Sync, event and
 * download callbacks rebuild the rows from the local database through refreshRadioList. Each
 * rebuild starts a RadioFlagsTask that reads association tables off the main thread and then
 * writes the flags into the adapter's current rows.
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
import android.widget.Toast;

import app.protocol.MusicNotify;
import app.protocol.ProtoMessages;

import com.evvero.db.DatabaseManager;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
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
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.widget.TipLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the radios of one category in rows of three.
 */
public class MoreRadioListActivity extends AbsActivityLogin implements SyncListener, EventDispatcher.Listener {

    private RecyclerView radioListView;
    private RadioListAdapter radioAdapter;
    private TipLayout tipLayout;
    private int categoryId;
    private String pageTag = "ui.activity";

    /**
     * File ids kept as strings. They are loaded from the database by loadLocalFileIds, added on
     * download status 2002, and removed on statuses 2006 and 2004 and on event code 1. Download
     * callbacks change this list only through posts to the main handler.
     */
    private List<String> localFileIds = new ArrayList<>();

    /**
     * Title until onAccountReady replaces it with the intent's category_name extra.
     * Intent.getStringExtra returns null when that extra is absent, so the title can become null.
     */
    private String categoryName = "更多";

    /**
     * Handles only music.GetRadioByCategoryId. On success it turns the returned items into rows,
     * hands them to the adapter and picks the view state. On failure it shows the clickable
     * failure tip.
     */
    UiResultListener radioListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object data) {
            if (response.getCmdName().equals("music.GetRadioByCategoryId")) {
                if (success) {
                    ProtoMessages.ItemList list = (ProtoMessages.ItemList) data;
                    List<ProtoMessages.PbRadioInfo> items = list.getItems();
                    List<RadioListAdapter.RadioSection> rows = buildRadioRows(items);
                    radioAdapter.setItems(rows);

                    // An empty row list maps to -1, which shows the tip with the connecting text.
                    // Otherwise the adapter's data count is passed, and updateViewState shows the
                    // list for any value other than 0 or -1. Example: 7 radios give 3 rows, so the
                    // count is used.
                    int state = rows.size() == 0 ? -1 : radioAdapter.getDataCount();
                    updateViewState(state);
                } else {
                    updateViewState(0);
                }
            }
        }
    };
    /**
     * Routes results by command name. Play info and play notifications update the adapter's
     * playing marker. A file-list reply triggers a database refresh.
     */
    private CenterResultListener playListener = new CenterResultListener() {

        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean success, Object data) {
            if (response.getCmd().equals("music.GetPlayInfo")){
                if (success){
                    MusicNotify.PlayInfoResponse playInfo = (MusicNotify.PlayInfoResponse) data;
                    // Only positive radio ids are applied, and any nonzero play state counts as
                    // playing.
                    if (playInfo.getRadioId() > 0) {
                        int playState = playInfo.getPlayState();
                        radioAdapter.setPlaying(playInfo.getRadioId(),playState!=0);

                    }
                }
            }else if (response.getCmd().equals("music.GetCenterFileIdListOfRadio")){
                // Only requests whose radio_file_list_key extra is -3 lead to a refresh. The cast
                // assumes that extra is an Integer.
                if ( ((Integer)request.getExtra("radio_file_list_key")) == -3){
                    if (success) {
                        refreshRadioList();
                    }
                }
            }else if (response.getCmd().equals("music.PlayMusicNotify")){
                if (success){
                    MusicNotify.PlayMusicNotify eventNotify = (MusicNotify.PlayMusicNotify) data;
                    int notifyType = eventNotify.getNotifyType();
                    // Type 3 marks the radio as playing when an id is present. Types 5 and 4 clear
                    // it, and 5 also shows a toast. Type 22 with sub type 1, and type 25, clear
                    // the given radio, or pass -1 when the notification has no radio id.
                    if(notifyType == 3){

                        if(eventNotify.hasRadioId()){
                            radioAdapter.setPlaying(eventNotify.getRadioId(),true);
                        }

                    } else if (notifyType == 5) {
                        radioAdapter.setPlaying(eventNotify.getRadioId(),false);
                        Toast.makeText(PhoneApplication.getInstance(),"播放失败",Toast.LENGTH_SHORT).show();
                    }else if (notifyType == 4) {
                        radioAdapter.setPlaying(eventNotify.getRadioId(),false);
                    }else if (notifyType == 22) {
                        if(eventNotify.getSubType() == 1){

                            if(eventNotify.hasRadioId()){
                                radioAdapter.setPlaying(eventNotify.getRadioId(),false);
                            }else{
                                radioAdapter.setPlaying(-1,false);
                            }

                        }
                    } else if (notifyType == 25) {

                        if(eventNotify.hasRadioId()){
                            radioAdapter.setPlaying(eventNotify.getRadioId(),false);
                        }else{
                            radioAdapter.setPlaying(-1,false);
                        }

                    }
                }

            }

        }



    };
    /**
     * Reacts to download events whose attachment is a RadioFileInfo, and ignores events without
     * one. Work is posted to the main handler so that localFileIds and the adapter are changed on
     * the main thread.
     */
    private HandlerRegistry fileListener = new HandlerRegistry() {

        @Override
        public void onResult(int status, TransportMessage msg) {

            final RadioFileInfo fileInfo = (RadioFileInfo) msg.attachment;
            if (fileInfo != null) {

                String url = msg.url;
                if (status == 2002) {
                    PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     // The contains check keeps each id in the list at
                                                     // most once, even if status 2002 arrives repeatedly
                                                     // for the same file.
                                                     if (!localFileIds.contains(String.valueOf(fileInfo.getFileId()))) {
                                                         localFileIds.add(String.valueOf(fileInfo.getFileId()));
                                                     }
                                     }
                    });

                } else if (status == 2005 || status == 2007) {
                    // nothing to do for these states
                } else if (status == 2003) {
                    // nothing to do for this state

                } else if (status == 2006) {
                    PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     if (localFileIds.remove(String.valueOf(fileInfo.getFileId()))) {
                                                     }
                                                 }
                    });

                } else if (status == 2004) {
                    // Status 2004 rebuilds the list from the database before dropping the file id.
                    PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     refreshRadioList();
                                                     if (localFileIds.remove(String.valueOf(fileInfo.getFileId()))) {
                                                     }
                                                 }
                    });
                }

            }

        };

    };

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        // Resets two static flags on RadioMusicListActivity each time this page's account becomes
        // ready.
        RadioMusicListActivity.downloadWarningShown = false;
        RadioMusicListActivity.playWarningShown = false;

        setContentView(R.layout.more_radio_list);
        initViews();
        // Fetch current play info to restore playing state on this page
        PhoneCommands.sendGetPlayInfo(account.getAccount());
        CenterResultDispatcher.getInstance().addListener("music.GetPlayInfo",playListener);
        CenterResultDispatcher.getInstance().addListener("music.PlayMusicNotify", playListener);
        MessageDispatcher.getInstance().getResultManager().addUiHandler("music.GetRadioByCategoryId", radioListener);
        AbstractDownloadTask.addListener(fileListener); // 添加下载事件监听
        EventDispatcher.getInstance().addListener(this);
        fileListener.registerHandlerClass(FileDownloadHandler.class);
        fileListener.registerHandlerClass(RadioDownloadTask.class);
        MusicSyncTask.addListener(this);
        if (getIntent() != null){
            Intent intent = getIntent();
            // A missing extra gives category -1. If there is no intent at all, categoryId keeps
            // its field default of 0 for the request below.
            categoryId = intent.getIntExtra("category_id",-1);
            categoryName = intent.getStringExtra("category_name");

            setupTitleName();
        }
        // The reply arrives through radioListener, which was registered just above.
        ServerRequests.getRadioByCategoryId(account.getAccount(), categoryId);

        // Seeds localFileIds from the database once per account setup.
        loadLocalFileIds();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }
    private void initViews(){
        radioListView = (RecyclerView) findViewById(R.id.radio_list_list);
        // Taps on radio items do nothing here.
        radioAdapter = new RadioListAdapter(this, new RadioListAdapter.RadioItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        radioListView.setAdapter(radioAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        radioListView.setLayoutManager(linearLayoutManager);
        radioListView.setItemAnimator(new DefaultItemAnimator());

        tipLayout = (TipLayout) findViewById(R.id.radio_list_failed_layout);
        // The values 0 and 8 equal View.VISIBLE and View.GONE.
        tipLayout.setContentVisibility(0, 8, 0);
        tipLayout.setImage(R.drawable.icon_bt_failed_show);
        tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        // Tapping the failure text switches it to the connecting text and resends the same
        // category request. The result comes back through radioListener.
        tipLayout.setTwoTextSpanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLayout.setTextTwo("连接中...");
                ServerRequests.getRadioByCategoryId(account.getAccount(), categoryId);
            }
        });
    }
    /**
     * Rebuilds the rows from the local category table instead of the server. It uses the same row
     * grouping and the same view-state rule as radioListener, and it also restarts the flag task.
     */
    public void refreshRadioList(){


        CategoryInfo categoryInfo = RadioDao.getCategoryWithRadios(account.getDbHelper(), categoryId);
        List<RadioListAdapter.RadioSection> rows = buildRadioRowsFromCategory(categoryInfo);
        radioAdapter.setItems(rows);
        updateViewState(rows.size() == 0 ? -1 : radioAdapter.getDataCount());
    }
    @Override
    protected int getLeftTitleMode() {
        return 2;
    }
    @Override
    protected String getTitleText() {
        return categoryName;
    }
    /**
     * Mirrors each registration made in onAccountReady, so the shared dispatchers and static
     * listener lists stop calling into this activity.
     */
    @Override
    protected void releaseListeners() {
        super.releaseListeners();




        AbstractDownloadTask.removeListener(fileListener);

        MusicSyncTask.removeListener(this);
        EventDispatcher.getInstance().removeListener(this);
        CenterResultDispatcher.getInstance().removeListener("music.PlayMusicNotify",playListener);
        CenterResultDispatcher.getInstance().removeListener("music.GetPlayInfo", playListener);
        MessageDispatcher.getInstance().getResultManager().removeUiHandler("music.GetRadioByCategoryId", radioListener);
    }

    /**
     * State 0 shows the clickable failure tip and -1 shows the connecting tip, each hiding the
     * list. Any other value shows the list and hides the tip.
     */
    private void updateViewState(int state) {
        if (state == 0) {
            tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
            tipLayout.setVisibility(View.VISIBLE);
            radioListView.setVisibility(View.GONE);
        } else if (state == -1) {
            tipLayout.setTextTwo("连接中...");
            tipLayout.setVisibility(View.VISIBLE);
            radioListView.setVisibility(View.GONE);
        } else {
            radioListView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Groups server radios three per row, leaving unused slots null. Example: 7 items give j = 0,
     * 3, 6 and so 3 rows, where the last row holds only radios[0]. A null list returns an empty
     * result without starting a flag task.
     */
    private List<RadioListAdapter.RadioSection> buildRadioRows(List<ProtoMessages.PbRadioInfo> radioItems) {
        ArrayList<RadioListAdapter.RadioSection> rows = new ArrayList<RadioListAdapter.RadioSection>();
        if (radioItems != null){
            int length;
            if (radioItems != null && radioItems.size() > 0) {
                int radiosSize = radioItems.size();
                length = radiosSize;
                for (int j = 0; j < length; j = j + 3) {
                    RadioListAdapter.RadioSection row = new RadioListAdapter.RadioSection();
                    // RadioFlagsTask fills flags only for rows whose position is 1, so every row
                    // built here takes part.
                    row.position = 1;
                    row.radios[0] = RadioInfo.createRadioInfoByPbRadioInfo(radioItems.get(j));
                    if (j + 1 < radiosSize) {
                        row.radios[1] = RadioInfo.createRadioInfoByPbRadioInfo(radioItems.get(j + 1));
                    }
                    if (j + 2 < radiosSize) {
                        row.radios[2] = RadioInfo.createRadioInfoByPbRadioInfo(radioItems.get(j + 2));
                    }
                    rows.add(row);
                }
            }

            // Cancelling the earlier task with cancel(true) keeps its onPostExecute from running,
            // so the results of an older row set never overwrite newer ones.
            if (flagsTask != null)
                flagsTask.cancel(true);
            flagsTask = null;
            flagsTask = new RadioFlagsTask(rows);
            flagsTask.execute(new Void[0]);

        }

        return rows;
    }
    /**
     * Same three-per-row grouping as buildRadioRows, but it uses the database RadioInfo objects
     * directly. A null category gives an empty list and starts no flag task.
     */
    private List<RadioListAdapter.RadioSection> buildRadioRowsFromCategory(CategoryInfo categoryInfo) {
        ArrayList<RadioListAdapter.RadioSection> rows = new ArrayList<RadioListAdapter.RadioSection>();
        if (categoryInfo !=null){
            List<RadioInfo> radioItems = categoryInfo.getRadioInfoList();

            int length;
            if (radioItems != null && radioItems.size() > 0) {
                int radiosSize = radioItems.size();
                length = radiosSize;
                for (int j = 0; j < length; j = j + 3) {
                    RadioListAdapter.RadioSection row = new RadioListAdapter.RadioSection();
                    row.position = 1;
                    row.radios[0] = radioItems.get(j);
                    if (j + 1 < radiosSize) {
                        row.radios[1] = radioItems.get(j + 1);
                    }
                    if (j + 2 < radiosSize) {
                        row.radios[2] = radioItems.get(j + 2);
                    }
                    rows.add(row);
                }
            }

            if (flagsTask != null)
                flagsTask.cancel(true);
            flagsTask = null;
            flagsTask = new RadioFlagsTask(rows);
            flagsTask.execute(new Void[0]);

        }


        return rows;
    }

    /**
     * Sync result code 2 refreshes the list from the database, whether the sync succeeded, was
     * cancelled or failed.
     */
    @Override
    public void onSuccess(int what, Object data) {
        if (what == 2){
            refreshRadioList();
        }


    }

    @Override
    public void onCancel(int what, Object data) {
        if (what == 2){
            refreshRadioList();
        }
    }

    @Override
    public void onFail(int what, Object data, int requestCode) {
        if (what == 2){
            refreshRadioList();
        }
    }

    /**
     * Event 2 refreshes the list. Event 1 carries a list of RadioFileInfo, whose ids are each
     * removed from localFileIds.
     */
    @Override
    public void onEvent(int eventCode, Object data) {
        if (eventCode == 2){
            refreshRadioList();
        } else if (eventCode == 1) {
            List<RadioFileInfo> list = (List<RadioFileInfo>) data;
            for (RadioFileInfo item : list){

                String fileId = String.valueOf(item.getFileId());
                if (localFileIds.remove(fileId)) {
                }
            }
        }

    }

    /**
     * Queries files whose status is 3, 2 or 4, passing 1 as the last argument. Only files whose
     * sync flag is 0 are recorded as local ids.
     */
    private void loadLocalFileIds() {
        int hit = 0;
        List<Integer> statuses = new ArrayList<Integer>();
        statuses.add(3);
        statuses.add(2);
        statuses.add(4);
        List<RadioFileInfo> filesByStatusIn = RadioDao.getFilesByStatusIn(account.getDbHelper(), statuses, 1);
        for (RadioFileInfo file : filesByStatusIn) {
            if (file.getFileSyncFlag() != 0) {

            } else {

                localFileIds.add(String.valueOf(file.getFileId()));
                hit++;
            }
        }


    }
    /**
     * The only task whose results are applied. Each row rebuild cancels the current task and
     * replaces it.
     */
    RadioFlagsTask flagsTask = null;
    /**
     * Computes a {selected, playing} pair per radio id in the background, then copies the pairs
     * into the adapter's rows on the main thread. The database helper is taken from the account
     * when the task is created.
     */
    class RadioFlagsTask extends AsyncTask{

        DatabaseManager db = account.getDbHelper();
        SparseArray<Boolean[]> flagsByRadioId = new SparseArray<Boolean[]>();
        private RadioListAdapter.RadioSection currentRow;
        private ArrayList<RadioListAdapter.RadioSection> rows = new ArrayList<RadioListAdapter.RadioSection>();

        @Override
        protected Object doInBackground(Object[] objects) {
            return computeRadioFlags((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyRadioFlags((Integer)o);
        }

        RadioFlagsTask(ArrayList<RadioListAdapter.RadioSection> list){
            rows = list;

        }


        /**
         * Indexes both association lists by radio id, so a later entry with the same id replaces
         * an earlier one. Each non-null radio in the task's rows then gets selected set if it has
         * a latest association, and playing set if it has a music association. Example: radio 12
         * found only in the first list gets {true, false}. The return value is always null.
         */
        protected Integer computeRadioFlags(Void... param) {

            List<RadioAssocFileInfo> latestPerRadioList = RadioDao.getLatestAssocPerRadio(db);
            List<RadioAssocFileInfo> musicAssocList = RadioDao.getAssocWithMusic(db);

            SparseArray<RadioAssocFileInfo> latestPerRadio = new SparseArray<RadioAssocFileInfo>();
            SparseArray<RadioAssocFileInfo> musicAssoc = new SparseArray<RadioAssocFileInfo>();

            final int latestPerRadioSize =  latestPerRadioList.size();
            for (int j = 0; j < latestPerRadioSize; j++) {
                RadioAssocFileInfo assoc = latestPerRadioList.get(j);
                latestPerRadio.put(assoc.getRadioId(), assoc);
            }
            final int musicAssocSize = musicAssocList.size();
            for (int j = 0; j < musicAssocSize; j++) {
                RadioAssocFileInfo assoc = musicAssocList.get(j);
                musicAssoc.put(assoc.getRadioId(), assoc);
            }
            for (int i = 0; i < rows.size(); i++) {
                currentRow = rows.get(i);
                if (currentRow.position == 1) {
                    for (int k = 0; k < 3; k++) {
                        if (currentRow.radios[k] != null) {
                            int radioId = currentRow.radios[k].getRadioId();
                            boolean selected = latestPerRadio.get(radioId) != null;
                            boolean playing = musicAssoc.get(radioId) != null;




                            flagsByRadioId.put(currentRow.radios[k].getRadioId(), new Boolean[]{selected, playing});

                        }
                    }
                }


            }

            return null;
        }
        /**
         * Runs on the main thread and walks the adapter's current items rather than the task's
         * rows, matching them by radio id. It then writes both flags into each row and redraws the
         * whole list.
         */
        protected void applyRadioFlags(Integer result) {
            for (RadioListAdapter.RadioSection row : radioAdapter.getItems()) {
                for (int p = 0; p < 3; p++) {
                    if (row.radios[p] != null) {

                        Boolean[] flags = flagsByRadioId.get(row.radios[p].getRadioId());
                        row.selected[p] = flags[0];
                        row.playingFlags[p] = flags[1];
                    }
                }
            }
            radioAdapter.notifyDataSetChanged();
        }
    }



}
