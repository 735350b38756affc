/*
 * Presents a two-page screen for syncing songs to a connected device: one page lists downloaded
 * radio files in status 7 whose sync flag is 0, and the other lists local phone songs filtered by
 * batched music.CheckMusicExist requests. onAccountReady builds the views and registers this
 * activity with the command, download, event, sync and playback listener lists, and
 * onReleaseWithAccount removes them again. switchPage reloads whichever page is selected:
 * loadDownload uses a BackgroundTask, and loadLocalData uses a SyncLoadThread that posts each
 * batch to mainHandler. Sync and delete actions read the checked rows from the two adapters and
 * start a SyncMediaThread, and the SyncListener callbacks then prune the finished rows and refresh
 * the lists. pendingFileIds and pendingCount back the pending-download badge and are kept in step
 * by loadPendingFileIds, onEvent and resultHandler.
 */
package com.evvero.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.protocol.MusicNotify;
import com.evvero.db.DatabaseManager;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.adapter.DownloadAdapter;
import com.evvero.phone.adapter.MyViewPagerAdapter;
import com.evvero.phone.adapter.SyncLocalAdapter;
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
import com.evvero.phone.event.MusicSyncPanel;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncListener;
import com.evvero.phone.event.SyncMediaThread;
import com.evvero.phone.event.SyncTrack;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.util.ItemDivider;
import com.evvero.phone.util.LocalMusicScanner;
import com.evvero.phone.widget.CheckTextView;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.TipLayout;
import com.evvero.util.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 同步管理页面
 */
public class SyncManageActivity extends AbsActivityLogin implements View.OnClickListener, SyncListener,
        EventDispatcher.Listener {

    /**
     * Tab headers for the two pages; switchPage swaps their text and background colors to mark the
     * selected one.
     */
    private TextView downloadButton;
    private TextView localButton;
    private ViewPager viewPager;
    private TextView downloadNumberTip, localNumberTip;
    /**
     * These lists live inside the inflated page views, not the activity layout, so initViews finds
     * them through downloadView and localView.
     */
    private RecyclerView downloadList;
    private RecyclerView localList;
    private CheckTextView localSelectAll;
    private CheckTextView downloadSelectAll;
    private View downloadSyncButton;
    private View localSyncButton;
    private View downloadDelButton;
    private LinearLayout downloadBottomLayout, localBottomLayout;
    /**
     * Shown in place of a list when that list is empty; updateLocalVisibility and
     * showDownloadState switch between a tip and its list.
     */
    private TipLayout downloadTip;
    private TipLayout localTip;

    /**
     * Pages handed to MyViewPagerAdapter; index 0 is the download page and index 1 the local page,
     * the same values selectedPage uses.
     */
    private List<View> pages;
    private View downloadView, localView;
    private SyncLocalAdapter localAdapter;
    private DownloadAdapter downloadAdapter;
    /**
     * At most one local scan runs at a time: loadLocalData starts one only while this is null, and
     * it is cleared by the cancel paths or by the thread's own final post to mainHandler.
     */
    private SyncLoadThread loadThread;
    /**
     * Non-null while a local sync started by syncLocalFiles is running; the download sync thread
     * is not stored here.
     */
    private SyncMediaThread syncThread;
    private ImageView backButton;
    private String logTag = "ui.activity";
    /**
     * 0 selects the download page; switchPage treats any other value as the local page.
     */
    private int selectedPage = 0;
    private View guideNextButton;
    private LinearLayout guideLayout;
    private RelativeLayout downloadingBar;
    private TextView downloadingNumber;
    /**
     * Badge count that follows the size of pendingFileIds; each path that adds or removes an id
     * moves it by one, and loadPendingFileIds resets both together.
     */
    private int pendingCount = 0;
    /**
     * File ids kept in string form; every add, remove and contains call converts the id with
     * String.valueOf, so lookups compare by String equality.
     */
    private List<String> pendingFileIds = new ArrayList<>();

    /**
     * loadingDialog belongs to the current local scan; syncPreparingDialog blocks a second
     * syncDownloadFiles run while the file check is in progress.
     */
    private CommonDialog loadingDialog, syncPreparingDialog;
    /**
     * Created in onAccountReady before initViews; SyncLoadThread posts its batch updates through
     * it so they reach the views on the main thread.
     */
    private Handler mainHandler;
    /**
     * Must run after setContentView, since it finds the tab views in the activity layout. It
     * inflates both pages, wires the pager, both RecyclerViews, the empty-state tips and every
     * click listener; the adapters created here are used by all listeners registered later in
     * onAccountReady.
     */
    private void initViews()
    {
        downloadButton = (TextView) this.findViewById(R.id.sync_download_button);
        localButton = (TextView) this.findViewById(R.id.sync_local_button);
        downloadingBar = (RelativeLayout) this.findViewById(R.id.sync_downloading_loyout);
        downloadingNumber = (TextView) this.findViewById(R.id.sync_downloading_number);
        backButton = (ImageView) this.findViewById(R.id.main_search_back);

        // Inflated with a null parent; the pager adapter attaches each view when it shows that
        // page.
        downloadView = LayoutInflater.from(this).inflate(R.layout.sync_download_list, null);
        localView = LayoutInflater.from(this).inflate(R.layout.sync_local_list, null);
        pages = new ArrayList<View>();
        pages.add(downloadView);
        pages.add(localView);

        //设置ViewPager
        viewPager = (ViewPager) this.findViewById(R.id.sync_pager);
        viewPager.setAdapter(new MyViewPagerAdapter(pages));
        //添加页面改变事件监听器
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Opens the page held in selectedPage; the tab colors and the data load come later from
        // switchPage.
        viewPager.setCurrentItem(selectedPage);

        //设置下载列表
        downloadList = (RecyclerView) downloadView.findViewById(R.id.sync_download_listview);
        // The download adapter takes the account, and its item listener keeps the select-all box
        // in step with row checks.
        downloadAdapter = new DownloadAdapter(this, account, downloadItemListener);
        downloadList.setAdapter(downloadAdapter);
        LinearLayoutManager downloadListLayoutManager = new LinearLayoutManager(this);
        downloadList.setLayoutManager(downloadListLayoutManager);
        downloadList.setItemAnimator(new DefaultItemAnimator());
        downloadList.addItemDecoration(new ItemDivider(this));

        //设置本地列表
        localList = (RecyclerView) localView.findViewById(R.id.sync_local_listview);
        localAdapter = new SyncLocalAdapter(this, localItemListener);
        localList.setAdapter(localAdapter);
        LinearLayoutManager localListLayoutManager = new LinearLayoutManager(this);
        localList.setLayoutManager(localListLayoutManager);
        localList.setItemAnimator(new DefaultItemAnimator());
        localList.addItemDecoration(new ItemDivider(this));

        //初始化没有歌曲时的提示布局
        downloadTip = (TipLayout) downloadView.findViewById(R.id.sync_download_tip_layout);
        downloadTip.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        downloadTip.setImage(R.drawable.icon_bt_failed_show);
        // Version index 1 picks one empty-list text and 2 or 3 another; any other value leaves the
        // tip's second text unset here.
        switch (PhoneApplication.getCenterVersionIndex())
        {
            case 1:
                downloadTip.setTextTwo(SyncManageActivity.this.getString(R.string.no_music_need_sync_for_501));
                break;
            case 2:
            case 3:
                downloadTip.setTextTwo(SyncManageActivity.this.getString(R.string.no_music_need_sync_for_601));
                break;
            default:
                break;
        }
        downloadTip.setButtonVisibility(View.VISIBLE, View.GONE);

        downloadTip.setButtonOne("逛逛在线歌曲");
        downloadTip.setButtonClickListeners(new TipLayout.OnTipClickListener() {
            @Override
            public void onTipClick(View v) {
                // Returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes the
                // activities above an existing MainActivity in the task, and passes SelectIndex 0
                // and HomeSelectIndex 1 as its tab positions.
                Intent local = new Intent(SyncManageActivity.this, MainActivity.class);
                local.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                local.putExtra("SelectIndex", 0);
                local.putExtra("HomeSelectIndex", 1);
                SyncManageActivity.this.startActivity(local);
            }

        }, null);

        downloadSelectAll = (CheckTextView) downloadView.findViewById(R.id.sync_download_select_all);
        localSelectAll = (CheckTextView) localView.findViewById(R.id.sync_local_select_all);

        downloadNumberTip = (TextView) downloadView.findViewById(R.id.sync_download_number_tip);
        localNumberTip = (TextView) localView.findViewById(R.id.sync_local_number_tip);

        downloadSyncButton = downloadView.findViewById(R.id.sync_bottom_sync);
        localSyncButton = localView.findViewById(R.id.sync_local_bottom_sync);
        downloadDelButton = downloadView.findViewById(R.id.sync_bottom_del);

        downloadBottomLayout = (LinearLayout) downloadView.findViewById(R.id.sync_bottom_download_layout);
        localBottomLayout = (LinearLayout) localView.findViewById(R.id.sync_bottom_local_layout);

        localTip = (TipLayout) localView.findViewById(R.id.sync_local_tip_layout);
        localTip.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        localTip.setImage(R.drawable.icon_sync_local_no);
        localTip.setTextTwo("手机SD卡没有歌曲");
        localTip.setButtonVisibility(View.GONE, View.GONE);

        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        localButton.setOnClickListener(this);
        downloadSyncButton.setOnClickListener(this);
        localSyncButton.setOnClickListener(this);
        downloadDelButton.setOnClickListener(this);

        // Each select-all box pushes its new state into every row of its adapter; the row
        // listeners push the other way through updateDownloadSelectAll and updateLocalSelectAll.
        localSelectAll.setOnClickListener(new CheckTextView.OnCheckClickListener() {

            @Override
            public void onCheckClick(View v) {
                localAdapter.checkAll(localSelectAll.isChecked());
            }
        });
        downloadSelectAll.setOnClickListener(new CheckTextView.OnCheckClickListener() {

            @Override
            public void onCheckClick(View v) {
                downloadAdapter.setAllChecked(downloadSelectAll.isChecked());
            }
        });
        // The pending-download bar starts hidden here; updatePendingBadge toggles only the number
        // view inside it.
        downloadingBar.setVisibility(View.GONE);
    }


    /**
     * Shows the sync guide overlay only when the stored key_guide_sync flag reads true, and resets
     * that flag straight after reading it; the next button only hides the overlay.
     */
    private void initGuide()
    {
        boolean isSyncGuideShown = CommonUtils.getCommonBoolean(this, "key_guide_sync");
        guideLayout = (LinearLayout) this.findViewById(R.id.sync_setting_guide_layout);
        if(isSyncGuideShown)
        {
            guideLayout.setVisibility(View.VISIBLE);
            CommonUtils.resetCommonBoolean(this, "key_guide_sync");
            guideNextButton = this.findViewById(R.id.sync_guide_one_next);
            guideNextButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    guideLayout.setVisibility(View.GONE);
                }
            });
        }else
        {
            guideLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A reused instance receives the page to show in the page_type extra, where a missing extra
     * means 0, the download page. It then switches pages and recounts pending downloads from the
     * database.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        selectedPage = intent.getIntExtra("page_type", 0);
        switchPage();
        loadPendingFileIds();
    }

    /**
     * The order matters here: views must exist before the listeners that touch the adapters are
     * registered, and the adapters must exist before the current play state is copied into them.
     */
    @Override
    protected void onAccountReady(Bundle savedInstanceState)
    {
        super.onAccountReady(savedInstanceState);

        // Created first because the scan thread started later by switchPage posts to it.
        mainHandler = new Handler(Looper.getMainLooper());
        setContentView(R.layout.main_sync);
        initViews();

        //发送获取播放信息的指令
        PhoneCommands.sendGetPlayInfo(account.getAccount());
        //发送获取音量的指令
        PhoneCommands.sendGetVolume(account.getAccount());

        // Replies to the play-info and volume commands sent above route to centerResultListener,
        // which onReleaseWithAccount removes again.
        CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
        dispatcher.addListener("music.GetPlayInfo", centerResultListener);
        dispatcher.addListener("music.PlayMusicNotify", centerResultListener);

        // resultHandler is registered for both download classes and added to the static
        // AbstractDownloadTask listener list; it posts every change to the application's main
        // handler before touching views or pending state.
        resultHandler.registerHandlerClass(FileDownloadHandler.class);
        resultHandler.registerHandlerClass(RadioDownloadTask.class);
        AbstractDownloadTask.addListener(resultHandler);
        // Each listener added from here on is removed in onReleaseWithAccount in the same groups.
        EventDispatcher.getInstance().addListener(this);
        MusicSyncPanel.addListener(this);
        MusicSyncTask.addListener(this);

        PlaybackManager.getInstance().addListener(playbackListener);
        PlayControl.getInstance().addPlayModeListener(playModeListener);
        PlayControl.getInstance().addPlayContentListener(playContentListener);
        // Seeds the playing marks from the current player, only in PHONE or BLUETOOTH mode with
        // MUSIC content; from then on playbackListener, playModeListener and playContentListener
        // keep them current.
        int playMode = PlayControl.getInstance().getPlayMode();
        int playContent;
        if(playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH)
        {
            playContent = PlayControl.getInstance().getPlayContent();
            if(playContent == PlayControl.MUSIC)
            {
                int list = PlaybackManager.getInstance().getPlayList();
                int play = PlaybackManager.getInstance().isPlaying();
                BaseMusicInfo playingMusic = PlaybackManager.getInstance().getPlayingMusic();
                // Play list -7 drives the download adapter and -8 the local adapter, the same
                // mapping the playback listener uses; any other list marks nothing. isPlaying
                // returns an int and only 1 sets the playing flag, so 0 leaves the row marked by
                // md5 without the playing flag.
                if(list == -7)
                {
                    //刷新界面
                    if(playingMusic != null)
                    {
                        if(play == 1)
                        {
                            downloadAdapter.setPlaying(true);
                        }else
                        {
                            downloadAdapter.setPlaying(false);
                        }
                        downloadAdapter.setPlayingMd5(playingMusic.getMd5());
                    }else
                    {
                        downloadAdapter.setPlaying(false);
                        downloadAdapter.setPlayingMd5(null);
                    }
                    downloadAdapter.notifyDataSetChanged();
                }else if(list == -8)
                {
                    //刷新界面
                    if(playingMusic != null)
                    {
                        if(play == 1)
                        {
                            localAdapter.setPlaying(true);
                        }else
                        {
                            localAdapter.setPlaying(false);
                        }

                        localAdapter.setPlayingMd5(playingMusic.getMd5());
                    }else
                    {
                        localAdapter.setPlaying(false);
                        localAdapter.setPlayingMd5(null);
                    }
                    localAdapter.notifyDataSetChanged();
                }
            }
        }

        // Runs last so the views and adapters already exist: switchPage loads the selected page,
        // loadPendingFileIds fills the badge, and initGuide may lay the overlay on top.
        switchPage();
        loadPendingFileIds();
        initGuide();
    }

    @Override
    protected boolean hasTitleBar()
    {
        return false;
    }

    @Override
    protected int getLeftTitleMode()
    {
        return 2;
    }

    @Override
    protected String getTitleText()
    {
        return "同步管理";
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Mirrors onAccountReady: removes both command listeners and the download, event, sync and
     * playback listeners, then cancels a running local scan so it stops waiting for replies.
     */
    @Override
    protected void onReleaseWithAccount()
    {
        super.onReleaseWithAccount();
        CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
        dispatcher.removeListener("music.PlayMusicNotify", centerResultListener);
        dispatcher.removeListener("music.GetPlayInfo", centerResultListener);

        AbstractDownloadTask.removeListener(resultHandler);
        EventDispatcher.getInstance().removeListener(this);
        MusicSyncPanel.removeListener(this);
        MusicSyncTask.removeListener(this);

        PlaybackManager.getInstance().removeListener(playbackListener);
        PlayControl.getInstance().removePlayModeListener(playModeListener);
        PlayControl.getInstance().removePlayContentListener(playContentListener);

        if(loadThread != null)
        {
            // cancel sets the flag and interrupts, which ends the thread's wait and breaks its
            // batch loop.
            loadThread.cancel();
            loadThread = null;
        }
    }

    /**
     * The query runs in doInBackground and the result is applied in onPostExecute; each call
     * starts a new task.
     */
    public void loadDownload()
    {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, 2, "loadDownload() is called");
        }

        BackgroundTask<Object, Object, Object> task = new BackgroundTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params)
            {
                DatabaseManager db = account.getDbHelper();
                List<Integer> statusList = new ArrayList<Integer>();
                // Only rows in status 7 are fetched, and the loop below keeps those whose sync
                // flag is 0; for example, three files with flags 0, 1, 0 yield the first and
                // third.
                statusList.add(7);
                List<RadioFileInfo> fileList = RadioDao.getFilesByStatusIn(db, statusList, 0);
                List<RadioFileInfo> syncList = new ArrayList<RadioFileInfo>();
                for (RadioFileInfo file : fileList) {
                    if (file.getFileSyncFlag() == 0) {
                        syncList.add(file);
                    }
                }
                return syncList;
            }

            @Override
            protected void onPostExecute(Object result)
            {
                super.onPostExecute(result);
                @SuppressWarnings("unchecked")
                List<RadioFileInfo> fileList = (List<RadioFileInfo>) result;
                // A null or empty result shows the empty tip with count 0; otherwise the list is
                // shown with its size. showDownloadState also clears the select-all box.
                downloadAdapter.setFiles(fileList);
                updateDownloadSelectAll();
                if (fileList != null)
                {
                    if (fileList.size() == 0)
                    {
                        showDownloadState(1, fileList.size());
                    } else
                    {
                        showDownloadState(0, fileList.size());
                    }
                } else
                {
                    showDownloadState(1, 0);
                }
            }

        };
        // Passes a single null parameter, which doInBackground ignores.
        task.execute(new Object[]{null});
    }

    /**
     * Collects the checked download rows, checks off the main thread which of them have a saved
     * file, looks up their radio groups and hands both to a new SyncMediaThread.
     */
    private void syncDownloadFiles()
    {
        List<RadioFileInfo> fileList = downloadAdapter.getFiles();
        final List<RadioFileInfo> selectFileList = new ArrayList<RadioFileInfo>();
        for (RadioFileInfo file : fileList)
        {
            if (file.isChecked())
            {
                selectFileList.add(file);
            }
        }

        // An empty selection ends here with a toast and starts no task.
        if (selectFileList.size() == 0)
        {
            Toast.makeText(this, "没有歌曲需要同步！", Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            // An open preparing dialog means a check is already running, so a repeated tap does
            // nothing.
            if (syncPreparingDialog != null && syncPreparingDialog.isShowing())
            {
            } else
            {
                // A return code of 2 from the dispatcher blocks the sync and asks the user to
                // connect the device first.
                if (CenterMsgDispatcher.getInstance().getRetCode() == 2)
                {
                    Toast.makeText(this, R.string.please_connect_device_before_sync, Toast.LENGTH_SHORT).show();
                } else
                {
                    syncPreparingDialog = DialogUtil.createProgressDialog(this, false);
                    syncPreparingDialog.show();

                    // A row is kept only if the file at makeSavePath(centerId) exists and is
                    // non-empty; the others are joined into a comma string, so missing songs A and
                    // B give "A,B,". Radio groups are then looked up by the kept md5s only.
                    BackgroundTask<Object, Object, Object[]> task = new BackgroundTask<Object, Object, Object[]>()
                    {
                        @Override
                        protected Object[] doInBackground(Object[] params)
                        {
                            Object[] result = new Object[3];
                            List<RadioFileInfo> reallySyncFileList = new ArrayList<RadioFileInfo>();
                            StringBuilder notExistMusicNames = new StringBuilder();
                            DatabaseManager db = account.getDbHelper();
                            List<RadioFileInfo> files = (List<RadioFileInfo>) params[0];
                            List<String> md5List = new ArrayList<String>();
                            //过滤掉不存在本地的文件，记录不存在的文件名称
                            long centerId = account.getAccount().getUserId();
                            if (files != null && files.size() > 0)
                            {
                                int size = files.size();
                                for (int i = 0; i < size; i++)
                                {
                                    RadioFileInfo file = files.get(i);
                                    String saveFilePath = file.makeSavePath(centerId);
                                    File f = new File(saveFilePath);
                                    if (f.exists() && f.length() > 0)
                                    {
                                        reallySyncFileList.add(file);
                                        md5List.add(file.getMd5());
                                    } else
                                    {
                                        notExistMusicNames.append(file.getSongName() + ",");
                                    }
                                }
                            }
                            //查询电台信息
                            List<MusicNotify.RadioFileGroup> radios = RadioDao.findRadiosByFileMd5s(db, md5List);
                            // Slot 0 holds the files to sync, slot 1 the radio groups, and slot 2
                            // the missing names; onPostExecute reads them back in that order.
                            result[0] = reallySyncFileList;
                            result[1] = radios;
                            result[2] = notExistMusicNames.toString();
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Object[] result)
                        {
                            super.onPostExecute(result);
                            @SuppressWarnings("unchecked")
                            ArrayList<RadioFileInfo> reallySyncFileList = (ArrayList<RadioFileInfo>) result[0];
                            @SuppressWarnings("unchecked")
                            ArrayList<MusicNotify.RadioFileGroup> radios = (ArrayList<MusicNotify.RadioFileGroup>) result[1];
                            String notExistMusicName = (String) result[2];
                            // The dialog is closed before either branch, so a new sync can be
                            // started afterward.
                            if (syncPreparingDialog != null && syncPreparingDialog.isShowing())
                            {
                                syncPreparingDialog.dismiss();
                            }

                            //如果可同步的文件量大于0，进行同步
                            if (reallySyncFileList.size() > 0)
                            {
                                //提示有文件因为本地不存在导致未同步的消息
                                if (notExistMusicName.length() > 0)
                                {
                                    Toast.makeText(SyncManageActivity.this, R.string.music_not_exist_and_not_sync_to_device, Toast.LENGTH_SHORT).show();
                                }
                                //开始同步
                                if (loadThread != null)
                                {
                                    loadThread.cancel();
                                    loadThread = null;
                                }
                                // A running local scan was cancelled just above. The new
                                // SyncMediaThread is held only in this local variable, so the
                                // syncThread check in syncLocalFiles does not cover it.
                                SyncMediaThread downloadSyncThread = new SyncMediaThread(SyncManageActivity.this, account);
                                downloadSyncThread.setListener(new MusicSyncTask(SyncManageActivity.this, account, reallySyncFileList, radios, null, logTag));
                                downloadSyncThread.start();
                            } else
                            {
                                Toast.makeText(SyncManageActivity.this, "没有歌曲需要同步", Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    // Runs on the static serialExecutor, which every instance of this activity
                    // shares, with the selected list as params[0].
                    task.executeOnExecutor(serialExecutor, selectFileList);

                }
            }
        }

    }

    /**
     * Selects page 0 or the other page, restyles both tabs, and reloads that page's data on every
     * call; loadLocalData does nothing while a scan is still running.
     */
    private void switchPage()
    {
        // Alpha 0 makes the unselected tab's background fully transparent.
        int alpha = 0;
        int color = Color.argb(alpha, 0, 0, 0);
        if (LogHelper.isDebugEnabled())
        {
            // The Throwable only records the call stack in the debug log; nothing is thrown.
            LogHelper.log(logTag, 2, "switchPage() is called,call stack is:", new Throwable());
        }
        if (selectedPage == 0)
        {
            viewPager.setCurrentItem(0);
            downloadButton.setTextColor(getResources().getColor(R.color.main_color_light_blue));
            downloadButton.setBackgroundColor(getResources().getColor(R.color.white_color));
            localButton.setTextColor(getResources().getColor(R.color.white_color));
            localButton.setBackgroundColor(color);
            loadDownload();
        } else
        {
            viewPager.setCurrentItem(1);
            downloadButton.setTextColor(getResources().getColor(R.color.white_color));
            downloadButton.setBackgroundColor(color);
            localButton.setTextColor(getResources().getColor(R.color.main_color_light_blue));
            localButton.setBackgroundColor(getResources().getColor(R.color.white_color));
            this.loadLocalData();
        }

    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.main_search_back:
                finish();
                break;
            case R.id.sync_download_button:
                selectedPage = 0;
                switchPage();
                break;
            case R.id.sync_local_button:
                selectedPage = 1;
                switchPage();
                break;
            case R.id.sync_bottom_sync:
            case R.id.sync_local_bottom_sync:
                // Both sync buttons share this branch; the checked count on the current page
                // decides between starting a sync and showing a prompt.
                boolean hasSyncFiles = false;
                if (selectedPage == 0)
                {
                    hasSyncFiles = downloadAdapter.getCheckedCount() > 0;
                    downloadAdapter.getCheckedCount();
                } else
                {
                    hasSyncFiles = localAdapter.getCheckedCount() > 0;
                    localAdapter.getCheckedCount();
                }
                if (hasSyncFiles)
                {
                    if (selectedPage == 0)
                    {
                        syncDownloadFiles();
                    } else
                    {
                        syncLocalFiles();
                    }

                } else
                {
                    Toast.makeText(this, "请先选择歌曲再同步！", Toast.LENGTH_SHORT).show();

                }
                break;
            // Delete applies only to the download list and asks for confirmation first, with type
            // 1.
            case R.id.sync_bottom_del:
                int delCount = downloadAdapter.getCheckedCount();
                if (delCount > 0)
                {
                    showConfirmDialog(1, delCount);
                } else
                {
                    Toast.makeText(this, "请先选择歌曲再删除！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Type 0 builds the sync wording, with the count filled into a string resource, and any other
     * type builds the delete wording. The confirm button reads selectedPage when it is pressed,
     * not when the dialog opened.
     */
    private void showConfirmDialog(final int type, int count)
    {
        String buttonText;
        String cancelButtonText;
        String title;
        String message = null;
        final CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
        if (type == 0)
        {
            message = this.getString(R.string.if_or_not_sync_music, String.valueOf(count));
            title = "歌曲同步";
            cancelButtonText = "不同步";
            buttonText = "同步";
        } else
        {
            message = "是否删除" + count + "首歌曲？";
            title = "删除歌曲";
            cancelButtonText = "不删除";
            buttonText = "删除";
        }
        dialog.setTitleText(title);
        dialog.setMessage(message);
        // The cancel button has no action of its own.
        dialog.setCancelButton(cancelButtonText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        dialog.setConfirmButton(buttonText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (type == 0)
                {
                    if (selectedPage == 0)
                    {
                        syncDownloadFiles();
                    } else
                    {
                        syncLocalFiles();
                    }

                } else
                {
                    deleteDownloadFiles();
                }
            }
        });

        dialog.show();

    }


    /**
     * Each checked row is set to status 1, its saved file is deleted if present, and its md5 is
     * collected. isDeleted turns true once any row is checked, even if no file was on disk. Then
     * the database is updated with one updateAll, the device receives the md5 list, the page
     * reloads, listeners get event 2 with the changed rows, and the rows leave play list -7.
     */
    private void deleteDownloadFiles()
    {
        List<RadioFileInfo> fileList = downloadAdapter.getFiles();
        List<String> md5List = new ArrayList<String>();
        List<RadioFileInfo> updateFileList = new ArrayList<RadioFileInfo>();
        boolean isDeleted = false;
        for (int i = 0; i < fileList.size(); i++)
        {
            if (fileList.get(i).isChecked())
            {
                RadioFileInfo file = fileList.get(i);

                String md5 = file.getMd5();
                // The status changes in memory first, and updateAll below writes it; the database
                // status changes whether or not a file existed.
                file.setStatus(1);
                updateFileList.add(file);
                md5List.add(md5);

                //删除存储的文件
                String saveFilePath = file.makeSavePath(account.getAccount().getUserId());
                File saveFile = new File(saveFilePath);
                isDeleted = true;
                if (saveFile.exists())
                {
                    saveFile.delete();
                }
            }
        }
        if (isDeleted)
        {
            DatabaseManager db = account.getDbHelper();
            db.updateAll(updateFileList);
            String[] md5Array = md5List.toArray(new String[md5List.size()]);
            PhoneCommands.sendDelDownloadHistory(account.getAccount(), md5Array);

            loadDownload();
            EventDispatcher.getInstance().notifyListeners(2, updateFileList);
            PlaybackManager.getInstance().removeMusics(-7, md5Array);
        } else
        {
            Toast.makeText(PhoneApplication.getInstance(), "请先选择歌曲再删除", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the box when every row is checked, and an empty adapter counts as all checked because
     * 0 equals 0; for example, 5 rows with 4 checked leave the box unchecked.
     */
    private void updateDownloadSelectAll()
    {
        if (downloadAdapter.getItemCount() == downloadAdapter.getCheckedCount())
        {
            downloadSelectAll.setChecked(true);
        } else
        {
            downloadSelectAll.setChecked(false);
        }
    }

    /**
     * Same rule for the local page: a full or empty list checks the box, and any unchecked row
     * clears it.
     */
    private void updateLocalSelectAll()
    {
        if (localAdapter.getItemCount() == localAdapter.getCheckedCount())
        {
            localSelectAll.setChecked(true);
        } else
        {
            localSelectAll.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registered for music.GetPlayInfo and music.PlayMusicNotify in onAccountReady and removed in
     * onReleaseWithAccount.
     */
    private CenterResultListener centerResultListener = new CenterResultListener() {

        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg msg, boolean success, Object result)
        {
            String cmd = msg.getCmd();
            if (cmd.equals("music.GetPlayInfo"))
            {


            } else if (cmd.equals("music.PlayMusicNotify"))
            {
                if (success)
                {

                }
            }
        }
    };

    /**
     * Each callback acts only in PHONE or BLUETOOTH play mode and only for play list -7, which
     * maps to the download adapter, or -8, which maps to the local adapter; other lists are
     * ignored.
     */
    private PlaybackManager.PlaybackListener playbackListener = new PlaybackManager.PlaybackListener()
    {
        @Override
        public void onPlayListChanged(int playList, BaseMusicInfo baseMusicInfo)
        {
            int playFlag = PlayControl.getInstance().getPlayMode();
            if(playFlag == PlayControl.PHONE || playFlag == PlayControl.BLUETOOTH)
            {
                // A list change marks the new song's md5 but clears the playing flag; onStartPlay
                // sets the flag later.
                if(playList == -7)
                {
                    //刷新界面
                    downloadAdapter.setPlaying(false);
                    if(baseMusicInfo != null)
                    {
                        downloadAdapter.setPlayingMd5(baseMusicInfo.getMd5());
                    }else
                    {
                        downloadAdapter.setPlayingMd5(null);
                    }
                    downloadAdapter.notifyDataSetChanged();
                }else if(playList == -8)
                {
                    //刷新界面
                    localAdapter.setPlaying(false);
                    if(baseMusicInfo != null)
                    {
                        localAdapter.setPlayingMd5(baseMusicInfo.getMd5());
                    }else
                    {
                        localAdapter.setPlayingMd5(null);
                    }
                    localAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onPlayFail(int playList, BaseMusicInfo baseMusicInfo)
        {
            int playFlag = PlayControl.getInstance().getPlayMode();
            if(playFlag == PlayControl.PHONE || playFlag == PlayControl.BLUETOOTH)
            {
                // Failure, pause and stop only clear the playing flag and leave the marked md5 as
                // it is.
                if(playList == -7)
                {
                    downloadAdapter.setPlaying(false);
                    //刷新界面
                    downloadAdapter.notifyDataSetChanged();
                }else if(playList == -8)
                {
                    localAdapter.setPlaying(false);
                    //刷新界面
                    localAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onPlayPause(int playList, BaseMusicInfo baseMusicInfo)
        {
            int playFlag = PlayControl.getInstance().getPlayMode();
            if(playFlag == PlayControl.PHONE || playFlag == PlayControl.BLUETOOTH)
            {
                if(playList == -7)
                {
                    downloadAdapter.setPlaying(false);
                    //刷新界面
                    downloadAdapter.notifyDataSetChanged();
                }else if(playList == -8)
                {
                    localAdapter.setPlaying(false);
                    //刷新界面
                    localAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onProgress(int playList, BaseMusicInfo baseMusicInfo, int percent,  long currDuration)
        {
        }

        // Marks one list as playing and clears the other, so at most one of the two lists shows a
        // playing row. baseMusicInfo must be non-null here, since getMd5 is called on it directly.
        @Override
        public void onStartPlay(int playList, BaseMusicInfo baseMusicInfo, int startReason,int seekPercent)
        {
            int playFlag = PlayControl.getInstance().getPlayMode();
            if(playFlag == PlayControl.PHONE || playFlag == PlayControl.BLUETOOTH)
            {
                if(playList == -7)
                {
                    //刷新界面
                    downloadAdapter.setPlaying(true);
                    downloadAdapter.setPlayingMd5(baseMusicInfo.getMd5());
                    downloadAdapter.notifyDataSetChanged();
                    //关闭本地播放
                    localAdapter.setPlaying(false);
                    localAdapter.setPlayingMd5(null);
                    localAdapter.notifyDataSetChanged();

                }else if(playList == -8)
                {
                    //刷新界面
                    localAdapter.setPlaying(true);
                    localAdapter.setPlayingMd5(baseMusicInfo.getMd5());
                    localAdapter.notifyDataSetChanged();
                    //关闭远程播放
                    downloadAdapter.setPlaying(false);
                    downloadAdapter.setPlayingMd5(null);
                    downloadAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onPlayStop(int playList, BaseMusicInfo baseMusicInfo)
        {
            int playFlag = PlayControl.getInstance().getPlayMode();
            if(playFlag == PlayControl.PHONE || playFlag == PlayControl.BLUETOOTH)
            {
                if(playList == -7)
                {
                    downloadAdapter.setPlaying(false);
                    //刷新界面
                    downloadAdapter.notifyDataSetChanged();
                }else if(playList == -8)
                {
                    localAdapter.setPlaying(false);
                    //刷新界面
                    localAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Shows the list and its bottom bar when the adapter holds items, otherwise the empty tip.
     */
    private void updateLocalVisibility()
    {
        if (localAdapter.getItemCount() > 0)
        {
            localList.setVisibility(View.VISIBLE);
            localTip.setVisibility(View.GONE);
            localBottomLayout.setVisibility(View.VISIBLE);
        } else
        {
            localList.setVisibility(View.GONE);
            localTip.setVisibility(View.VISIBLE);
            localBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * showList 0 shows the list and bottom bar, and any other value shows the tip. Either way it
     * clears select-all and writes num into the count text.
     */
    private void showDownloadState(int showList, int num)
    {
        if (showList == 0)
        {
            downloadList.setVisibility(View.VISIBLE);
            downloadTip.setVisibility(View.GONE);
            downloadBottomLayout.setVisibility(View.VISIBLE);
        } else
        {
            downloadList.setVisibility(View.GONE);
            downloadTip.setVisibility(View.VISIBLE);
            downloadBottomLayout.setVisibility(View.GONE);
        }
        downloadSelectAll.setChecked(false);
        downloadNumberTip.setText(this.getString(R.string.need_sync_music_num_tips, String.valueOf(num)));
    }

    /**
     * Scans local music, then asks the device in batches of 50 md5s which songs it has, waiting on
     * lock for each reply before sending the next batch. Each batch's songs that should still be
     * synced are posted to localAdapter on the main thread.
     */
    class SyncLoadThread extends Thread
    {

        /**
         * Written by the listener on the dispatcher's thread and read here after the wait; it is
         * set to null before each request so an old reply is never reused.
         */
        MusicNotify.CheckMusicExistResponse existResult;
        /**
         * Set under lock by the listener and waited on in run; it is reset before each request.
         */
        boolean responded = false;
        Object lock = new Object();
        /**
         * Set by cancel before the interrupt, so the catch block can tell a cancel apart from any
         * other interrupt.
         */
        boolean cancelled = false;

        @Override
        public void run()
        {
            ArrayList<BaseMusicInfo> collect = LocalMusicScanner.scanLocalMusic(SyncManageActivity.this);
            final int musicSize = collect.size();
            // Rounds the batch count up: 120 songs give remainder 20 and count 2 + 1 = 3, 100
            // songs give 2, and 0 songs give no batches, so only the final cleanup post runs.
            int remainder = musicSize % 50;
            int count = musicSize / 50;
            if (remainder != 0)
            {
                count++;
            }
            if (LogHelper.isDebugEnabled())
            {
                LogHelper.log(logTag, 2, "original musicSize is:" + musicSize + "__" + remainder + "__" + count);
            }
            // Registered only for the length of this scan, and removed after the batch loop,
            // including after a cancel.
            final CenterResultListener existListener = new CenterResultListener()
            {

                @Override
                public void onCenterResult(ToCenterMsg request, CenterMsg msg, boolean success, Object result)
                {
                    String cmd = msg.getCmd();
                    if (cmd.equals("music.CheckMusicExist"))
                    {
                        if (success)
                        {
                            existResult = (MusicNotify.CheckMusicExistResponse) result;
                        }
                        synchronized (lock)
                        {
                            responded = true;
                            lock.notifyAll();
                        }
                    }
                }
            };
            CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
            dispatcher.addListener("music.CheckMusicExist", existListener);
            for (int i = 0; i < count; i++)
            {
                // status is the batch start index and end is capped at musicSize; with 120 songs
                // the third batch covers indexes 100 to 119.
                final int status = i * 50;
                final int endIndex = (i + 1) * 50;
                final int end = (endIndex > musicSize) ? musicSize : endIndex;
                List<String> tempList = new ArrayList<String>();
                HashMap<String, BaseMusicInfo> tempInfoMap = new HashMap<String, BaseMusicInfo>();
                for (int j = status; j < end; j++)
                {
                    BaseMusicInfo info = collect.get(j);
                    String md5 = info.getMd5();
                    // A null or blank md5 is left out of both the request and the lookup map.
                    if (md5 != null && md5.trim().length() > 0)
                    {
                        tempList.add(md5);
                        tempInfoMap.put(md5, info);
                    }
                }
                if (LogHelper.isDebugEnabled())
                {
                    LogHelper.log(logTag, 2, "original is:" + status + "__" + end + "__" + tempList.size());
                }
                // Reset before the send. If the reply arrives before this thread takes the lock,
                // responded is already true and the while loop below does not wait.
                responded = false;
                existResult = null;
                PhoneCommands.sendCheckMusicExist(account.getAccount(), tempList);
                synchronized (lock)
                {
                    try
                    {
                        // The while loop absorbs spurious wakeups and exits at once if the reply
                        // has already come.
                        while (!responded)
                        {
                            lock.wait();
                        }
                    } catch (InterruptedException e)
                    {
                        // An interrupt ends the wait. If cancel caused it, break leaves the batch
                        // loop; otherwise the batch is still processed with whatever existResult
                        // holds.
                        if (cancelled)
                        {
                            break;
                        }
                    }
                }
                ArrayList<BaseMusicInfo> tempCollect = new ArrayList<BaseMusicInfo>();
                // With a reply, only items whose status is not 1 are kept, looked up by md5 in
                // this batch's map. With no reply, because the request failed or was interrupted,
                // every song in the batch slice is kept, including those skipped for a blank md5.
                if (existResult != null)
                {
                    List<MusicNotify.ExistItem> existItemList = existResult.getItems();
                    int existItemListSize = existItemList.size();
                    for (int j = 0; j < existItemListSize; j++)
                    {
                        MusicNotify.ExistItem item = existItemList.get(j);
                        int exist = item.getStatus();
                        String md5 = item.getMd5();
                        // 1表示为文件已经存在了
                        if (exist != 1)
                        {

                            BaseMusicInfo tempInfo = tempInfoMap.get(md5);
                            tempCollect.add(tempInfo);
                        }
                    }
                } else
                {
                    for (int j = status; j < end; j++)
                    {
                        BaseMusicInfo tempInfo = collect.get(j);
                        tempCollect.add(tempInfo);
                    }
                }
                final ArrayList<BaseMusicInfo> tempCollectFinal = tempCollect;
                // Each batch gets its own list, so the posted runnable never sees a later batch's
                // data.
                mainHandler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        localAdapter.addData(tempCollectFinal);
                        // updateLocalVisibility is called only once the adapter holds items; the
                        // count text is updated after every batch.
                        if (localAdapter.getItemCount() > 0)
                        {
                            updateLocalVisibility();
                        }
                        localNumberTip.setText(SyncManageActivity.this.getString(R.string.need_sync_music_num_tips, String.valueOf(localAdapter.getItemCount())));
                    }
                });
            }
            dispatcher.removeListener("music.CheckMusicExist", existListener);

            // Skips the cleanup if loadThread now points to a newer scan, so that scan's dialog
            // and field stay untouched. A null field still lets this dismiss the dialog.
            mainHandler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    if (loadThread != null && loadThread != SyncLoadThread.this)
                    {
                        return;
                    }
                    if (loadingDialog != null && loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }
                    loadThread = null;
                }
            });

        }

        public void cancel()
        {
            // Set before interrupt so the thread sees the flag when its wait throws.
            cancelled = true;
            interrupt();
        }
    }

    /**
     * Both branches clear the same marks; this listener never sets a mark, which is left to
     * playbackListener.
     */
    private PlayControl.PlayContentListener playContentListener = new PlayControl.PlayContentListener()
    {

        @Override
        public void onPlayContentChanged(int playMode, int oldPlayContent, int newPlayContent)
        {
            // Play mode 2, or any new content other than 1, clears the marks in both lists.
            if(playMode == PlayControl.LAN)
            {
                downloadAdapter.setPlaying(false);
                downloadAdapter.setPlayingMd5(null);
                downloadAdapter.notifyDataSetChanged();
                localAdapter.setPlaying(false);
                localAdapter.setPlayingMd5(null);
                localAdapter.notifyDataSetChanged();
            }else if(newPlayContent != PlayControl.MUSIC)
            {
                downloadAdapter.setPlaying(false);
                downloadAdapter.setPlayingMd5(null);
                downloadAdapter.notifyDataSetChanged();
                localAdapter.setPlaying(false);
                localAdapter.setPlayingMd5(null);
                localAdapter.notifyDataSetChanged();
            }
        }
    };

    private PlayControl.PlayModeListener playModeListener = new PlayControl.PlayModeListener()
    {

        @Override
        public void onPlayModeChanged(int oldPlayMode, int newPlayMode)
        {
            // New play mode 2 clears the marks in both lists.
            if(newPlayMode == PlayControl.LAN)
            {
                downloadAdapter.setPlaying(false);
                downloadAdapter.setPlayingMd5(null);
                downloadAdapter.notifyDataSetChanged();
                localAdapter.setPlaying(false);
                localAdapter.setPlayingMd5(null);
                localAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Row clicks and check changes on the download page recompute its select-all box.
     */
    DownloadAdapter.ItemActionListener downloadItemListener = new DownloadAdapter.ItemActionListener() {

        @Override
        public void onItemClick(View view, int position) {
            updateDownloadSelectAll();
        }

        @Override
        public void onCheckChanged(View view, int position) {
            updateDownloadSelectAll();
        }
    };
    /**
     * Same for the local page, through updateLocalSelectAll.
     */
    SyncLocalAdapter.OnSyncItemListener localItemListener = new SyncLocalAdapter.OnSyncItemListener() {

        @Override
        public void onItemClick(View view, int position) {
            updateLocalSelectAll();
        }

        @Override
        public void onCheckChanged(View view, int position) {
            updateLocalSelectAll();
        }
    };

    /**
     * Type 1 is the local sync and type 2 the download sync. onSuccess, onCancel and onFail all
     * do the same, so the lists and the pending badge refresh whatever the outcome.
     */
    @Override
    public void onSuccess(int type, Object result) {
        if (type == 1) {
            // Clearing syncThread first lets syncLocalFiles start another local sync.
            syncThread = null;
            handleLocalSyncResult(result);
        } else if (type == 2) {
            // handleDownloadResult drops the synced rows from play list -7, then the page and the
            // badge are reloaded from the database.
            handleDownloadResult(result);
            loadDownload();
            loadPendingFileIds();
        }
    }


    @Override
    public void onCancel(int type, Object result) {
        if (type == 1) {
            syncThread = null;
            handleLocalSyncResult(result);
        } else if (type == 2) {
            handleDownloadResult(result);
            loadDownload();
            loadPendingFileIds();
        }
    }


    @Override
    public void onFail(int type, Object fail, int failType) {
        if (type == 1) {
            syncThread = null;
            handleLocalSyncResult(fail);
        } else if (type == 2) {
            handleDownloadResult(fail);
            loadDownload();
            loadPendingFileIds();
        }
    }

    /**
     * Static, so every instance of this activity submits its download file checks to the same
     * executor.
     */
    private static BackgroundTask.SerialExecutor serialExecutor = new BackgroundTask.SerialExecutor();

    /**
     * Starts a local sync only when none is running. syncThread is cleared again in onSuccess,
     * onCancel and onFail for type 1.
     */
    private void syncLocalFiles() {
        if (syncThread == null) {
            if (loadThread != null) {
                loadThread.cancel();
                loadThread = null;
            }
            // Builds one SyncTrack for each checked row whose file exists and is non-empty; the
            // track uses the title for both album and name, with mediaId -1 and the file's current
            // length as size.
            List<BaseMusicInfo> musicList = localAdapter.getItems();
            int size = musicList.size();
            BaseMusicInfo music;
            ArrayList<SyncTrack> fileList = new ArrayList<SyncTrack>();
            StringBuilder notExistMusicNames = new StringBuilder();
            for (int i = 0; i < size; i++)
            {
                music = musicList.get(i);
                if(music.isChecked())
                {
                    File file = new File(music.getFilePath());
                    if(file.exists() && file.length() > 0)
                    {
                        SyncTrack track = new SyncTrack();
                        track.album = music.getTitle();
                        track.mediaId = -1;
                        track.name = music.getTitle();
                        track.artist = music.getSinger();
                        track.size = file.length();
                        track.path = music.getFilePath();
                        fileList.add(track);
                    }else
                    {
                        notExistMusicNames.append(music.getTitle() + ",");
                    }
                }


            }
            // onClick has already required a checked row, so this branch is reached when every
            // checked file is missing or empty.
            if (fileList.size() == 0)
            {
                Toast.makeText(SyncManageActivity.this, "请先选择歌曲", Toast.LENGTH_SHORT).show();
            } else
            {
                // A return code of 2 blocks the sync with a prompt to connect the device.
                if (CenterMsgDispatcher.getInstance().getRetCode() == 2)
                {
                    Toast.makeText(SyncManageActivity.this, R.string.please_connect_device_before_sync_data,
                            Toast.LENGTH_SHORT).show();
                } else
                {
                    // Missing files only produce a toast; the sync still starts with the files
                    // that exist.
                    if(notExistMusicNames.toString().length() > 0)
                    {
                        Toast.makeText(SyncManageActivity.this, "歌曲不存在，没有同步成功", Toast.LENGTH_SHORT).show();
                    }
                    syncThread = new SyncMediaThread(this, account);
                    syncThread.setListener(new MusicSyncPanel(this, account, fileList));
                    syncThread.start();
                }
            }
        }
    }

    /**
     * Expects an Object[] whose first element is the list that was sent to sync; a null result
     * does nothing. Rows whose sync flag now reads 1 leave play list -7, so three rows with flags
     * 1, 0, 1 remove two md5s.
     */
    private void handleDownloadResult(Object result) {
        if (result != null) {
            Object[] results = (Object[]) result;
            List<RadioFileInfo> reallySyncFileList = (List<RadioFileInfo>) results[0];
            if (reallySyncFileList != null && reallySyncFileList.size() > 0) {
                List<String> md5List = new ArrayList<String>();
                int size = reallySyncFileList.size();
                RadioFileInfo file;
                for (int i = 0; i < size; i++) {
                    file = reallySyncFileList.get(i);
                    if (file.getFileSyncFlag() == 1) {
                        md5List.add(file.getMd5());
                    }
                }
                String[] md5s = md5List.toArray(new String[md5List.size()]);
                PlaybackManager.getInstance().removeMusics(-7, md5s);
            }
        }
    }

    /**
     * Expects a non-null List of SyncTrack. unsyncCount counts tracks not uploaded and is compared
     * with the row count before any removal: 10 rows with 2 failures give 2 < 10, which clears
     * select-all; the box is set only when failures reach the row count.
     */
    private void handleLocalSyncResult(Object result) {
        List<SyncTrack> syncResult = (List<SyncTrack>) result;
        int size = syncResult.size();
        List<BaseMusicInfo> localMusicList = localAdapter.getItems();
        int localMusicListSize = localMusicList.size();
        int unsyncCount = 0;
        for (int i = 0; i < size; i++) {
            SyncTrack track = syncResult.get(i);
            if (!track.uploaded) {
                unsyncCount++;
            }
        }
        if (unsyncCount < localMusicListSize) {
            localSelectAll.setChecked(false);
        } else {
            localSelectAll.setChecked(true);
        }
        // Rows are keyed by file path because a SyncTrack carries the path, not the md5.
        HashMap<String, BaseMusicInfo> musicInfoMap = new HashMap<String, BaseMusicInfo>();
        BaseMusicInfo finfo;
        for (int i = 0; i < localMusicListSize; i++) {
            finfo = localMusicList.get(i);
            musicInfoMap.put(finfo.getFilePath(), finfo);
        }
        BaseMusicInfo info;
        SyncTrack track;
        List<String> md5List = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            track = syncResult.get(i);
            if (track.uploaded) {
                info = musicInfoMap.get(track.path);
                if (info != null) {
                    localAdapter.removeItem(info);
                    localNumberTip.setText(this.getString(R.string.need_sync_music_num_tips,
                            String.valueOf(localAdapter.getItemCount())));
                    md5List.add(info.getMd5());
                }
            }
        }
        String[] md5s = md5List.toArray(new String[md5List.size()]);
        PlaybackManager.getInstance().removeMusics(-8, md5s);
    }

    //显示待下载数量
    private void updatePendingBadge(int count) {
        // Shows the count, capped as "99+" above 99, so 150 shows 99+ and 99 shows 99; a count of
        // 0 or less hides the number.
        if (count > 0) {
            downloadingNumber.setVisibility(View.VISIBLE);
            if (count > 99) {
                downloadingNumber.setText("99+");
            } else {
                downloadingNumber.setText(String.valueOf(count));
            }
        } else {
            downloadingNumber.setVisibility(View.GONE);
        }
    }

    //加载正在下载的歌曲
    private void loadPendingFileIds() {
        // Rebuilds the pending set from files in statuses 3, 2 and 4 whose sync flag is 0;
        // clearing first keeps repeated calls from adding duplicates.
        List<Integer> statusList = new ArrayList<Integer>();
        statusList.add(3);
        statusList.add(2);
        statusList.add(4);
        int count = 0;
        pendingFileIds.clear();
        List<RadioFileInfo> files = RadioDao.getFilesByStatusIn(account.getDbHelper(), statusList, 1);
        for (RadioFileInfo file : files) {
            if (file.getFileSyncFlag() == 0) {
                pendingFileIds.add(String.valueOf(file.getFileId() ));
                count++;
            }
        }
        pendingCount = count;
        updatePendingBadge(pendingCount);
    }

    @Override
    public void onEvent(int event, Object param) {
        // Event 1 carries a list of RadioFileInfo. Each file id still pending is removed once and
        // lowers the badge by one; ids not in the set leave the count unchanged.
        if (event == 1) {
            List<RadioFileInfo> files = (List<RadioFileInfo>) param;
            for (RadioFileInfo file : files) {
                if (pendingFileIds.remove(String.valueOf(file.getFileId()))) {
                    updatePendingBadge(--pendingCount);
                }
            }
        }
    }

    /**
     * Download results arrive here with the file as the message attachment; every change to the
     * list, pendingFileIds or the badge is posted to the main handler.
     */
    private HandlerRegistry resultHandler = new HandlerRegistry() {
        @Override
        public void onResult(int errorType, TransportMessage result) {
            final RadioFileInfo file = (RadioFileInfo) result.attachment;
            // A result without an attachment is ignored.
            if (file != null) {
                Handler mainHandler = PhoneApplication.getInstance().getMainHandler();
                // 2004 sets status 7 on the file, adds it to the download list, shows the list and
                // drops the file from pending. 2006 only drops it from pending. 2002 adds it once,
                // since the contains check keeps a repeated report from counting twice. Other
                // codes do nothing.
                if (errorType == 2004) {
                    file.setStatus(7);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadAdapter.addFile(file);
                            int fileCount = downloadAdapter.getItemCount();
                            if (fileCount > 0) {
                                showDownloadState(0, downloadAdapter.getItemCount());
                            }
                            if (pendingFileIds.remove(String.valueOf(file.getFileId()))) {
                                updatePendingBadge(--pendingCount);
                            }
                        }
                    });
                }else if (errorType == 2006){
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingFileIds.remove(String.valueOf(file.getFileId()))) {
                                updatePendingBadge(--pendingCount);

                            }
                        }
                    });
                } else if (errorType == 2002) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!pendingFileIds.contains(String.valueOf(file.getFileId()))) {
                                pendingFileIds.add(String.valueOf(file.getFileId()));
                                updatePendingBadge(++pendingCount);
                            }
                        }
                    });
                }
            }
        }
    };

    private void loadLocalData()
    {
        if (LogHelper.isDebugEnabled())
        {
            LogHelper.log(logTag, 2, "loadLocalData() is called,call stack is:", new Throwable());
        }

        // Only one scan runs at a time; a call while loadThread is set leaves the running scan and
        // its dialog in place.
        if (loadThread == null) {
            // An outside touch does not cancel the dialog. A cancel stops the scan and frees
            // loadThread, so a later switchPage can start a new one.
            loadingDialog = DialogUtil.createProgressDialog(this, true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (loadThread != null) {
                        loadThread.cancel();
                        loadThread = null;
                    }
                }
            });
            loadingDialog.show();
            // The field is set before start so the thread's final post can recognize itself as the
            // current scan.
            loadThread = new SyncLoadThread();
            loadThread.setName("GetNotDupliMusicListThread");
            loadThread.start();

        }

    }
    /**
     * Swiping sets selectedPage and reloads through switchPage, just as tapping a tab does;
     * positions other than 0 and 1 are ignored.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    selectedPage = 0;
                    switchPage();
                    break;
                case 1:
                    selectedPage = 1;
                    switchPage();
                    break;
                default:
                    break;
            }
        }

    }
}
