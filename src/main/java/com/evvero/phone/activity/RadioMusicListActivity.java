/*
 * Shows the songs of one radio or singer radio, page by page, and lets the user play them, mark
 * them as favourites, download them to the phone or a center device, cancel downloads and sync
 * downloaded files. Loading runs as a chain. loadFileCount asks the server for the radio's file
 * ids. serverEventListener then reads those ids from the local database and computes totalPages.
 * loadFileIdPage asks for details of any ids not yet stored, and loadFileListPage reads the page's
 * rows into the adapter. Download events, center status replies and server replies all change the
 * shared RadioFileInfo rows, and refreshCenterStatus and updateDownloadAllButton turn them into
 * row flags and the title button.
 */
package com.evvero.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.protocol.MusicNotify;
import app.protocol.ProtoMessages;

import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.DownloadManager;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.db.DatabaseManager;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.adapter.BaseLoadingAdapter;
import com.evvero.phone.adapter.MusicListAdapter;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncListener;
import com.evvero.phone.event.SyncMediaThread;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DelayedBatchTask;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.evvero.util.BackgroundTask;
import com.evvero.util.NetworkUtil;
import com.evvero.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as a SyncListener so a finished, cancelled or failed sync reloads the list. It
 * is also an EventDispatcher listener, so app-wide download events, including the one that
 * cancelDownloadList posts, reload it. The adapter's item list is the single source of
 * RadioFileInfo rows that the click handlers, the download callbacks and the status refresh all
 * read and change in place.
 */
public class RadioMusicListActivity extends AbsActivityLogin implements SyncListener, EventDispatcher.Listener {
    private static final String TAG = RadioMusicListActivity.class.getSimpleName();

    /**
     * Each executor is static, so every instance of this screen shares it. Database writes for
     * starting and cancelling downloads go through sDbTaskExecutor. Page reads, the empty-state
     * check and the dialog dismissal go through sLoadTaskExecutor.
     */
    private static BackgroundTask.SerialExecutor sDbTaskExecutor = new BackgroundTask.SerialExecutor();
    private static BackgroundTask.SerialExecutor sLoadTaskExecutor = new BackgroundTask.SerialExecutor();

    /**
     * Both flags are static and are set to true as soon as the warning dialog is shown, not when
     * it is confirmed. After the first warning, later downloads or plays on a mobile network start
     * without asking again for as long as the process lives.
     */
    public static boolean downloadWarningShown = false; // 下载警告是否显示过
    public static boolean playWarningShown = false;  // 播放警告是否显示过

    private TipLayout failedLayout;
    private RecyclerView musicListView;
    private MusicListAdapter musicListAdapter;
    private RadioInfo radioInfo;
    private TextView downloadAllButton;
    private TextView cancelAllButton;
    private View downloadingBar;
    private CommonDialog loadingDialog;
    private ViewGroup dataGroup;
    /**
     * Maps the md5 of each loaded row to that row. It carries collect flags across reloads, and it
     * finds the row for favourite-song replies and for center progress notices. If two rows share
     * an md5, the later one wins.
     */
    private Map<String, RadioFileInfo> fileInfoMap = new HashMap<String, RadioFileInfo>();
    /**
     * Holds the radio's full file id list, as read back from the database after the server reply.
     * loadFileIdPage slices it into pageSize pieces.
     */
    private List<Integer> fileIdList = new ArrayList<Integer>();
    public final int pageSize = 20;
    /**
     * currentPage is 1-based. totalPages stays 0 until an id list reply arrives, and while it is 0
     * a load-more request only marks the list as fully loaded.
     */
    private int currentPage = 1;
    private int totalPages = 0;
    /**
     * isDownloadToDevice comes from the GetDownloadDevice reply. It stays false until that reply
     * arrives, and it chooses between the center branch and the phone branch in both item click
     * handlers.
     */
    private boolean isDownloadToDevice = false, isSingerRadio = false;
    /**
     * Set from the QueryFavouriteRadio, AddFavouriteRadio and DelFavouriteRadio replies. It
     * decides whether the star in the title adds or removes the favourite.
     */
    private boolean isFavourite = false;

    /**
     * Builds the views and the adapter, then registers every dispatcher listener, and only after
     * that calls initTitleAndLoad. The requests sent there are answered through these listeners,
     * so they must be registered first or the replies would reach no handler here.
     */
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.radio_music_list);
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("RadioListActivity", Log.VERBOSE, "onCreate() is called,time is:" + System.currentTimeMillis());
        }
        Intent intent = getIntent();
        // radioInfo must be present in the intent. initTitleAndLoad and loadFileCount call its
        // getters without a null check.
        radioInfo = (RadioInfo) intent.getSerializableExtra("radioInfo");
        isSingerRadio = intent.getBooleanExtra("isSingerRadioInfo", false);

        // 下载全部按钮
        downloadAllButton = (TextView) findViewById(R.id.all_download);
        cancelAllButton = (TextView) findViewById(R.id.all_cancel);
        downloadingBar = findViewById(R.id.download_ing_bar);
        // 注册按钮事件
        downloadAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadAllClick();
            }
        });
        cancelAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelAllClick();
            }
        });
        // 音乐列表
        musicListView = (RecyclerView) findViewById(R.id.music_list_lv);
        musicListAdapter = new MusicListAdapter(this, account.getAccount(), musicListView);

        musicListView.setAdapter(musicListAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        musicListView.setLayoutManager(layoutManager);
        musicListView.setItemAnimator(new DefaultItemAnimator());

        // Moves to the next page only while pages remain. For example, with totalPages 3 and
        // currentPage 2, a scroll loads page 3; a further scroll finds 3 < 3 false and tells the
        // adapter that everything has been loaded.
        musicListAdapter.setLoadMoreListener(new BaseLoadingAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (currentPage < totalPages) {// 如果还有更多数据
                    currentPage++;
                    loadFileIdPage();
                } else {// 没有更多数据
                    musicListAdapter.markAllLoaded();

                }
            }
        });

        // A row click plays the song or routes the user to a management screen. Which of these
        // happens depends on whether downloads go to the center device and on the row's sync flag
        // and download status.
        musicListAdapter.setListener(new MusicListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(RadioFileInfo radioFileInfo) {
                // In center mode, a file whose center entry has fileStatus 2 opens the download
                // manager on page type 0 instead of playing. A file with no center entry, or with
                // another status, is played.
                if (RadioMusicListActivity.this.isDownloadToDevice) {
                    MusicNotify.FileSyncItem file = centerFileStatusMap.get(radioFileInfo.getFileId());
                    if (file != null && file.getFileStatus() == 2) {
                        openDownloadManager(true);

                    } else {
                        playFileWithNetworkCheck(radioFileInfo, musicListAdapter.getItems());
                    }
                } else { // 下载到手机
                    // In phone mode, a row with fileSyncFlag 1 plays at once. Statuses 2 to 5 send
                    // the user to the download manager's page type 1 and return before any
                    // playback starts.
                    if (radioFileInfo.getFileSyncFlag() == 1) { // device download
                        playFileWithNetworkCheck(radioFileInfo, musicListAdapter.getItems());

                    } else {
                        switch (radioFileInfo.getStatus()) {
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                openDownloadManager(false);
                                return;
                            case 7: {
                                Intent playActivityIntent = new Intent(RadioMusicListActivity.this, SyncManageActivity.class);
                                RadioMusicListActivity.this.startActivity(playActivityIntent);
                            }


                        }
                        playFileWithNetworkCheck(radioFileInfo, musicListAdapter.getItems());
                    }
                }
            }

            // The action button on a row starts a download rather than playing. In center mode it
            // asks the center to download the file. In phone mode it asks the center to play the
            // file when fileSyncFlag is 1, and otherwise starts a phone download.
            @Override
            public void onOperationClick(RadioFileInfo radioFileInfo, MusicListAdapter.ViewHolder itemViewHolder) {
                if (RadioMusicListActivity.this.isDownloadToDevice) {
                    MusicNotify.FileSyncItem file = centerFileStatusMap.get(radioFileInfo.getFileId());
                    if (file != null && file.getFileStatus() == 2) {
                        openDownloadManager(true);

                    } else {
                        // This local radioInfo hides the field. It is the radio that owns the file
                        // according to the database, looked up by file id, not the radio this
                        // screen was opened for.
                        RadioInfo radioInfo = RadioDao.getRadioByFileId(RadioMusicListActivity.this.account.getDbHelper(), radioFileInfo.getFileId());
                        PhoneCommands.sendStartCenterDownloadRadioFile(RadioMusicListActivity.this.account.getAccount(), radioInfo, radioFileInfo);
                    }
                } else {
                    if (radioFileInfo.getFileSyncFlag() == 1) {
                        PhoneCommands.sendPlayMusic(RadioMusicListActivity.this.account.getAccount(),
                                radioInfo.getRadioId(),
                                radioFileInfo.getMd5(),
                                null,
                                null);
                    } else {
                        switch (radioFileInfo.getStatus()) {
                            // Only statuses 3 and 4 open the download manager here, whereas a row
                            // click also treats statuses 2 and 5 that way. Every other status goes
                            // on to downloadSingleFile.
                            case 3:
                            case 4:
                                openDownloadManager(false);
                                return;
                            case 7: {
                                Intent playActivityIntent = new Intent(RadioMusicListActivity.this, SyncManageActivity.class);
                                RadioMusicListActivity.this.startActivity(playActivityIntent);
                            }
                        }
                        downloadSingleFile(radioFileInfo);
                    }
                }
            }

            // Only sends the add or remove request. The row's collect flag changes when the
            // AddFavouriteSong or DelFavouriteSong reply arrives and serverEventListener finds the
            // row in fileInfoMap by the reply's md5 extra.
            @Override
            public void onCollectClick(RadioFileInfo item) {
                if (item.getCollectFlag() == BaseMusicInfo.COLLECT_FLAG_COLLECT) {

                    Account acount = RadioMusicListActivity.this.account.getAccount();
                    // 已收藏，取消收藏
                    ServerRequests.delFavouriteSong(acount ,
                            BaseMusicInfo.createMusicInfoByFileInfo(item, acount.getUserId()));
                } else {
                    Account acount = RadioMusicListActivity.this.account.getAccount();
                    // 未收藏，添加收藏
                    ServerRequests.addFavouriteSong(acount ,
                            BaseMusicInfo.createMusicInfoByFileInfo(item, acount.getUserId()));



                }


            }

        });


        // The adapter is handed to the music bar dispatcher through both attachListener and
        // addListener. releaseListeners calls removeListener for it.
        MusicBarManager.getDispatcher().attachListener(musicListAdapter);
        MusicBarManager.getDispatcher().addListener(musicListAdapter);

        failedLayout = (TipLayout) findViewById(R.id.radio_music_list_failed_layout);
        // The retry text restarts the whole chain from loadFileCount. That sends the id list
        // request again; the paging fields are not reset.
        failedLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        failedLayout.setImage(R.drawable.icon_bt_failed_show);
        failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        failedLayout.setTwoTextSpanClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                failedLayout.setTextTwo("连接中...");
                loadFileCount();
            }
        });
        dataGroup = (ViewGroup) findViewById(R.id.data_group);

        // Only events from FileDownloadHandler tasks reach downloadEventListener. Those are the
        // tasks that startDownloadList and startDownloadAsync create.
        downloadEventListener.registerHandlerClass(FileDownloadHandler.class);
        AbstractDownloadTask.addListener(downloadEventListener);
        EventDispatcher.getInstance().addListener(this);
        CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance();
        // Center replies and notices for these commands reach musicEventListener. Only
        // GetFileStatus, StartCenterDownloadRadioFile, NotifyCenterDownloadRadioFileStatus and
        // GetDownloadDevice have a branch there.
        centerDispatcher.addListener("music.PlayMusicNotify", musicEventListener);
        centerDispatcher.addListener("music.GetFileStatus", musicEventListener);
        centerDispatcher.addListener("music.GetPlayInfo", musicEventListener);
        centerDispatcher.addListener("music.StartCenterDownloadRadioFile", musicEventListener);
        centerDispatcher.addListener("music.NotifyCenterDownloadRadioFileStatus", musicEventListener);
        centerDispatcher.addListener("music.GetDownloadDevice", musicEventListener);
        // Server replies for these commands reach serverEventListener. releaseListeners removes
        // the same nine handlers.
        ServerResultDispatcher resultDispatcher = MessageDispatcher.getInstance().getResultManager();
        resultDispatcher.addUiHandler("music.GetFileIdListOfRadioV2", serverEventListener);
        resultDispatcher.addUiHandler("music.GetFileIdListOfSinger", serverEventListener);
        resultDispatcher.addUiHandler("music.GetFileDetailList", serverEventListener);
        resultDispatcher.addUiHandler("music.AddFavouriteRadio", serverEventListener);
        resultDispatcher.addUiHandler("music.DelFavouriteRadio", serverEventListener);
        resultDispatcher.addUiHandler("music.QueryFavouriteRadio", serverEventListener);


        resultDispatcher.addUiHandler("music.DelFavouriteSong", serverEventListener);
        resultDispatcher.addUiHandler("music.AddFavouriteSong", serverEventListener);
        resultDispatcher.addUiHandler("music.QueryFavouriteSong", serverEventListener);

        MusicSyncTask.addListener(this);

        initTitleAndLoad();

    }

    /**
     * Picks the toast text from the center version index. Index 1 gets one message, indices 2 and
     * 3 share the other, and any other value shows nothing.
     */
    public void showPlayErrorToast(){
        int version = PhoneApplication.getCenterVersionIndex();
        switch (version) {
            case 1:
                ToastUtil.showLongToastResource(R.string.wait_device_501_play_music);
                break;
            case 2: // not break
            case 3:
                ToastUtil.showLongToastResource(R.string.wait_device_601_play_music);
                break;
        }

    }

    @Override
    public boolean usesBottomNavigation() {

        return true;
    }


    /**
     * Reuses this screen for another radio. It resets paging to page 1 before reloading, so the
     * page-1 branch of loadFileListPage replaces the rows and clears fileInfoMap. fileIdList is
     * refilled when the next id list reply arrives.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        radioInfo = (RadioInfo) intent.getSerializableExtra("radioInfo");
        isSingerRadio = intent.getBooleanExtra("isSingerRadioInfo", false);
        currentPage = 1;
        totalPages = 0;
        initTitleAndLoad();
    }

    /**
     * Runs on first creation and on each new intent. It rebinds the star click for the current
     * radioInfo and hides the data, failure and progress areas until updateEmptyState decides what
     * to show. It then starts three independent requests (file ids, download device and favourite
     * state) and shows a loading dialog, which dismissLoadingDialog closes later.
     */
    private void initTitleAndLoad() {


        TextView titleView = (TextView) findViewById(R.id.title_name_tv);
        titleRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click does nothing when radioInfo is null. Otherwise it removes the
                // favourite when isFavourite is true and adds it when false, and the icon changes
                // only once the reply arrives.
                if (radioInfo != null) {
                    // 收藏类型：1 电台，2 歌手
                    if (isFavourite) {
                        ServerRequests.delFavouriteRadio(account.getAccount(),
                                isSingerRadio != true ? 1 : 2, radioInfo.getRadioId());
                    } else {
                        ServerRequests.addFavouriteRadio(account.getAccount(),
                                isSingerRadio != true ? 1 : 2, radioInfo);
                    }
                }
            }
        });
        titleView.setText(CommonUtils.defaultIfBlank(radioInfo.getName(), ""));

        // All three areas stay hidden while loading. That way neither stale rows nor the failure
        // tip show before updateEmptyState runs.
        downloadingBar.setVisibility(View.GONE);
        dataGroup.setVisibility(View.GONE);
        failedLayout.setVisibility(View.GONE);
        loadFileCount();
        // Query download to device or phone
        PhoneCommands.sendGetDownloadDevice(account.getAccount());
        // The type argument is 2 for a singer radio and 1 for any other radio; the add and remove
        // calls above use the same mapping.
        ServerRequests.queryFavouriteRadio(account.getAccount(), isSingerRadio ? 2 :
                1, radioInfo.getRadioId());

        // A new dialog is stored in the field on every call. dismissLoadingDialog closes whichever
        // dialog the field holds when it runs.
        loadingDialog = DialogUtil.createProgressDialogWithMessage(this, true, "正在获取音乐...");
        loadingDialog.show();
    }

    /**
     * Both branches read the same database value and pass it with the radio id. Only the server
     * command differs. The reply goes to serverEventListener, which reads the id list from the
     * database whether the request succeeded or not.
     */
    private void loadFileCount() {
        DatabaseManager db = account.getDbHelper();

        if (isSingerRadio) { // singer radio
            int singerId = RadioDao.getRadioFileListId(db, radioInfo.getRadioId());
            ServerRequests.getFileIdListOfSinger(account.getAccount(), singerId, radioInfo.getRadioId());
        } else {
            int singerId = RadioDao.getRadioFileListId(db, radioInfo.getRadioId());
            ServerRequests.getFileIdListOfRadio(account.getAccount(), singerId, radioInfo.getRadioId());
        }
    }

    /**
     * Slices the current page out of fileIdList. For page 2 with 45 ids, i runs from 20 to 39, and
     * all 20 are added. For page 3, i starts at 40 and stops at index 45, giving 5 ids. Ids that
     * the database does not yet hold are fetched from the server, whose reply then loads the page.
     * When all ids are known, the page is read straight from the database.
     */
    private void loadFileIdPage() {
        int radioId = radioInfo.getRadioId();

        List<Integer> currentPageFileIds;
        currentPageFileIds = new ArrayList<Integer>();
        for (int i = 0 + (currentPage - 1) * pageSize; i < currentPage * pageSize; i++) {
            if (i >= fileIdList.size()) { // 超过边界直接退出
                break;
            } else {
                currentPageFileIds.add(fileIdList.get(i));
            }
        }

        List<Integer> noExistFileIds = null;
        // 重新获取最新的文件列表
        DatabaseManager db = account.getDbHelper();
        // An empty slice, for example a radio with no files, skips the database filter. The method
        // then goes to the direct database load, and its empty result makes updateEmptyState show
        // the failure tip.
        if (currentPageFileIds != null && currentPageFileIds.size() > 0) {
            noExistFileIds = RadioDao.filterNewFileIds(db, currentPageFileIds);
        }
        // Pending radio-file associations for this radio are sent to the center on every page
        // load, whether or not any detail request follows.
        MusicNotify.RadioFileGroup group = RadioDao.getRadioNeedingAssoc(account.getDbHelper(), radioId);
        if (group != null) {
            PhoneCommands.sendSubmitAssocRadioFiles(account.getAccount(), 0, group);
        }
        // The detail request carries the whole page and the subset of unknown ids. Its reply,
        // handled in serverEventListener, calls loadFileListPage, updateEmptyState and
        // dismissLoadingDialog, the same three steps the else branch runs at once.
        if (noExistFileIds != null && noExistFileIds.size() > 0) {
            ServerRequests.getFileDetailList(account.getAccount(), radioId, currentPageFileIds, noExistFileIds);

        } else {
            loadFileListPage(radioId, false);
            updateEmptyState();
            dismissLoadingDialog();
        }
    }

    /**
     * The background step does no work; it exists so that onPostExecute is queued on
     * sLoadTaskExecutor, the same executor that loadFileListPage uses. An empty item list shows
     * the failure tip with its retry text, and any row shows the data area.
     */
    private void updateEmptyState() {
        new BackgroundTask() {
            @Override
            protected Object doInBackground(Object... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (musicListAdapter.getItems().size() <= 0) { // getItemCount also counts the footer row
                    failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
                    failedLayout.setVisibility(View.VISIBLE);
                    dataGroup.setVisibility(View.GONE);
                } else {
                    dataGroup.setVisibility(View.VISIBLE);
                    failedLayout.setVisibility(View.GONE);
                }
            }
        }.executeOnExecutor(sLoadTaskExecutor, null);
    }

    /**
     * Uses the same empty task on sLoadTaskExecutor, so the dialog is closed from onPostExecute
     * instead of directly. A dialog that is missing or already hidden is left alone.
     */
    private void dismissLoadingDialog() {
        new BackgroundTask() {
            @Override
            protected Object doInBackground(Object... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();

                }
            }
        }.executeOnExecutor(sLoadTaskExecutor, null);
    }

    /**
     * async selects startDownloadAsync, which the download-all path uses, or startDownloadList,
     * which single-file downloads use. On a mobile network the first call shows a confirmation
     * dialog. Only its confirm button starts the download, and cancel drops the request.
     */
    private void startDownloadWithNetworkCheck(final List<RadioFileInfo> list, final boolean async) {
        if (NetworkUtil.isMobileNetwork(PhoneApplication.getInstance()) && !downloadWarningShown) {
            CommonDialog downloadDialog = new CommonDialog(this, R.style.CommonDialogStyle);
            downloadDialog.setTitleText("下载确认");
            downloadDialog.setCancelButton("取消", null);
            downloadDialog.setConfirmButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (async) {
                                startDownloadAsync(list);
                            } else {
                                startDownloadList(list);
                            }
                        }
                    });
            downloadDialog.setMessage("当前网络为移动网络，下载会消耗流量，是否下载？");
            downloadDialog.show();
            downloadWarningShown = true;
        } else {
            if (async) {
                startDownloadAsync(list);
            } else {
                startDownloadList(list);
            }
        }
    }

    /**
     * Runs entirely on the calling thread. It skips rows with status 7, rows with fileSyncFlag 1
     * and URLs that already have a task, creates one handler per remaining URL, and adds them in
     * one batch. Rows whose task was accepted get status 2 and a start time, and are written to
     * the database together.
     */
    private void startDownloadList(List<RadioFileInfo> fileList) {
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        int size = fileList.size();

        List<String> urlList = new ArrayList<String>();
        List<AbstractDownloadTask> taskList = new ArrayList<AbstractDownloadTask>();
        Map<String, RadioFileInfo> urlFileMap = new HashMap<String, RadioFileInfo>();
        // 需要下载文件的保存路径,使用账号ID保存
        long accountId = account.getAccount().getUserId();
        List<RadioFileInfo> needUpdateList = new ArrayList<RadioFileInfo>();
        // 获取当前时间
        Date now = new Date();
        for (int i = 0; i < size; i++) {
            RadioFileInfo radioFileInfo = fileList.get(i);
            if (radioFileInfo.getStatus() == 7)// 跳过已经下载的
            {
                continue;
            }
            if (radioFileInfo.getFileSyncFlag() == 1)// 跳过设备端
            {
                continue;
            }
            // 如果已经存在此任务则不再添加
            if (DownloadManager.getInstance().hasTask(radioFileInfo.getUrl())) {
                continue;
            }
            String url = radioFileInfo.getUrl();
            FileDownloadHandler task = new FileDownloadHandler(account, url,
                    radioFileInfo.makeSavePath(accountId), TAG, 30 * 1024L,
                    radioFileInfo);
            urlList.add(url);
            taskList.add(task);
            // 用于添加成功后,批量更新下载开始时间
            urlFileMap.put(url, radioFileInfo);
        }

        long startTime = System.currentTimeMillis();
        // result[i] reports whether urlList[i] was accepted, so the loop below reads both lists by
        // the same index and looks up the row through urlFileMap.
        boolean[] result = DownloadManager.getInstance().addTasks(urlList, taskList, TAG);
        int urlCount = urlList.size();
        for (int i = 0; i < urlCount; i++) {
            String url = urlList.get(i);
            RadioFileInfo info = urlFileMap.get(url);
            if (result[i]) {
                // Each accepted row gets a distinct start time. With now = T and three accepted
                // URLs, they get T, T+1 and T+2; a rejected URL still uses up its index, leaving a
                // gap.
                info.setDownloadStartTime(now.getTime() + i);
                info.setStatus(2);
                needUpdateList.add(info);
            }
        }

        DatabaseManager db = account.getDbHelper();
        db.updateAll(needUpdateList);

        musicListAdapter.notifyDataSetChanged();
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(TAG, Log.VERBOSE, "start download cost time is:" + costTime);
        }

    }

    /**
     * 异步下载全部
     *
     * @param fileList
     */
    private void startDownloadAsync(final List<RadioFileInfo> fileList) {

        // Does the same filtering as startDownloadList on the calling thread, but runs addTasks
        // and the database write on sDbTaskExecutor behind a progress dialog. The adapter is
        // refreshed only in onPostExecute, after the status changes have been written. An empty or
        // null list returns before any dialog is shown.
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        int size = fileList.size();

        final List<String> urlList = new ArrayList<String>();
        final List<AbstractDownloadTask> taskList = new ArrayList<AbstractDownloadTask>();
        final Map<String, RadioFileInfo> urlFileMap = new HashMap<String, RadioFileInfo>();
        // 需要下载文件的保存路径,使用账号ID保存
        long accountId = account.getAccount().getUserId();
        // 需要修改的文件,相当于数据库中需要修改的数据
        final List<RadioFileInfo> needUpdateList = new ArrayList<RadioFileInfo>();

        for (int i = 0; i < size; i++) {
            RadioFileInfo radioFileInfo = fileList.get(i);
            if (radioFileInfo.getStatus() == 7)// 跳过已经下载的
            {
                continue;
            }
            if (radioFileInfo.getFileSyncFlag() == 1)// 跳过设备端
            {
                continue;
            }
            // 如果已经存在此任务则不再添加
            if (DownloadManager.getInstance().hasTask(radioFileInfo.getUrl())) {
                continue;
            }
            String url = radioFileInfo.getUrl();
            FileDownloadHandler task = new FileDownloadHandler(account, url,
                    radioFileInfo.makeSavePath(accountId), TAG, 30 * 1024L,
                    radioFileInfo);

            urlList.add(url);
            taskList.add(task);

            urlFileMap.put(url, radioFileInfo);
        }

        // This local dialog hides the loadingDialog field, so closing it here does not affect the
        // page-loading dialog.
        final CommonDialog loadingDialog = DialogUtil.createProgressDialog(this, true);
        loadingDialog.show();
        new BackgroundTask() {
            @Override
            protected Object doInBackground(Object... params) {

                long startTime = System.currentTimeMillis();

                // As in startDownloadList, result is read by the same index as urlList. A URL that
                // was not accepted keeps its old status and is left out of the database update.
                boolean[] result = DownloadManager.getInstance().addTasks(urlList, taskList, TAG);
                Date now = new Date();
                int urlCount = urlList.size();
                for (int i = 0; i < urlCount; i++) {
                    String url = urlList.get(i);
                    RadioFileInfo info = urlFileMap.get(url);
                    if (result[i]) {
                        // 开始下载时间必须不同
                        info.setDownloadStartTime(now.getTime() + i);
                        info.setStatus(2);
                        needUpdateList.add(info);
                    }
                }

                DatabaseManager db = account.getDbHelper();
                db.updateAll(needUpdateList);

                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(TAG, Log.VERBOSE, "start download cost time is:" + costTime);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                musicListAdapter.notifyDataSetChanged();
            }
        }.executeOnExecutor(sDbTaskExecutor, null);
    }

    @Override
    protected int getLeftTitleMode() {

        return 2;
    }

    @Override
    protected int getRightTitleMode() {

        return 5;
    }

    /**
     * The icon is chosen from isFavourite when the title is built. Later changes set
     * titleRightIcon directly in the favourite replies.
     */
    @Override
    protected int getRightTitleIcon() {
        if (isFavourite) {
            return R.drawable.ic_star_collected;
        } else {
            return R.drawable.ic_star_not_collect;
        }

    }

    @Override
    protected String getRightTitleText() {
        return "";
    }

    /**
     * Reads the Integer tag that updateDownloadAllButton last set. Tag 2 downloads all, 3 syncs
     * downloaded files, 4 only shows a toast, and 5 cancels all. Tag 1, set for an empty list, and
     * a missing tag do nothing.
     */
    @Override
    protected View.OnClickListener getRightTitleClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer type = (Integer) v.getTag();
                if (type != null) {
                    int t = type.intValue();
                    // 标签值由 updateDownloadAllButton 设置
                    if (t == 2) {
                        onDownloadAllClick();
                    } else if (t == 3) {
                        syncDownloadedFiles();
                    } else if (t == 4) {
                        Toast.makeText(PhoneApplication.getInstance(), "当前页面已同步完所有歌曲，不需要再同步", Toast.LENGTH_SHORT).show();
                    } else if (t == 5) {
                        onCancelAllClick();
                    }
                }
            }
        };
    }

    /**
     * Counts rows that would actually start. A row counts unless it has status 7, has status 2
     * with a live task, or has fileSyncFlag 1. A row left at status 2 with no task still counts.
     * For example, three such rows of 4 MB each give count 3 and totalSize 12 MB for the dialog. A
     * count of 0 shows the "all added" notice instead.
     */
    private void onDownloadAllClick() {
        // 获取所有没有下载的歌曲进行下载
        List<RadioFileInfo> list = musicListAdapter.getItems();
        long totalSize = 0;
        int count = 0;
        for (RadioFileInfo radioFileInfo : list) {
            int status = radioFileInfo.getStatus();
            boolean isDownloading = status == 2 && DownloadManager.getInstance().hasTask(radioFileInfo.getUrl());
            if (status != 7 && !isDownloading && radioFileInfo.getFileSyncFlag() != 1) {
                count++;
                totalSize += radioFileInfo.getFileSize();
            }
        }
        if (count > 0) {
            final long requiredBytes = totalSize;
            CommonDialog downloadDialog = new CommonDialog(this, R.style.CommonDialogStyle);
            String msg = "本次下载：" + count
                    + "首歌曲，共"
                    + CommonUtils.formatBytesInUnit(requiredBytes, 0, 2) + "M"
                    + "\n确定全部开始下载？";
            downloadDialog.setTitleText("下载提示");
            downloadDialog.setMessage(msg);
            downloadDialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            downloadDialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 需预留 50MB 空间
                    if (StorageUtils.hasEnoughSpace(PhoneApplication.getInstance(), requiredBytes, 52428800L)) {
                        // The whole item list is passed, not just the counted rows, and
                        // startDownloadAsync filters it again. The space check uses the size
                        // counted when the dialog was built.
                        startDownloadWithNetworkCheck(musicListAdapter.getItems(), true);
                    } else {
                        showStorageFullDialog();
                    }
                }
            });
            downloadDialog.show();
        } else {
            showDownloadStatusDialog(0);
        }
    }

    /**
     * Runs the same free-space check as download-all, with a 50 MB reserve, for one file. A row
     * with file size 0 still has to clear that reserve. It then takes the synchronous path through
     * the network check.
     */
    private void downloadSingleFile(RadioFileInfo radioFileInfo) {
        long fileSize = radioFileInfo.getFileSize();
        if (StorageUtils.hasEnoughSpace(PhoneApplication.getInstance(), fileSize, 52428800L)) {
            List<RadioFileInfo> list = new ArrayList<RadioFileInfo>();
            list.add(radioFileInfo);
            startDownloadWithNetworkCheck(list, false);
        } else {
            showStorageFullDialog();
        }
    }

    /**
     * 显示下载相关提示
     *
     * @param downloadOrCancel 0 - 下载 1 - 取消
     */
    private void showDownloadStatusDialog(int downloadOrCancel) {
        String title = "下载提示";
        String msg = "全部歌曲已添加到下载队列";
        // Any nonzero argument selects the cancel texts. Only 0 keeps the download texts.
        if (downloadOrCancel != 0) {
            title = "取消提示";
            msg = "没有可以取消的下载";
        }
        CommonDialog downloadDialog = new CommonDialog(this, R.style.CommonDialogStyle);
        downloadDialog.setTitleText(title);
        downloadDialog.setMessage(msg);
        downloadDialog.setCancelButtonVisibility(View.GONE);
        downloadDialog.setConfirmButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        downloadDialog.show();
    }

    /**
     * Shows a storage-full notice whose only visible button has a no-op listener. It starts
     * nothing and retries nothing.
     */
    private void showStorageFullDialog() {
        CommonDialog savaingSpaceDialog = new CommonDialog(this, R.style.CommonDialogStyle);
        savaingSpaceDialog.setTitleText("失败提示");
        savaingSpaceDialog.setMessage("手机存储空间不够，请清理存储空间后再试");
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {

            }
        };
        savaingSpaceDialog.setCancelButton("确定", onClickListener);
        savaingSpaceDialog.show();
    }

    /**
     * Stops at the first phone row (fileSyncFlag not 1) whose status is neither 1 nor 7, since a
     * single such row is enough to offer cancelling. The confirmed cancel passes the full list,
     * and cancelDownloadList skips only status 7.
     */
    private void onCancelAllClick() {

        List<RadioFileInfo> list = musicListAdapter.getItems();
        boolean hasCancelTask = false;
        for (RadioFileInfo radioFileInfo : list) {
            int status = radioFileInfo.getStatus();
            if (radioFileInfo.getFileSyncFlag() != 1 && status != 1 && status != 7) {
                hasCancelTask = true;
                break;
            }
        }
        if (hasCancelTask) {
            CommonDialog cancelDialog = new CommonDialog(this, R.style.CommonDialogStyle);
            cancelDialog.setTitleText("取消提示");
            cancelDialog.setMessage("确定取消全部下载？");
            cancelDialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            cancelDialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelDownloadList(RadioMusicListActivity.this.musicListAdapter.getItems());
                }
            });
            cancelDialog.show();
        } else {
            showDownloadStatusDialog(1);
        }
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Reads one page, or with reload every page shown so far, from the database in the background.
     * It then matches each row's status to the files on disk, puts the rows into the adapter, and
     * asks the center and server for file status and favourite flags of those rows. Afterwards it
     * refreshes the center flags and the title button.
     */
    private void loadFileListPage(final int radioId, final boolean reload) {

        new BackgroundTask() {

            @Override
            protected Object doInBackground(Object... params) {

                DatabaseManager db = account.getDbHelper();
                // This local radioId hides the parameter; it is the same value, passed again
                // through executeOnExecutor.
                int radioId = (Integer) params[0];
                // For page 3 the offset is (3 - 1) * 20 = 40, and at most 20 rows are read. A
                // reload reads all pages shown so far again, from the first row.
                int offset = reload ? 0 : (currentPage - 1) * pageSize;
                int count = reload ? currentPage * pageSize : pageSize;
                List<RadioFileInfo> fileList = RadioDao.getRadioFilesByRadioIdPage(db,
                        radioId, offset, count);
                // 校验文件是否存在，不存在需要将状态改为应该是的状态
                int len = fileList.size();
                long accountId = account.getAccount().getUserId();
                for (int i = 0; i < len; i++) {
                    RadioFileInfo info = fileList.get(i);
                    int status = info.getStatus();
                    String path = info.makeSavePath(accountId);
                    File f = new File(path);
                    // A status 7 row whose saved file is gone is shown with status 1. The change
                    // is made only on the object read here and is not written back to the
                    // database.
                    if (status == 7) {
                        if (!f.exists()) {
                            info.setStatus(1);
                            status = info.getStatus();
                        }

                    } else {
                        // For any other status, an existing file at the final save path is
                        // deleted. A partial download lives at the path plus ".incomplete", which
                        // is a different file, so it is kept.
                        if (f.exists()) {
                            f.delete();
                        }

                    }

                }
                return fileList;
            }

            @Override
            protected void onPostExecute(Object result) {
                List<RadioFileInfo> existFileList = (List<RadioFileInfo>) result;
                // Ends the adapter's load-more state whether or not this load came from a scroll.
                if (musicListAdapter.isLoading()) {
                    musicListAdapter.finishLoading();

                }
                // 保留已有的收藏信息
                if (reload || currentPage == 1) {
                    // Replaces every row on page 1 or on a reload. Collect flags are copied from
                    // the old fileInfoMap before it is cleared and rebuilt from the new rows, so
                    // the map ends up holding only rows now shown.
                    musicListAdapter.clearItems();
                    for (RadioFileInfo radioFileInfo : existFileList) {
                        RadioFileInfo va = fileInfoMap.get(radioFileInfo.getMd5());
                        if (va != null) {
                            radioFileInfo.setCollectFlag(va.getCollectFlag());
                        }
                    }
                    musicListAdapter.addItems(existFileList);
                    fileInfoMap.clear();
                    List<Integer> fileIds = new ArrayList<Integer>();
                    for (RadioFileInfo file : existFileList) {
                        fileInfoMap.put(file.getMd5(), file);
                        fileIds.add(file.getFileId());
                    }
                    // The file status reply merges into centerFileStatusMap, and the favourite
                    // reply sets collect flags through fileInfoMap. Both therefore rely on the map
                    // filled just above.
                    PhoneCommands.sendGetFileStatus(account.getAccount(), fileIds);
                    ServerRequests.queryFavouriteRadioFiles(account.getAccount(), existFileList);
                } else {
                    // Appends the next page and adds its rows to fileInfoMap without clearing it,
                    // so earlier pages stay reachable by md5.
                    for (RadioFileInfo radioFileInfo : existFileList) {
                        RadioFileInfo va = fileInfoMap.get(radioFileInfo.getMd5());
                        if (va != null) {
                            radioFileInfo.setCollectFlag(va.getCollectFlag());
                        }
                    }
                    musicListAdapter.addItems(existFileList);
                    List<Integer> fileIds = new ArrayList<Integer>();
                    for (RadioFileInfo file : existFileList) {
                        fileInfoMap.put(file.getMd5(), file);
                        fileIds.add(file.getFileId());
                    }
                    PhoneCommands.sendGetFileStatus(account.getAccount(), fileIds);
                    ServerRequests.queryFavouriteRadioFiles(account.getAccount(), existFileList);
                }

                // 校正列表的同步状态
                refreshCenterStatus();
                updateDownloadAllButton(musicListAdapter.getItems());
            }
        }.executeOnExecutor(sLoadTaskExecutor, radioId);
    }

    /**
     * Maps center entries onto rows by file id. fileStatus 0 clears the center-download flag.
     * fileStatus 1, or 2 with download status 7, clears it and sets fileSyncFlag to 1. fileStatus
     * 2 with any other download status sets the flag and copies that status. A row with no entry,
     * or with any other fileStatus, has its flag cleared. fileSyncFlag is set to 1 here but never
     * back to 0.
     */
    private void refreshCenterStatus() {
        List<RadioFileInfo> items = musicListAdapter.getItems();
        for (RadioFileInfo radioFileInfo : items) {
            MusicNotify.FileSyncItem status = centerFileStatusMap.get(radioFileInfo.getFileId());
            if (status != null) {
                switch (status.getFileStatus()) {
                    case 0:
                        radioFileInfo.setCenterDownloadFlag(false);
                        break;
                    case 1:
                        radioFileInfo.setCenterDownloadFlag(false);
                        radioFileInfo.setFileSyncFlag(1);
                        break;
                    case 2:
                        if (status.getDownloadStatus() != 7) {
                            radioFileInfo.setCenterDownloadFlag(true);
                            radioFileInfo.setCenterDownloadStatus(status.getDownloadStatus());
                        } else {
                            radioFileInfo.setCenterDownloadFlag(false);
                            radioFileInfo.setFileSyncFlag(1);
                        }
                        break;
                    default:
                        radioFileInfo.setCenterDownloadFlag(false);
                }
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(TAG, Log.VERBOSE,
                            "radioFileInfo name:" + radioFileInfo.getSongName() + " file_id:" + status.getFileId() +
                                    " file_status:" + status.getFileStatus());
                }

            } else {
                radioFileInfo.setCenterDownloadFlag(false);
            }
        }
        musicListAdapter.notifyDataSetChanged();
    }


    /**
     * Sorts rows into phone rows (fileSyncFlag 0) and device rows (any other flag), then picks the
     * title action; checks run in order. For example, 10 rows with 2 device rows, 3 downloaded and
     * 5 with live tasks give 5 == 10 - 3 - 2, so the button is "cancel all" with tag 5. If only 4
     * had tasks, it would be "download all" with tag 2.
     */
    private void updateDownloadAllButton(List<RadioFileInfo> files) {
        int len = files.size();
        List<RadioFileInfo> downloadedFiles = new ArrayList<>();
        List<RadioFileInfo> allFiles = new ArrayList<>();
        int allDeviceFiles = 0;
        int downloading = 0;
        for (int i = 0; i < len; i++) {
            RadioFileInfo radioFileInfo = files.get(i);
            int status = radioFileInfo.getStatus();

            if (radioFileInfo.getFileSyncFlag() == 0) { // phone file
                allFiles.add(radioFileInfo);
                if (status == 7) {
                    downloadedFiles.add(radioFileInfo);
                } else if (status == 2) {
                    if (DownloadManager.getInstance().hasTask(radioFileInfo.getUrl())) {
                        downloading++;
                    }
                }
            } else {
                allDeviceFiles++;
            }
        }
        // An empty list gets tag 1 with no text. No phone rows at all gets tag 4. Phone rows that
        // are all downloaded get tag 3, which starts a sync.
        if (len == 0) {
            titleRightText.setText("");
            titleRightText.setTag(1);
        } else if (allFiles.size() == 0) {
            titleRightText.setText("全部同步");
            titleRightText.setTag(4);
        } else if (downloadedFiles.size() == allFiles.size()) {
            titleRightText.setText("全部同步");
            titleRightText.setTag(3);
        } else if (downloading == len - downloadedFiles.size() - allDeviceFiles) {
            titleRightText.setText("全部取消");
            titleRightText.setTag(5);
        } else {
            titleRightText.setText("全部下载");
            titleRightText.setTag(2);
        }
    }

    /**
     * Download progress notices from the center are switched on while this screen is in the
     * foreground and off again in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PhoneCommands.sendEnableDownloadProcNotify(account.getAccount(), true);

    }

    @Override
    protected void onPause() {
        super.onPause();
        PhoneCommands.sendEnableDownloadProcNotify(account.getAccount(), false);

    }

    /**
     * Undoes the dispatcher, download and sync registrations made in onAccountReady, using the
     * same command names. GetDownloadDevice is removed twice.
     */
    @Override
    protected void releaseListeners() {
        super.releaseListeners();

        AbstractDownloadTask.removeListener(downloadEventListener);

        MusicSyncTask.removeListener(this);
        EventDispatcher.getInstance().removeListener(this);
        CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance();
        centerDispatcher.removeListener("music.PlayMusicNotify", musicEventListener);
        centerDispatcher.removeListener("music.GetFileStatus", musicEventListener);
        centerDispatcher.removeListener("music.GetPlayInfo", musicEventListener);
        centerDispatcher.removeListener("music.GetDownloadDevice", musicEventListener);
        centerDispatcher.removeListener("music.StartCenterDownloadRadioFile", musicEventListener);
        centerDispatcher.removeListener("music.NotifyCenterDownloadRadioFileStatus", musicEventListener);
        centerDispatcher.removeListener("music.GetDownloadDevice", musicEventListener);
        MusicBarManager.getDispatcher().removeListener(musicListAdapter);
        ServerResultDispatcher resultDispatcher = MessageDispatcher.getInstance().getResultManager();
        resultDispatcher.removeUiHandler("music.GetFileIdListOfRadioV2", serverEventListener);
        resultDispatcher.removeUiHandler("music.GetFileIdListOfSinger", serverEventListener);
        resultDispatcher.removeUiHandler("music.GetFileDetailList", serverEventListener);
        resultDispatcher.removeUiHandler("music.AddFavouriteRadio", serverEventListener);
        resultDispatcher.removeUiHandler("music.DelFavouriteRadio", serverEventListener);
        resultDispatcher.removeUiHandler("music.QueryFavouriteRadio", serverEventListener);
        resultDispatcher.removeUiHandler("music.DelFavouriteSong", serverEventListener);
        resultDispatcher.removeUiHandler("music.AddFavouriteSong", serverEventListener);
        resultDispatcher.removeUiHandler("music.QueryFavouriteSong", serverEventListener);
    }

    /**
     * Collects phone rows (fileSyncFlag 0) with status 7 whose saved file exists and is not empty,
     * looks up the radios those md5s belong to, and starts a sync thread with a MusicSyncTask.
     * Because that task is given this screen, its callbacks with index 2 reload the list. When no
     * row qualifies, no thread is started.
     */
    private void syncDownloadedFiles() {
        List<RadioFileInfo> list = musicListAdapter.getItems();
        ArrayList<RadioFileInfo> needSyncFiles = new ArrayList<RadioFileInfo>();
        ArrayList<MusicNotify.RadioFileGroup> radioMusics = null;
        long accountId = account.getAccount().getUserId();
        int len = list.size();
        List<String> md5List = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            RadioFileInfo radioFileInfo = list.get(i);
            int fileSyncFlag = radioFileInfo.getFileSyncFlag();
            int status = radioFileInfo.getStatus();
            if (fileSyncFlag == 0 && status == 7) { // 未同步且已下载
                String path = radioFileInfo.makeSavePath(accountId);
                File f = new File(path);
                if (f.exists() && f.length() > 0) {
                    needSyncFiles.add(radioFileInfo);
                    md5List.add(radioFileInfo.getMd5());
                }
            }
        }
        radioMusics = RadioDao.findRadiosByFileMd5s(account.getDbHelper(), md5List);
        if (needSyncFiles.size() > 0) {
            SyncMediaThread syncMediaThread = new SyncMediaThread(this, account);
            MusicSyncTask listener = new MusicSyncTask(this, account, needSyncFiles, radioMusics, null, TAG);
            syncMediaThread.setListener(listener);
            syncMediaThread.start();

        }
    }

    @Override
    public void onSuccess(int index, Object data) {
        // Index 2 from the sync task reloads the pages shown to pick up changed sync flags,
        // whether the sync succeeded, was cancelled or failed.
        if (index == 2) {
            loadFileListPage(radioInfo.getRadioId(), true);
        }
    }

    @Override
    public void onCancel(int index, Object data) {
        if (index == 2) {
            loadFileListPage(radioInfo.getRadioId(), true);
        }
    }

    @Override
    public void onFail(int index, Object data, int errorCode) {
        if (index == 2) {
            loadFileListPage(radioInfo.getRadioId(), true);
        }

    }

    /**
     * Event 1 carries the rows whose status was reset. Their status is copied into the adapter by
     * URL before the full reload, so the change shows at once. Events 2 and 3 only reload. Any
     * other event number is ignored.
     */
    @Override
    public void onEvent(int event, Object params) {
        if (event == 1) {
            List<RadioFileInfo> info = (List<RadioFileInfo>) params;
            for (RadioFileInfo radioFileInfo : info) {
                musicListAdapter.updateStatusByUrl(radioFileInfo.getUrl(),
                        radioFileInfo.getStatus());
            }
            loadFileListPage(radioInfo.getRadioId(), true);
        } else if (event == 2) {
            loadFileListPage(radioInfo.getRadioId(), true);
        } else if (event == 3) {
            loadFileListPage(radioInfo.getRadioId(), true);
        }

    }

    /**
     * Receives events from every FileDownloadHandler and applies them to the row with the matching
     * URL. Code 2002 sets status 2, 2005 sets 3, 2006 sets 1 and 2004 sets 7, and 2002 and 2004
     * also refresh the title button. Code 2003 hands the row to progressUpdater. The status
     * changes stay in memory; the database is not written here.
     */
    private HandlerRegistry downloadEventListener = new HandlerRegistry() {

        @Override
        public void onResult(int errorCode, TransportMessage data) {
            // An event from any other thread is posted to the main handler and handled again
            // there. The rest of the method therefore always reads and changes adapter rows on the
            // main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                final int code = errorCode;
                final TransportMessage msg = data;
                PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(code, msg);
                    }
                });
                return;
            }
            String url = data.url;
            // The URL map is rebuilt for each event. If two rows share a URL, the later one
            // receives the change, and events for URLs that are not in the list are ignored.
            Map<String, RadioFileInfo> allUrl = new HashMap<String, RadioFileInfo>();
            List<RadioFileInfo> items = musicListAdapter.getItems();
            int len = items.size();
            for (int i = 0; i < len; i++) {
                RadioFileInfo info = items.get(i);
                allUrl.put(info.getUrl(), info);

            }
            RadioFileInfo radioFileInfo = allUrl.get(url);
            if (radioFileInfo != null) {
                Handler mainHandler = PhoneApplication.getInstance().getMainHandler();

                if (errorCode == 2002) // start
                {
                    radioFileInfo.setStatus(2);
                    mainHandler.post(new Runnable() {
                        public void run() {
                            updateDownloadAllButton(musicListAdapter.getItems());
                            musicListAdapter.notifyDataSetChanged();
                        }
                    });

                } else if (errorCode == 2005) {
                    radioFileInfo
                            .setStatus(3);
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            musicListAdapter.notifyDataSetChanged();
                        }
                    });

                } else if (errorCode == 2006) {

                    radioFileInfo
                            .setStatus(1);
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            musicListAdapter.notifyDataSetChanged();
                        }
                    });

                } else if (errorCode == 2003) { // progress
                    progressUpdater.addItems(new RadioFileInfo[]{radioFileInfo});

                } else if (errorCode == 2004) { // finish
                    radioFileInfo.setStatus(7);
                    mainHandler.post(new Runnable() {
                        public void run() {
                            updateDownloadAllButton(musicListAdapter.getItems());
                            musicListAdapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        }
    };

    /**
     * Tries to cancel every row whose status is not 7, one download-manager call for all URLs,
     * with result[i] matching urlList[i]. A cancelled task resets its row to status 1. When
     * cancelling fails, the partial ".incomplete" file is removed, and the row is reset only if no
     * finished file exists. The reset rows are saved in the background, and then event 1 is posted
     * with the rows reset on the failure path.
     */
    private void cancelDownloadList(List<RadioFileInfo> fileList) {
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(TAG, Log.VERBOSE, "cancelAllFileList() is called,fileList size is:" + fileList.size());
        }
        int size = fileList.size();
        List<String> urlList = new ArrayList<String>();
        Map<String, RadioFileInfo> allInfo = new HashMap<String, RadioFileInfo>();
        for (int i = 0; i < size; i++) {
            RadioFileInfo info = fileList.get(i);
            if (info.getStatus() != 7) {
                urlList.add(info.getUrl());
                allInfo.put(info.getUrl(), info);

            }
        }
        DownloadManager downloadManager = DownloadManager.getInstance();
        // 需要统一更新状态
        List<RadioFileInfo> needUpdate = new ArrayList<RadioFileInfo>();
        int urlCount = urlList.size();
        // Rows with fileSyncFlag 1 are not skipped here; their URLs go to cancelTasks like any
        // other row whose status is not 7.
        boolean[] result = downloadManager.cancelTasks(urlList);

        long accountId = account.getAccount().getUserId();
        final List<RadioFileInfo> needNotifyFiles = new ArrayList<>();
        for (int i = 0; i < urlCount; i++) {
            RadioFileInfo info = allInfo.get(urlList.get(i));
            if (result[i]) {
                info.setStatus(1);
                needUpdate.add(info);
            } else {

                // 再删除中间文件
                String path = info.makeSavePath(accountId);
                String incompletePath = path + ".incomplete";
                File incompleteFile = new File(incompletePath);
                if (incompleteFile.exists()) {
                    incompleteFile.delete();
                }
                // 重置状态
                File targetFile = new File(path);
                // A finished file that already exists means the download completed. In that case
                // the row keeps its status and is neither saved nor announced.
                if (!targetFile.exists()) {
                    info.setStatus(1);
                    needUpdate.add(info);
                    needNotifyFiles.add(info);
                }
            }

        }
        final CommonDialog loadingDialog = DialogUtil.createProgressDialog(this, false);
        loadingDialog.show();
        BackgroundTask task = new BackgroundTask() {
            @Override
            protected Object doInBackground(Object... params) {

                DatabaseManager db = account.getDbHelper();
                long startTime = System.currentTimeMillis();
                db.updateAll(needUpdate);
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;

                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // This screen registered itself with EventDispatcher, so the event also reaches
                // its own onEvent(1). That updates the rows by URL and reloads all shown pages
                // after the database write.
                EventDispatcher.getInstance().notifyListeners(1, needNotifyFiles);
                musicListAdapter.notifyDataSetChanged();
            }
        };
        task.executeOnExecutor(sDbTaskExecutor, null);
    }

    /**
     * isDownloaded selects page type 0, otherwise 1. FLAG_ACTIVITY_REORDER_TO_FRONT brings an
     * existing instance of the download manager to the front instead of stacking a new one.
     */
    private void openDownloadManager(boolean isDownloaded) {

        Intent intent = new Intent(RadioMusicListActivity.this, DownloadManageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        int type = 1;
        if (isDownloaded) {
            type = 0;
        }
        intent.putExtra("bundle_key_page_type", type);
        RadioMusicListActivity.this.startActivity(intent);

    }

    /**
     * Handles center replies and notices, and only successful ones change state. File status
     * replies and download status notices update centerFileStatusMap and then call
     * refreshCenterStatus. Start-download replies may show a toast, and the device reply sets
     * isDownloadToDevice.
     */
    CenterResultListener musicEventListener = new CenterResultListener() {
        @Override
        public void onCenterResult(ToCenterMsg msg, CenterMsg response, boolean success, Object data) {
            String cmd = response.getCmd();
            if (cmd.equals("music.GetFileStatus")) {
                if (success) {
                    List<MusicNotify.FileSyncItem> right = (List<MusicNotify.FileSyncItem>) data;
                    // Entries are merged by file id and never removed, so the map keeps entries
                    // from earlier pages and earlier radios.
                    if (right != null && right.size() > 0) {
                        for (MusicNotify.FileSyncItem file : right) {
                            centerFileStatusMap.put(file.getFileId(), file);
                        }
                    }
                    refreshCenterStatus();
                }
            } else if (cmd.equals("music.StartCenterDownloadRadioFile")) {
                if (success) {
                    MusicNotify.StartDownloadResponse task = (MusicNotify.StartDownloadResponse) data;
                    String message = null;
                    // Only results 1 and 2 produce a toast; any other result is silent.
                    switch (task.getResult()) {

                        case 1:
                            message = "文件已经在下载队列中了";
                            break;
                        case 2:
                            message = "已经下载的文件";
                            break;
                    }
                    if (message != null) {
                        ToastUtil.showToast(message);
                    }
                }
            } else if (cmd.equals("music.NotifyCenterDownloadRadioFileStatus")) {
                if (success) {
                    MusicNotify.DownloadTask task = (MusicNotify.DownloadTask) data;
                    Integer fileId = task.getFileId();
                    int fileStatus = task.getStatus();
                    // A notice for a file with no entry creates one with fileStatus 2 before the
                    // mapping below. Download status 1 or 2 sets fileStatus 2, 6 sets 0 and 7 sets
                    // 1. For status 2, the progress is also copied onto the row found by md5. Any
                    // other value updates only the download status and keeps the previous
                    // fileStatus.
                    MusicNotify.FileSyncItem file = centerFileStatusMap.get(task.getFileId());
                    if (file == null) {
                        file = new MusicNotify.FileSyncItem();
                        file.setFileId(fileId);
                        file.setDownloadStatus(fileStatus);
                        file.setFileStatus(2);
                        centerFileStatusMap.put(file.getFileId(), file);
                    }
                    if (fileStatus == 1) {
                        file.setFileStatus(2);
                        file.setDownloadStatus(fileStatus);
                    } else if (fileStatus == 6) {
                        file.setFileStatus(0);
                        file.setDownloadStatus(6);
                    } else if (fileStatus == 7) {
                        file.setFileStatus(1);
                        file.setDownloadStatus(7);
                    } else if (fileStatus == 2) {
                        RadioFileInfo info = fileInfoMap.get(task.getMd5());
                        if (info != null) {
                            info.setProgress(task.getProgress());
                        }
                        file.setFileStatus(2);
                        file.setDownloadStatus(fileStatus);
                    } else {
                        file.setDownloadStatus(fileStatus);
                    }
                    refreshCenterStatus();
                }
            } else if (cmd.equals("music.GetDownloadDevice") && success) {
                MusicNotify.GetDeviceResponse locationResponse = (MusicNotify.GetDeviceResponse) data;
                // Only device value 1 selects center mode; any other value selects phone mode. A
                // failed reply leaves the previous mode unchanged.
                RadioMusicListActivity.this.isDownloadToDevice = locationResponse.getDevice() == 1;
            }

        }
    };

    /**
     * Handles server replies on the UI side. The two id list commands recompute paging and start
     * loadFileIdPage. The detail command finishes a page load. The favourite commands update
     * isFavourite or the rows' collect flags.
     */
    private UiResultListener serverEventListener = new UiResultListener() {

        @Override
        public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object data) {
            String cmd = response.getCmdName();
            if (cmd.equals("music.GetFileIdListOfRadioV2")) {

                if (success) {
                    // Success and failure run the same code, because the id list is read from the
                    // local database either way. Without a fresh reply, the ids stored earlier are
                    // shown.
                    List<Integer> fileIds = RadioDao.getFileIdsByRadioId(account.getDbHelper(), radioInfo.getRadioId());
                    fileIdList.clear();
                    fileIdList.addAll(fileIds);

                    // Rounds the page count up. For example, 45 ids give 45 / 20 = 2 with
                    // remainder 5, so totalPages is 3; 40 ids give exactly 2; 0 ids give 0.
                    totalPages = fileIdList.size() / pageSize;
                    if (fileIdList.size() % pageSize > 0) {
                        totalPages++;
                    }
                    // Load the current page
                    loadFileIdPage();
                } else {
                    List<Integer> fileIds = RadioDao.getFileIdsByRadioId(account.getDbHelper(), radioInfo.getRadioId());
                    fileIdList.clear();
                    fileIdList.addAll(fileIds);

                    totalPages = fileIdList.size() / pageSize;
                    if (fileIdList.size() % pageSize > 0) {
                        totalPages++;
                    }
                    // Load the current page
                    loadFileIdPage();
                }

            } else if (cmd.equals("music.GetFileDetailList")) {
                if (success) {
                    // Only a successful detail reply loads the page. After a failure,
                    // updateEmptyState still runs and judges the rows already in the adapter, and
                    // the loading dialog is closed either way.
                    loadFileListPage(radioInfo.getRadioId(), false);
                }
                updateEmptyState();
                dismissLoadingDialog();
            } else if (cmd.equals("music.GetFileIdListOfSinger")) {
                if (success) {
                    // Singer replies are read back with the same radio-id query and the same
                    // paging arithmetic as radio replies.
                    List<Integer> fileIds = RadioDao.getFileIdsByRadioId(account.getDbHelper(), radioInfo.getRadioId());
                    fileIdList.clear();
                    fileIdList.addAll(fileIds);
                    totalPages = fileIdList.size() / pageSize;
                    if (fileIdList.size() % pageSize > 0) {
                        totalPages++;
                    }
                    // Load the current page
                    loadFileIdPage();
                } else {
                    List<Integer> fileIds = RadioDao.getFileIdsByRadioId(account.getDbHelper(), radioInfo.getRadioId());
                    fileIdList.clear();
                    fileIdList.addAll(fileIds);

                    totalPages = fileIdList.size() / pageSize;
                    if (fileIdList.size() % pageSize > 0) {
                        totalPages++;
                    }
                    // Load the current page
                    loadFileIdPage();
                }
            } else if (cmd.equals("music.AddFavouriteRadio")) {
                if (success) {
                    ToastUtil.showToast("添加收藏成功");
                    isFavourite = true;
                    // The star icon is switched here directly, as it is for the remove and query
                    // replies, rather than through getRightTitleIcon.
                    titleRightIcon.setImageResource(R.drawable.ic_star_collected);

                } else {
                    ToastUtil.showToast("添加收藏失败");
                }

            } else if (cmd.equals("music.DelFavouriteRadio")) {
                if (success) {
                    ToastUtil.showToast("取消收藏成功");
                    isFavourite = false;
                    titleRightIcon.setImageResource(R.drawable.ic_star_not_collect);

                } else {
                    ToastUtil.showToast("取消收藏失败");
                }

            } else if (cmd.equals("music.QueryFavouriteRadio")) {

                if (success) {
                    ProtoMessages.QueryFavouriteRadioResult level = (ProtoMessages.QueryFavouriteRadioResult) data;
                    // Level 1 marks the radio as a favourite; any other level clears the mark.
                    if (level.getLevel() == 1) {
                        isFavourite = true;
                        titleRightIcon.setImageResource(R.drawable.ic_star_collected);

                    } else {
                        isFavourite = false;
                        titleRightIcon.setImageResource(R.drawable.ic_star_not_collect);

                    }

                }
            } else if (cmd.equals("music.QueryFavouriteSong")) {
                if (success) {
                    ProtoMessages.QueryFavouriteSongResult values = (ProtoMessages.QueryFavouriteSongResult) data;
                    if (values != null) {
                        // Collect flags are applied only when the request's md5 extra is the
                        // string "list". For any other tag, the adapter is only redrawn. Songs
                        // whose md5 is not in fileInfoMap are skipped.
                        String tag = (String) request.getExtra("md5");
                        if (tag.equals("list")) {
                            for (ProtoMessages.FavouriteSong item2 : values.getItems()) {
                                RadioFileInfo fileInfo = fileInfoMap.get(item2.getMd5());
                                if (fileInfo != null) {
                                    if (item2.getStatus() == 1) {
                                        // 已收藏
                                        fileInfo.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_COLLECT);

                                    } else {
                                        fileInfo.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_NOT_COLLECT);
                                    }
                                }
                            }
                        }
                        musicListAdapter.notifyDataSetChanged();
                    }
                }
            } else if (cmd.equals("music.DelFavouriteSong")) {

                if (success) {
                    ProtoMessages.DelFavouriteSongResult counter = (ProtoMessages.DelFavouriteSongResult) data;
                    if (counter != null) {
                        // The md5 extra identifies which song the reply is for. If that row is no
                        // longer in fileInfoMap, no toast is shown. A value of 1 clears the
                        // collect flag; any other value reports failure.
                        String md5 = (String) request.getExtra("md5");
                        RadioFileInfo fileInfo = fileInfoMap.get(md5);
                        if (fileInfo != null) {
                            if (counter.getValue() == 1) {
                                ToastUtil.showToast("取消收藏成功");
                                fileInfo.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_NOT_COLLECT);
                                musicListAdapter.notifyDataSetChanged();

                            } else {
                                ToastUtil.showToast("取消收藏失败");
                            }

                        }
                    }
                }
            } else if (cmd.equals("music.AddFavouriteSong")) {
                if (success) {
                    ProtoMessages.AddFavouriteSongResult counter = (ProtoMessages.AddFavouriteSongResult) data;
                    if (counter != null) {
                        String md5 = (String) request.getExtra("md5");
                        // As with removal, the row is found by the md5 extra. A code of 1 sets the
                        // collect flag; any other code reports failure.
                        RadioFileInfo fileInfo = fileInfoMap.get(md5);
                        if (fileInfo != null) {
                            if (counter.getCode() == 1) {
                                ToastUtil.showToast("添加收藏成功");
                                fileInfo.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_COLLECT);
                                musicListAdapter.notifyDataSetChanged();

                            } else {
                                ToastUtil.showToast("添加收藏失败");
                            }

                        }
                    }
                }
            }
        }
    };

    /**
     * Receives the rows from download progress events and redraws each one's progress bar. Only
     * rows whose view is currently attached to the RecyclerView are updated; the rest are skipped
     * until their view is bound again.
     */
    private DelayedBatchTask<RadioFileInfo> progressUpdater = new DelayedBatchTask<RadioFileInfo>() {

        @Override
        protected void process(List<RadioFileInfo> items) {
            if (items != null && items.size() > 0) {
                int infoSize = items.size();
                for (int i = 0; i < infoSize; i++) {
                    updateProgress(items.get(i));
                }

            }
        }

        // Measures progress from the size of the ".incomplete" file on disk rather than from the
        // event data. It then searches the attached child views, through the holder stored under
        // R.id.lv_item_tag_key, for one showing the same file id.
        private void updateProgress(RadioFileInfo radioFileInfo) {
            // 更新进度条的进度
            long accountId = account.getAccount().getUserId();
            String path = radioFileInfo.makeSavePath(accountId) + ".incomplete";
            File f = new File(path);
            MusicListAdapter.ViewHolder viewHolder = null;
            long currentSize = f.length();
            int listViewCount = musicListView.getChildCount();
            for (int i = 0; i < listViewCount; i++) {
                MusicListAdapter.ViewHolder holder = (MusicListAdapter.ViewHolder) musicListView.getChildAt(i).getTag(R.id.lv_item_tag_key);


                if (holder != null) {
                    viewHolder = holder;
                    if (viewHolder.fileInfo.getFileId() == radioFileInfo.getFileId()) {
                        break;
                    }
                    viewHolder = null;
                }
            }

            if (viewHolder != null) {
                // The multiplication is done in long, then integer division is applied. For
                // example, 1,572,864 bytes of a 3,145,728-byte file give 157,286,400 / 3,145,728 =
                // 50. A file size of 0 gives 0 instead of dividing.
                int progress = radioFileInfo.getFileSize() == 0 ? 0 : (int) (100 * currentSize / radioFileInfo.getFileSize());
                viewHolder.progressView.setCurrentProgress(progress);

            }

        }

    };
    /**
     * Center state per file id, filled by the GetFileStatus reply and by download status notices.
     * No code here clears it, so it persists across pages and new intents.
     */
    private SparseArray<MusicNotify.FileSyncItem> centerFileStatusMap = new SparseArray<>();

    /**
     * Converts every given row into a BaseMusicInfo for the current account and starts playback of
     * the whole list under the current radio id, beginning at the clicked row's md5.
     */
    public void addToPlaylist(RadioFileInfo file, List<RadioFileInfo> fileList) {
        int radioId = radioInfo.getRadioId();
        String fileMd5 = file.getMd5();
        long accountId = account.getAccount().getUserId();
        ArrayList<BaseMusicInfo> musicList = new ArrayList<>();
        int len = fileList.size();
        for (int i = 0; i < len; i++) {
            musicList.add(BaseMusicInfo.createMusicInfoByFileInfo(fileList.get(i), accountId));
        }
        PlaybackManager.getInstance().playFromList(radioId, fileMd5, musicList);
    }

    /**
     * When the center connection code is 1 and the play mode is LAN, the center is asked to play
     * the song with every given file id as its range, and nothing plays locally. Otherwise the
     * play mode is switched to phone music. The song then plays after the one-time mobile-network
     * warning, using the adapter's current items rather than fileList.
     */
    private void playFileWithNetworkCheck(RadioFileInfo radioFileInfo,List<RadioFileInfo> fileList) {
        boolean shouldPlay = true;

        CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
        int connectState = dispatcher.getRetCode();
        if (connectState == 1) {
            if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
                shouldPlay = false;
                Integer[] range = new Integer[fileList.size()];
                for (int i = 0; i < fileList.size(); i++) {
                    range[i] = fileList.get(i).getFileId();
                }
                showPlayErrorToast();
                PhoneCommands.sendPlayMusicByIds(account.getAccount(), radioFileInfo.getMd5(), range);
            }
        }

        if (shouldPlay) {
            // The mode is switched before the warning dialog appears, so it stays switched even if
            // the user then cancels playback.
            PlayControl.getInstance().setPlayModeAndContent(PlayControl.PHONE, PlayControl.MUSIC);
            if (NetworkUtil.isMobileNetwork(PhoneApplication.getInstance()) && !playWarningShown) {
                CommonDialog warningDialog = new CommonDialog(this, R.style.CommonDialogStyle);
                warningDialog.setTitleText("播放确认");
                warningDialog.setMessage("当前网络为移动网络，播放会消耗流量，是否播放？");
                warningDialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                warningDialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addToPlaylist(radioFileInfo, musicListAdapter.getItems());
                    }
                });
                warningDialog.show();
                playWarningShown = true;
            } else {
                addToPlaylist(radioFileInfo, musicListAdapter.getItems());
            }
        }
    }
}
