/*
 * Shows the signed-in user's favourite songs as a paged list and decides, per tap, whether to play
 * a song, start a phone-side download, ask the center to download it, or open the download and
 * sync screens. onAccountReady registers every listener, asks the center for its download device
 * and requests page 0. Each favourite page goes through favouriteListener into the adapter and
 * md5ToFileInfo, then updateLocalStatus merges local database rows and asks the center for file
 * statuses. Center replies fill fileStatusMap, which refreshFileStatus copies onto the list items.
 * Phone download results arrive through eventListener and progressUpdater, and
 * onReleaseWithAccount removes the same registrations that onAccountReady made.
 */
package com.evvero.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.protocol.MusicNotify;
import app.protocol.ProtoMessages;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.DownloadManager;
import com.evvero.download.DownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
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
import com.evvero.phone.adapter.FavouriteMusicListAdapter;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncListener;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.DelayedBatchTask;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.evvero.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicCollectListActivity extends AbsActivityLogin implements SyncListener,
        EventDispatcher.Listener {
    /**
     * Used as the log tag and also as the owner tag handed to each download task and to
     * DownloadManager.addTask in startDownload.
     */
    private static String TAG = MusicCollectListActivity.class.getSimpleName();
    /**
     * Static, so the flag is shared by every instance of this screen in the process. Nothing in
     * this class resets it, so once the mobile-network download dialog has been shown it is not
     * shown again here.
     */
    public static boolean downloadWarningShown = false;
    /**
     * Same rule as downloadWarningShown, but for the mobile-network play confirmation in
     * playMusic.
     */
    public static boolean playWarningShown = false;

    /**
     * Stays false until a successful GetDownloadDevice reply arrives, so taps made before that
     * reply take the phone-side download and play paths.
     */
    public boolean isDeviceDownloadable() {
        return deviceDownloadable;
    }

    /**
     * The toast depends on the center version index. Indexes 2 and 3 show the same string, and any
     * other value, including 0, shows nothing.
     */
    public void showDeviceBusyToast() {
        int centerIndex = PhoneApplication.getCenterVersionIndex();
        switch (centerIndex) {

            case 1:
                ToastUtil.showLongToastResource(R.string.wait_device_501_play_music);
                break;
            case 2:
                ToastUtil.showLongToastResource(R.string.wait_device_601_play_music);
                break;
            case 3:
                ToastUtil.showLongToastResource(R.string.wait_device_601_play_music);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the same RadioFileInfo objects as the adapter items, keyed by md5, so progress written
     * here by center notifications appears on the next refresh. It is cleared when page 0 is
     * reloaded and loses an entry when that song is unfavourited.
     */
    private Map<String, RadioFileInfo> md5ToFileInfo = new HashMap<String, RadioFileInfo>();


    private RecyclerView musicList;
    private FavouriteMusicListAdapter adapter;
    private TipLayout noMusicLayout;
    private View cleanAllGroup;
    private TextView collectedNumberText;
    private LinearLayout operGroup = null;
    private String pendingUrl = null;
    private boolean hasPendingLoad = false;
    private boolean playConfirmed = false;
    private boolean deviceDownloadable = false;


    private CommonDialog loadingDialog;

    /**
     * Center file status keyed by integer file id. GetFileStatus replies fill it and download
     * notifications create or update entries. Nothing here clears it, so entries outlive page
     * reloads and removed favourites.
     */
    private SparseArray<MusicNotify.FileSyncItem> fileStatusMap =
            new SparseArray<MusicNotify.FileSyncItem>();

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        // The listeners are registered before GetDownloadDevice and the first GetFavouriteSong
        // request are sent, so their replies have a handler to reach. initViews runs before
        // loadPage because loadPage and every callback use adapter.
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_music_collect_list);
        EventDispatcher.getInstance().addListener(MusicCollectListActivity.this);
        MusicSyncTask.addListener(MusicCollectListActivity.this);
        // Both task classes that startDownload can create are registered with eventListener before
        // it is added as a download listener.
        eventListener.registerHandlerClass(FileDownloadHandler.class);
        eventListener.registerHandlerClass(RadioDownloadTask.class);
        AbstractDownloadTask.addListener(eventListener);
        initViews();
        CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance();
        // All five center commands share fileStatusListener, which branches on the command name of
        // each reply.
        centerDispatcher.addListener("music.PlayMusic", fileStatusListener);
        centerDispatcher.addListener("music.StartCenterDownloadRadioFile", fileStatusListener);
        centerDispatcher
                .addListener("music.NotifyCenterDownloadRadioFileStatus", fileStatusListener);
        centerDispatcher.addListener("music.GetFileStatus", fileStatusListener);
        centerDispatcher.addListener("music.GetDownloadDevice", fileStatusListener);

        ServerResultDispatcher dispather = MessageDispatcher.getInstance().getResultManager();
        // Both favourite server commands go to favouriteListener, which tells them apart by the
        // response command name.
        dispather.addUiHandler("music.GetFavouriteSong", favouriteListener);
        dispather.addUiHandler("music.DelFavouriteSong", favouriteListener);

        // The reply sets deviceDownloadable, which chooses between the center and phone branches
        // of every item tap.
        PhoneCommands.sendGetDownloadDevice(account.getAccount());

        // currentPage is 0 here, so the reply replaces the list instead of appending to it.
        loadPage();
    }

    private void initViews() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        musicList = (RecyclerView) this.findViewById(R.id.music_list_lv);
        cleanAllGroup = this.findViewById(R.id.collect_clean_all_group);
        collectedNumberText = (TextView) this.findViewById(R.id.collect_collected_number);
        operGroup = (LinearLayout) this.findViewById(R.id.collect_oper_group);

        noMusicLayout = (TipLayout) this.findViewById(R.id.collect_no_music_layout);
        noMusicLayout.setContentVisibility(0, 0, 0);
        noMusicLayout.setImage(R.drawable.icon_no_collect_tip);

        noMusicLayout.setTextOne("没有收藏任何歌曲");
        noMusicLayout.setTextTwo("你可以先收藏喜欢的歌曲");

        adapter = new FavouriteMusicListAdapter(this, account.getAccount(), musicList);
        musicList.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        musicList.setLayoutManager(llm);

        musicList.setItemAnimator(new DefaultItemAnimator());
        // currentPage is zero-based. With totalPages 3, pages 0, 1 and 2 can load; at page 2 the
        // test 2 < 2 fails, so the adapter is marked fully loaded instead of another request being
        // sent.
        adapter.setLoadMoreListener(new BaseLoadingAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (currentPage < totalPages - 1) {
                    currentPage++;
                    loadPage();
                } else {
                    adapter.markAllLoaded();
                }
            }
        });
        adapter.setOperateListener(new FavouriteMusicListAdapter.OperateListener() {
            @Override
            public void onItemClick(RadioFileInfo info) {
                List<RadioFileInfo> items = adapter.getItems();
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(TAG, Log.VERBOSE, (info != null) ? info.toString() : "null");
                }
                if (deviceDownloadable) {
                    MusicNotify.FileSyncItem item = fileStatusMap.get(info.getFileId());
                    if (item != null && item.getFileStatus() == 2) {

                        openDownloadManage(true);
                    } else {
                        playMusic(info, items);
                    }
                } else {
                    if (info.getFileSyncFlag() == 1) {
                        playMusic(info, items);
                    } else {
                        switch (info.getStatus()) {
                            case 2:
                            case 3:
                            case 4:
                            case 5: {
                                MusicCollectListActivity.this.openDownloadManage(false);
                                return;
                            }
                            // break only leaves the switch, so playMusic still runs right after
                            // SyncManageActivity is started.
                            case 7: {
                                Intent intent = new Intent(MusicCollectListActivity.this, SyncManageActivity.class);
                                MusicCollectListActivity.this.startActivity(intent);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        playMusic(info, items);
                    }
                }
            }

            @Override
            public void onOperateClick(RadioFileInfo info, FavouriteMusicListAdapter.ViewHolder holder) {
                if (isDeviceDownloadable()) {
                    MusicNotify.FileSyncItem item = fileStatusMap.get(info.getFileId());
                    if (item != null && item.getFileStatus() == 2) {

                        openDownloadManage(true);
                    } else {
                        // The radio is looked up by file id in the account database. It may be
                        // null, as the log line allows, and is passed to the center request
                        // unchanged.
                        RadioInfo radio = RadioDao.getRadioByFileId(
                                MusicCollectListActivity.this.account.getDbHelper(),
                                info.getFileId()
                        );
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log(TAG, Log.VERBOSE, radio != null ? radio.toString() : "null");
                        }
                        PhoneCommands.sendStartCenterDownloadRadioFile(account.getAccount(),
                                radio, info);

                    }
                } else {
                    if (info.getFileSyncFlag() == 1) {
                        List<RadioFileInfo> items = adapter.getItems();
                        playMusic(info, items);
                    } else {
                        switch (info.getStatus()) {
                            case 3:
                            case 4: {
                                MusicCollectListActivity.this.openDownloadManage(false);
                                return;
                            }
                            // As in onItemClick, break only leaves the switch, so after
                            // SyncManageActivity opens the song still goes through
                            // checkDownloadWarning.
                            case 7: {
                                Intent intent = new Intent(MusicCollectListActivity.this, SyncManageActivity.class);
                                MusicCollectListActivity.this.startActivity(intent);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        // checkDownloadWarning takes a list but uses only its first element, so
                        // the clicked song is wrapped in a one-item list.
                        ArrayList<RadioFileInfo> list = new ArrayList<RadioFileInfo>();
                        list.add(info);
                        checkDownloadWarning(list);
                    }
                }
            }

            @Override
            public void onCollectClick(RadioFileInfo info) {
                Account accountInfo = account.getAccount();
                BaseMusicInfo musicInfo = BaseMusicInfo.createMusicInfoByFileInfo(info,
                        accountInfo.getUserId());
                ServerRequests.delFavouriteSong(accountInfo, musicInfo);
            }


        });
        adapter.setLoadMoreListener(new BaseLoadingAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (currentPage < totalPages - 1) {
                    currentPage++;
                    loadPage();
                } else {
                    adapter.markAllLoaded();
                }
            }
        });

        cleanAllGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clear-all dialog is only offered when the adapter holds at least one item.
                // An empty or null list shows a toast instead.
                List<RadioFileInfo> items = adapter.getItems();
                if (items == null || items.size() == 0) {
                    Toast.makeText(MusicCollectListActivity.this, "你没有收藏音乐",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                showClearAllDialog();
            }
        });
        // The adapter is both added and attached to the music bar dispatcher, while
        // onReleaseWithAccount only removes it.
        MusicBarManager.getDispatcher().addListener(adapter);
        MusicBarManager.getDispatcher().attachListener(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Center download progress notifications are enabled only while this screen is in the
        // foreground and are switched off again in onPause.
        PhoneCommands.sendEnableDownloadProcNotify(account.getAccount(), true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PhoneCommands.sendEnableDownloadProcNotify(account.getAccount(), false);
    }

    /**
     * Page type 0 is used when the center is syncing the file and 1 otherwise.
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing download management screen forward instead
     * of stacking another one.
     */
    private void openDownloadManage(boolean syncing) {
        Intent intent = new Intent(this, DownloadManageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("bundle_key_page_type",
                syncing ? 0
                        : 1);

        startActivity(intent);
    }

    private void checkDownloadWarning(final List<RadioFileInfo> list) {
        if (list == null || list.size() == 0)
            return;
        // The flag is set when the dialog is shown, not when it is confirmed, so cancelling still
        // suppresses the warning for later downloads. Wi-Fi, or a warning that was already shown,
        // starts the download with no prompt.
        if (NetworkUtil.isMobileNetwork(PhoneApplication.getInstance()) && !downloadWarningShown) {
            CommonDialog dialog = new CommonDialog(MusicCollectListActivity.this,
                    R.style.CommonDialogStyle);
            dialog.setTitleText("下载确认");
            dialog.setCancelButton("取消", null);
            dialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MusicCollectListActivity.this.startDownload(list.get(0));
                }
            });
            dialog.setMessage("当前网络为移动网络，下载会消耗流量，是否下载？");
            dialog.show();

            downloadWarningShown = true;
        } else {
            MusicCollectListActivity.this.startDownload(list.get(0));
        }
    }

    /**
     * Null input does nothing. A download is queued only when the status is not 7, the sync flag
     * is not 1, and DownloadManager holds no task for the same url, so repeated taps on one song
     * add a single task.
     */
    private void startDownload(RadioFileInfo info) {
        if (info != null) {
            int downStatus = info.getStatus();


            String url;
            DownloadTask task;
            long userId = MusicCollectListActivity.this.account.getAccount().getUserId();
            long start = System.currentTimeMillis();
            // 如果未下载
            if (downStatus != 7
                    && info.getFileSyncFlag() != 1 && !DownloadManager
                    .getInstance().hasTask(info.getUrl())) {
                // 则下载文件
                // 加入下载
                url = info.getUrl();
                task = null;
                int fromWhere = info.getFromWhere();
                // fromWhere chooses the task class: 1 uses FileDownloadHandler and 2 uses
                // RadioDownloadTask. Both write to the user-specific save path from makeSavePath.
                if (fromWhere == 1) {
                    task = new FileDownloadHandler(MusicCollectListActivity.this.account, url,
                            info.makeSavePath(userId), TAG, 30720L, info);
                } else if (fromWhere == 2) {
                    task = new RadioDownloadTask(MusicCollectListActivity.this.account, url,
                            info.makeSavePath(userId), TAG, 30720L, info);
                }
                boolean result = DownloadManager.getInstance().addTask(url, task, TAG);
                Date now = new Date();
                // The item is marked only when the manager accepted the task. It then gets status
                // 2 and a start time, and its database row is inserted or updated by md5, so
                // updateLocalStatus sees the new state when the list is next loaded.
                if (result) {
                    info.setDownloadStartTime(now.getTime());
                    info.setStatus(2);
                    MusicCollectListActivity.this.account.getDbHelper().insertOrUpdate(info, "md5");
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log(TAG, Log.VERBOSE, "id is:" + info.getId() + ",songName is:"
                                + info.getSongName() + ",url is:" + info.getUrl());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            long duration = System.currentTimeMillis() - start;
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(TAG, Log.VERBOSE, "start download cost time is:" + duration);
            }
        }
    }

    /**
     * Copies center file status onto every loaded item. File status 1 sets the sync flag to 1.
     * Status 2 with download status 7 is treated the same way. Status 2 with, for example,
     * download status 3 sets the center download flag and stores 3. Items with no entry, or with
     * status 0 or any other value, get the flag cleared.
     */
    private void refreshFileStatus() {

        List<RadioFileInfo> items = adapter.getItems();
        for (RadioFileInfo info : items) {
            MusicNotify.FileSyncItem item = fileStatusMap.get(info.getFileId());
            if (item != null) {
                switch (item.getFileStatus()) {
                    case 0:
                        info.setCenterDownloadFlag(false);
                        break;
                    case 1:
                        info.setCenterDownloadFlag(false);
                        info.setFileSyncFlag(1);
                        break;
                    case 2:
                        if (item.getDownloadStatus() == 7) {
                            info.setCenterDownloadFlag(false);
                            info.setFileSyncFlag(1);
                        } else {
                            info.setCenterDownloadFlag(true);
                            info.setCenterDownloadStatus(item.getDownloadStatus());
                        }
                        break;
                    default:
                        info.setCenterDownloadFlag(false);
                        break;
                }
            } else {
                info.setCenterDownloadFlag(false);

            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles both favourite replies on the UI result path: a page of favourites, or the outcome
     * of removing one song.
     */
    UiResultListener favouriteListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest request, ServerResponse response, boolean isSuccess, Object obj) {
            String cmdName = response.getCmdName();
            if (cmdName.equals("music.GetFavouriteSong")) {
                if (isSuccess) {
                    ProtoMessages.FavouriteSongList batch = (ProtoMessages.FavouriteSongList) obj;
                    // A page holding exactly PAGE_SIZE details keeps load-more enabled. A shorter
                    // or null page marks the list as fully loaded.
                    if (adapter.isLoading()) {
                        if (batch.getDetails() != null && batch.getDetails().size() == PAGE_SIZE) {
                            adapter.finishLoading();
                        } else {
                            adapter.markAllLoaded();
                        }
                    }
                    // Ceiling division. A total of 45 gives 45 / 20 = 2 with remainder 5, so 3
                    // pages. A total of 40 gives exactly 2.
                    totalPages = batch.getTotal() / PAGE_SIZE;
                    if (batch.getTotal() % PAGE_SIZE > 0) {
                        totalPages++;
                    }
                    List<ProtoMessages.ItemDetail> details = batch.getDetails();
                    List<RadioFileInfo> favouriteInfos = new ArrayList<RadioFileInfo>();
                    for (ProtoMessages.ItemDetail detail : details) {
                        RadioFileInfo info = RadioFileInfo
                                .createFileInfoByPbFavouriteFileInfo(detail);
                        favouriteInfos.add(info);
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log(TAG, Log.VERBOSE, "RadioFileInfo" + info.toString());
                        }
                    }

                    // Local status is merged into the new items before the adapter sees them. The
                    // same call also sends GetFileStatus for their file ids, and that reply
                    // arrives later through fileStatusListener.
                    updateLocalStatus(favouriteInfos);
                    // Page 0 replaces both the adapter list and md5ToFileInfo, while later pages
                    // append. The map is then filled from the new items in either case.
                    if (currentPage == 0) {
                        md5ToFileInfo.clear();
                        adapter.setItems(favouriteInfos);
                    } else {
                        adapter.addItems(favouriteInfos);
                    }
                    for (RadioFileInfo info : favouriteInfos) {
                        md5ToFileInfo.put(info.getMd5(), info);
                    }
                    // The counter uses the server's total rather than the number of items loaded
                    // so far.
                    MusicCollectListActivity.this.updateEmptyState(batch.getTotal());
                } else {
                    // A failed page load passes -1, which hides the list, the empty tip and the
                    // operation bar, and shows a count of 0.
                    MusicCollectListActivity.this.updateEmptyState(-1);

                }
            } else if (cmdName.equals("music.DelFavouriteSong")) {


                // The md5 carried in the request extras identifies which song the reply refers to.
                String md5 = (String) request.getExtra("md5");
                if (isSuccess) {
                    ProtoMessages.DelFavouriteSongResult counter = (ProtoMessages.DelFavouriteSongResult) obj;
                    // Only a result value of 1 changes the local list. Any other value leaves it
                    // untouched and shows a toast.
                    if (counter.getValue() == 1) {
                        ToastUtil.showToast("取消收藏成功");
                        List<RadioFileInfo> fileInfos = adapter.getItems();
                        List<RadioFileInfo> newList = new ArrayList<RadioFileInfo>();
                        int size = fileInfos.size();
                        // Every item whose md5 matches is dropped, so duplicates of one song all
                        // disappear in a single pass.
                        for (int i = 0; i < size; i++) {
                            RadioFileInfo info = fileInfos.get(i);
                            if (!info.getMd5().equals(md5)) {
                                newList.add(info);
                            }
                        }
                        md5ToFileInfo.remove(md5);
                        adapter.setItems(newList);
                        adapter.notifyDataSetChanged();
                        // After a removal, the counter shows the local list size rather than a
                        // server total.
                        updateEmptyState(newList.size());
                    } else {
                        ToastUtil.showToast("取消收藏失败");
                    }
                } else {
                    ToastUtil.showToast("取消收藏成功失败");
                }
            }

        }
    };

    private CenterResultListener fileStatusListener = new CenterResultListener() {

        @Override
        public void onCenterResult(ToCenterMsg toCenter, CenterMsg fromCenter, boolean isSuccess,
                                   Object obj) {
            String cmdName = fromCenter.getCmd();
            PlayControl.getInstance().getPlayMode();
            PlayControl.getInstance().getPlayContent();

            // A failed reply leaves deviceDownloadable at its previous value.
            if (cmdName.equals("music.GetDownloadDevice")) {
                if (isSuccess) {

                    MusicNotify.GetDeviceResponse deviceResponse
                            = (MusicNotify.GetDeviceResponse) obj;
                    // Only an explicit device value of 1 enables the center download paths.
                    // A failed reply leaves the previous value.
                    deviceDownloadable = deviceResponse.getDevice() == 1;
                }
            } else if (cmdName.equals("music.GetFileStatus")) {
                // Later replies overwrite entries with the same file id. The refresh also runs for
                // an empty or null list, which clears the center flag on any item that has no
                // entry.
                if (isSuccess) {
                    List<MusicNotify.FileSyncItem> fileList =
                            (List<MusicNotify.FileSyncItem>) obj;
                    final int count = fileList != null ? fileList.size() : 0;
                    if (count > 0) {
                        for (MusicNotify.FileSyncItem item : fileList) {
                            fileStatusMap.put(item.getFileId(), item);
                            if (LogHelper.isDebugEnabled()) {
                                LogHelper.log(TAG, Log.VERBOSE,
                                        "PbFileStatus file_id:" + item.getFileId() + " " +
                                                "file_status:" +
                                                item);
                            }
                        }
                    }
                    refreshFileStatus();
                }
            } else if (cmdName.equals("music.NotifyCenterDownloadRadioFileStatus")) {
                // An unknown file id gets a new entry with file status 2 before the status
                // mapping. Download status 1 or 2 maps to file status 2, 6 maps to 0, and 7 maps
                // to 1. Other values update only the download status. For example, a 7 leads
                // refreshFileStatus to set the item's sync flag to 1.
                if (isSuccess) {
                    MusicNotify.DownloadTask task = (MusicNotify.DownloadTask) obj;
                    Integer fileId = task.getFileId();
                    int downStatus = task.getStatus();
                    MusicNotify.FileSyncItem item = fileStatusMap.get(fileId);
                    if (item == null) {
                        item = new MusicNotify.FileSyncItem();
                        item.setFileId(fileId);
                        item.setDownloadStatus(downStatus);
                        item.setFileStatus(2);
                        fileStatusMap.put(fileId, item);
                    }
                    if (downStatus == 1) {
                        item.setFileStatus(2);
                        item.setDownloadStatus(downStatus);
                    } else if (downStatus == 6) {
                        item.setFileStatus(0);
                        item.setDownloadStatus(6);
                    } else if (downStatus == 7) {
                        item.setFileStatus(1);
                        item.setDownloadStatus(7);

                    } else if (downStatus == 2) {
                        // Progress is found by the md5 in the notification, so songs on pages not
                        // yet loaded are skipped.
                        RadioFileInfo info = md5ToFileInfo.get(task.getMd5());
                        if (info != null) {
                            info.setProgress(task.getProgress());
                        }
                        item.setFileStatus(2);
                        item.setDownloadStatus(downStatus);
                    } else {
                        item.setDownloadStatus(downStatus);
                    }
                    refreshFileStatus();
                }
            } else if (cmdName.equals("music.PlayMusic")) {
                // Return code 1006 asks the user to confirm playing. Confirming resends the play
                // request with the file info stored in the original request's extras. Code 1004
                // shows a toast, and other codes are ignored.
                if (isSuccess) {
                    MusicNotify.PlayMusicResponse response = (MusicNotify.PlayMusicResponse) obj;
                    int result = response.getRetCode();
                    if (result == 1006) {
                        final CommonDialog dialog =
                                new CommonDialog(MusicCollectListActivity.this,
                                        R.style.CommonDialogStyle);
                        String title = getString(R.string.play_confirm);
                        String msg = getString(R.string.play_search_music_cost_flow_warning);

                        final RadioFileInfo fileInfo =
                                (RadioFileInfo) toCenter
                                        .getExtra("fileInfo");
                        dialog.setTitleText(title);
                        dialog.setMessage(msg);
                        dialog.setCancelButtonRes(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        dialog.setConfirmButtonRes(R.string.confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        playConfirmed = true;
                                        // playConfirmed is set just before this call, so the
                                        // confirmation argument sent is 1.
                                        PhoneCommands.sendRadioFilePlay(account.getAccount(),
                                                fileInfo, fileInfo.getMd5(), (playConfirmed)
                                                        ? 1 : 0, null);
                                    }
                                });
                        dialog.show();
                    } else if (result == 1004) {
                        Toast.makeText(PhoneApplication.getInstance(),
                                R.string.device_can_not_play_music_directly,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (cmdName.equals("music.StartCenterDownloadRadioFile")) {
                if (isSuccess) {
                    String msg = null;
                    MusicNotify.StartDownloadResponse response =
                            (MusicNotify.StartDownloadResponse) obj;
                    // Results 1 and 2 each produce a toast. Any other result leaves msg null and
                    // nothing is shown.
                    switch (response.getResult()) {
                        case 1:
                            msg = "文件已经在下载队列中了";
                            break;
                        case 2:
                            msg = "已经下载的文件";
                            break;

                    }
                    if (msg != null) {
                        ToastUtil.showToast(msg);
                    }
                }

            }
        }
    };

    /**
     * Used as the request size, as the full-page test in favouriteListener, and as the divisor
     * when totalPages is computed.
     */
    public final int PAGE_SIZE = 20;
    /**
     * Advanced by the load-more callback before loadPage runs, and stepped back by loadPage when
     * there is no network.
     */
    private int currentPage = 0;
    /**
     * Stays 0 until the first page reply, so a load-more before that reply fails 0 < -1 and marks
     * the list fully loaded.
     */
    private int totalPages = 0;

    /**
     * Without a network, no request is sent and no spinner is shown. A page already advanced by
     * the load-more callback is stepped back and the load-more ends, so the same page is requested
     * next time.
     */
    private void loadPage() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // showLoading is paired with hideLoading in updateEmptyState, which both the success
            // and failure paths of the page reply call.
            showLoading();
            ServerRequests.getFavouriteSong(account.getAccount(), currentPage, PAGE_SIZE);
        } else {
            if (currentPage > 0) {
                currentPage--;
            }
            if (adapter.isLoading()) {
                adapter.finishLoading();
            }
            ToastUtil.showToastResource(R.string.common_network_is_not_avaliable);
        }
    }

    /**
     * -1 marks a failed load and hides all three views, 0 shows the empty tip, and any positive
     * count shows the list and operation bar. The counter clamps negative values to 0.
     */
    public void updateEmptyState(int number) {
        hideLoading();
        if (number == -1) {
            noMusicLayout.setVisibility(View.GONE);
            musicList.setVisibility(View.GONE);
            operGroup.setVisibility(View.GONE);
        } else if (number == 0) {
            noMusicLayout.setVisibility(View.VISIBLE);
            operGroup.setVisibility(View.GONE);
            musicList.setVisibility(View.GONE);
        } else {
            musicList.setVisibility(View.VISIBLE);
            operGroup.setVisibility(View.VISIBLE);
            noMusicLayout.setVisibility(View.GONE);
        }
        collectedNumberText.setText(String.valueOf((number >= 0) ? number : 0));

    }

    /**
     * The confirm handler reads the adapter items when the button is pressed, not when the dialog
     * opens, so it sees any removals made in between.
     */
    private void showClearAllDialog() {

        CommonDialog dialog = new CommonDialog(MusicCollectListActivity.this,
                R.style.CommonDialogStyle);
        dialog.setTitleText("清空收藏");
        dialog.setMessage("是否清空所有收藏？");

        dialog.setCancelButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<RadioFileInfo> items = adapter.getItems();
                updateEmptyState(items.size());
                if (items == null || items.size() == 0) {
                    ToastUtil.showToast("你没有收藏音乐");
                    return;
                }
                List<String> md5List = new ArrayList<String>();
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    RadioFileInfo info = items.get(i);
                    md5List.add(info.getMd5());
                }
            }
        });
        dialog.show();
    }

    /**
     * Any visible dialog is dismissed before a new one is created. Otherwise a second call would
     * replace the only reference while the first dialog was still showing.
     */
    private void showLoading() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = DialogUtil.createProgressDialog(this, true);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onReleaseWithAccount() {
        super.onReleaseWithAccount();
        CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance();
        centerDispatcher.removeListener("music.PlayMusic", fileStatusListener);
        centerDispatcher
                .removeListener("music.StartCenterDownloadRadioFile", fileStatusListener);
        centerDispatcher.removeListener("music.NotifyCenterDownloadRadioFileStatus",
                fileStatusListener);
        centerDispatcher.removeListener("music.GetFileStatus", fileStatusListener);
        centerDispatcher.removeListener("music.GetDownloadDevice", fileStatusListener);

        ServerResultDispatcher dispather = MessageDispatcher.getInstance().getResultManager();
        dispather.removeUiHandler("music.GetFavouriteSong", favouriteListener);
        dispather.removeUiHandler("music.DelFavouriteSong", favouriteListener);

        MusicBarManager.getDispatcher().removeListener(adapter);
        EventDispatcher.getInstance().removeListener(MusicCollectListActivity.this);
        MusicSyncTask.removeListener(MusicCollectListActivity.this);
        AbstractDownloadTask.removeListener(eventListener);
    }

    @Override
    protected String getTitleText() {
        return "收藏的音乐";
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    /**
     * A local database row found by md5 overrides the server's sync flag and status. Songs with no
     * local row keep the server values. Every file id, matched or not, goes into a single
     * GetFileStatus request.
     */
    private void updateLocalStatus(List<RadioFileInfo> favouriteInfos) {
        List<Integer> fileIds = new ArrayList<Integer>();
        for (RadioFileInfo info : favouriteInfos) {
            String md5 = info.getMd5();
            RadioFileInfo localInfo = RadioDao.getRadioFileByMd5(account.getDbHelper(), md5);
            if (localInfo != null) {
                info.setFileSyncFlag(localInfo.getFileSyncFlag());
                info.setStatus(localInfo.getStatus());
            }
            fileIds.add(info.getFileId());
        }
        PhoneCommands.sendGetFileStatus(account.getAccount(), fileIds);
    }

    @Override
    public void onSuccess(int resultCode, Object data) {
        if (resultCode == 2)
            markSyncedFiles(data);
    }

    @Override
    public void onCancel(int resultCode, Object data) {
        if (resultCode == 2)
            markSyncedFiles(data);

    }

    @Override
    public void onFail(int resultCode, Object data, int errorCode) {
        if (resultCode == 2)
            markSyncedFiles(data);
    }

    /**
     * Expects an Object[] whose first element is the list of processed files. Only files whose
     * sync flag is 1 are pushed to the adapter, matched by md5.
     */
    private void markSyncedFiles(Object data) {
        Object[] dataArray = (Object[]) data;
        if (dataArray[0] instanceof List) {
            List<RadioFileInfo> syncedFiles = (ArrayList<RadioFileInfo>) dataArray[0];
            for (RadioFileInfo info : syncedFiles) {
                if (info.getFileSyncFlag() == 1)
                    adapter.updateSyncFlag(info.getMd5(), 1);
            }
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Event types 1 and 2 are handled the same way: the adapter updates each item's status by url.
     * Other event types are ignored.
     */
    @Override
    public void onEvent(int eventType, Object data) {
        if (eventType == 2) {
            List<RadioFileInfo> files = (List<RadioFileInfo>) data;
            for (RadioFileInfo info : files) {
                adapter.updateStatus(info.getUrl(), info.getStatus());
            }
            adapter.notifyDataSetChanged();
        } else if (eventType == 1) {
            List<RadioFileInfo> files = (List<RadioFileInfo>) data;
            for (RadioFileInfo info : files) {
                adapter.updateStatus(info.getUrl(), info.getStatus());
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Receives the items queued with addItems by eventListener on result code 2003 and updates the
     * progress ring of each one.
     */
    private DelayedBatchTask<RadioFileInfo> progressUpdater = new DelayedBatchTask<RadioFileInfo>() {

        @Override
        protected void process(List<RadioFileInfo> items) {
            if (items != null && items.size() > 0) {
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    updateProgress(items.get(i));
                }
            }
        }

        // Progress comes from the size of the partial file at the save path plus ".incomplete",
        // relative to fileSize. For 3,145,728 of 12,582,912 bytes it gives 3,145,728 * 100 /
        // 12,582,912 = 25. The multiply comes first, in long arithmetic. A fileSize of 0 gives 0,
        // and a missing partial file has length 0.
        private void updateProgress(RadioFileInfo info) {
            // 更新对应的listitem
            // 获取下载进度
            String localPath = info.makeSavePath(MusicCollectListActivity.this.account.getAccount().getUserId()) +
                    ".incomplete";
            long length = new File(localPath).length();

            FavouriteMusicListAdapter.ViewHolder holder = null;
            // Only rows currently attached to the RecyclerView are searched, found through the
            // holder stored in each row's tag. A song that is scrolled off screen gets no update.
            for (int i = 0, j = musicList.getChildCount(); i < j; i++) {
                View child = musicList.getChildAt(i);

                Object obj = child.getTag(R.id.lv_item_tag_key);
                if (obj != null) {
                    holder = (FavouriteMusicListAdapter.ViewHolder) obj;
                    if (holder.info.getFileId() == info.getFileId()) {
                        break;
                    }
                    // Resetting holder means a loop that finds no match ends with null, not with
                    // the last row it checked.
                    holder = null;
                }
            }
            if (holder != null) {
                int progress = 0;
                if (info.getFileSize() != 0) {
                    progress = (int) (length * 100 / info.getFileSize());
                }
                holder.circleProgress.setCurrentProgress(progress);
            }
        }
    };

    /**
     * Rebuilds a url-to-item map from the current list on each callback; when two items share a
     * url, the later one wins. Urls that are not in the list, and unknown result codes, are
     * ignored.
     */
    private HandlerRegistry eventListener = new HandlerRegistry() {
        @Override
        public void onResult(int resultCode, TransportMessage message) {
            String url = message.url;

            Map<String, RadioFileInfo> urlToFileInfo = new HashMap<String, RadioFileInfo>();
            List<RadioFileInfo> infos = adapter.getItems();
            int count = infos.size();
            for (int i = 0; i < count; i++) {
                RadioFileInfo info = infos.get(i);
                urlToFileInfo.put(info.getUrl(), info);
            }
            RadioFileInfo info = urlToFileInfo.get(url);
            if (info != null) {
                Handler mainHandler = PhoneApplication.getInstance().getMainHandler();
                // Codes 2002, 2005, 2006 and 2004 set statuses 2, 3, 1 and 7 respectively. Each
                // refresh is posted to the application's main handler so the adapter is notified
                // on that handler's thread. Code 2003 changes no status and only queues a progress
                // update.
                if (resultCode == 2002) {
                    info.setStatus(2);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else if (resultCode == 2005) {
                    info.setStatus(3);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else if (resultCode == 2006) {
                    info.setStatus(1);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else if (resultCode == 2003) {
                    progressUpdater.addItems(new RadioFileInfo[]{info});
                } else if (resultCode == 2004) {
                    info.setStatus(7);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        }
    };

    /**
     * If the center dispatcher's return code is 2, or the play mode is anything but 2, the play
     * mode switches to phone music and playback goes through the mobile-network warning. With mode
     * 2, a busy toast is shown and the clicked song's md5 is sent to the device instead, with no
     * local playback.
     */
    private void playMusic(final RadioFileInfo clickedInfo, final List<RadioFileInfo> items) {
        boolean needNotify = false;
        if (CenterMsgDispatcher.getInstance().getRetCode() == 2) {
            PlayControl.getInstance().setPlayModeAndContent(PlayControl.PHONE, PlayControl.MUSIC);
            needNotify = true;
        } else {
            int mode =
                    PlayControl.getInstance().getPlayMode();
            if (mode == 2) {
                if (clickedInfo != null) {
                    showDeviceBusyToast();
                    PhoneCommands.sendPlayMusicByRange(account.getAccount(),
                            clickedInfo.getMd5(), 20, 0);
                }
            } else {
                PlayControl.getInstance().setPlayModeAndContent(PlayControl.PHONE, PlayControl.MUSIC);
                needNotify = true;
            }
        }

        if (needNotify) {
            // As with downloads, the flag is set as soon as the dialog is shown, so a cancelled
            // dialog still counts as the one-time warning.
            if (NetworkUtil.isMobileNetwork(PhoneApplication.getInstance())
                    && !playWarningShown) {
                CommonDialog dialog = new CommonDialog(MusicCollectListActivity.this,
                        R.style.CommonDialogStyle);
                dialog.setTitleText("播放确认");
                dialog.setMessage("当前网络为移动网络，播放会消耗流量，是否播放？");

                dialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MusicCollectListActivity.this.playMusicInQueue(clickedInfo, items);
                    }
                });
                dialog.show();
                playWarningShown = true;
            } else {
                MusicCollectListActivity.this.playMusicInQueue(clickedInfo, items);
            }
        }
    }

    /**
     * Every item currently in the list becomes a BaseMusicInfo in the queue, in list order.
     * Playback starts at the clicked song's md5, so later songs in the list follow it.
     */
    private void playMusicInQueue(RadioFileInfo clickedInfo, List<RadioFileInfo> items) {
        String md5 = clickedInfo.getMd5();
        long userId = MusicCollectListActivity.this.account.getAccount().getUserId();
        ArrayList<BaseMusicInfo> infos = new ArrayList<BaseMusicInfo>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            RadioFileInfo info = items.get(i);
            BaseMusicInfo musicInfo = BaseMusicInfo
                    .createMusicInfoByFileInfo(info, userId);
            infos.add(musicInfo);
        }
        PlaybackManager.getInstance()
                .playFromList(-5, md5, infos);
    }

}
