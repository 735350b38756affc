/*
 * Shows the automatic song-change playlist and keeps its rows, play state and favourites in step
 * with the server and the remote controller. Once the account is ready, it asks for the
 * auto-change config. If the feature is on, it shows the database copy of the list, asks the
 * server for a newer list by stored version, and then asks the center for file IDs, whose reply
 * rewrites the local associations. Server replies reach configListener, center replies reach
 * ctocListener and download events reach fileStatusListener, all sharing playingFileId, playing
 * and collectedMap. MusicListAdapter draws each row from those fields, and every listener
 * registered in onAccountReady is removed again in releaseListeners.
 */
package com.evvero.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.protocol.MusicNotify.CancelCollectMusicResponse;
import app.protocol.MusicNotify.CollectMusicResponse;
import app.protocol.MusicNotify.GetCenterFileIdListOfRadioResponse;
import app.protocol.MusicNotify.PlayInfo;
import app.protocol.MusicNotify.PlayInfoResponse;
import app.protocol.MusicNotify.PlayMusicNotify;
import app.protocol.ProtoMessages.AutoChangeMusicConfigResult;
import app.protocol.ProtoMessages.LongItemsMessage;
import com.evvero.db.DatabaseManager;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.DownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.Account;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.AutoChangeMusicConfig;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.ChangeMusicFileInfo;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncListener;
import com.evvero.phone.event.SyncMediaThread;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自动换歌播放列表页面
 */
public class ChangeMusicListActivity extends AbsActivityLogin implements
        View.OnClickListener, SyncListener {
    /**
     * Text is chosen by updateSyncTips from the sync flags and statuses of the rows.
     */
    private TextView syncMusicTips;
    private TextView syncMusicBtn;
    private TextView updateMusicBtn;
    private ListView changeMusicListView;
    private TextView jumpSetTv;
    private View change_music_group;
    private MusicListAdapter changeMusicListAdapter;
    private TextView syncMusicTv;
    private ViewGroup changeMusicTipLayout;
    /**
     * Shown when the page opens and on each retry; closed by a failed or closed config reply, or
     * by the GetCenterFileIdListOfRadio reply that ends the loading chain.
     */
    private CommonDialog loadingDialog;
    /**
     * Shown only while a collect request is pending and closed by the CollectMusic reply, whether
     * it succeeded or failed.
     */
    private CommonDialog collectDialog;
    // 正在播放的歌曲文件ID
    private int playingFileId = -1;
    // 是否是播放状态
    private boolean playing = false;
    // 已收藏的歌曲
    private HashMap<Integer, Boolean> collectedMap = new HashMap<Integer, Boolean>();
    //在同一个界面触发的同步任务只能有一个
    private SyncMediaThread downloadTask;
    /**
     * Null until the first successful config reply; the setting-change handlers write the new
     * values into it and the title button passes it to the settings page.
     */
    private AutoChangeMusicConfig autoChangeConfig;
    /**
     * Made visible only when the config request fails with result code 130; tapping it sends the
     * config request again.
     */
    private View net_unavailable_tip_group;

    /**
     * Builds the views, registers all listeners and only then shows the loading dialog and sends
     * the config, play-info, volume and favourites requests, so that every reply has a handler
     * when it arrives. The list itself is not requested here; it follows from the config reply.
     */
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.change_music_list);
        initViews();
        // Makes this activity receive onSuccess, onCancel and onFail from the sync task, which
        // clear downloadTask and reload the rows.
        MusicSyncTask.addListener(this);
        // The registry is told about DownloadTask before it is added to AbstractDownloadTask's
        // listeners, so its onResult receives per-file download codes.
        fileStatusListener.registerHandlerClass(DownloadTask.class);
        AbstractDownloadTask.addListener(fileStatusListener);
        // 注册CToS的返回监听
        ServerResultDispatcher uiListener = MessageDispatcher.getInstance()
                .getResultManager();
        // One listener serves all of these commands and tells them apart by command name. Each
        // name added here has a matching removal in releaseListeners.
        uiListener.addUiHandler(
                "music.GetAutoChangeMusicConfig", configListener);
        uiListener.addUiHandler("music.GetChangeMusicList",
                configListener);
        uiListener.addUiHandler(
                "music.SetAutoChangeMusicProp", configListener);
        uiListener.addUiHandler(
                "music.SetAutoChangeMusicMannerProp",
                configListener);
        uiListener.addUiHandler(
                "music.SetAutoDownloadMusicNetProp",
                configListener);
        uiListener.addUiHandler(
                "music.SetAutoChangeMusicRadioIdProp",
                configListener);
        uiListener.addUiHandler(
                "music.SetAutoChangeMusicNumProp",
                configListener);
        uiListener.addUiHandler(
                "music.SetAutoChangeMusicFreqProp",
                configListener);

        // Center replies share one listener, which branches on the command name; the same seven
        // names are removed in releaseListeners.
        CenterResultDispatcher ctocResultServer = CenterResultDispatcher
                .getInstance();
        ctocResultServer.addListener("music.GetCenterFileIdListOfRadio",
                ctocListener);
        ctocResultServer.addListener("music.GetPlayInfo",
                ctocListener);
        ctocResultServer.addListener("music.PlayMusicNotify",
                ctocListener);
        ctocResultServer.addListener("music.CollectMusic",
                ctocListener);
        ctocResultServer.addListener("music.CancelCollectMusic",
                ctocListener);
        ctocResultServer.addListener(
                "music.GetCollectMusicList", ctocListener);
        ctocResultServer
                .addListener(
                        "music.NotifyFinishDownloadChangeMusicListMusic",
                        ctocListener);
        // The dialog is cancelable and stays up until a later reply closes it.
        loadingDialog = DialogUtil.createProgressDialog(this, true);
        loadingDialog.show();
        // 请求配置信息
        ServerRequests.getAutoChangeMusicConfig(account.getAccount());
        Account a = account.getAccount();
        // 同步播放信息
        PhoneCommands.sendGetPlayInfo(a);
        // 获取音量
        PhoneCommands.sendGetVolume(a);
        // 获取已收藏的歌曲
        PhoneCommands.sendGetCollectMusicList(a);
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    /**
     * Finds the views and wires the clicks; the activity itself handles the retry group, jump
     * link, sync and update buttons, and, through getView, each row's collect icon.
     */
    private void initViews() {
        net_unavailable_tip_group = findViewById(R.id.net_unavailable_tip_group);
        change_music_group = findViewById(R.id.change_music_group);
        changeMusicTipLayout = (ViewGroup) findViewById(R.id.change_music_tip_layout);
        jumpSetTv = (TextView) findViewById(R.id.jump_set_tv);
        jumpSetTv.setOnClickListener(this);
        changeMusicListView = (ListView) findViewById(R.id.change_music_list_lv);
        changeMusicListAdapter = new MusicListAdapter();

        changeMusicListView.setAdapter(changeMusicListAdapter);
        // Rows are looked up by position, because getItemId gives 0 for every row.
        changeMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ChangeMusicFileInfo fileInfo = changeMusicListAdapter
                        .getFileInfo(position);
                // 已被遥控器同步的歌曲交由遥控器播放，其余在手机上播放
                boolean playOnPhone = true;
                // When the dispatcher's return code is 2, every song plays on the phone. Otherwise
                // a song whose sync flag is 1 is sent to the remote by md5 and is not played
                // locally.
                if (CenterMsgDispatcher.getInstance().getRetCode() == 2) {
                    playOnPhone = true;
                } else {

                    if (fileInfo.getCmFileSyncFlag() == 1) {
                        PhoneCommands.sendPlayMusic(account.getAccount(), -2,
                                fileInfo.getMd5(), null, null);
                        playOnPhone = false;
                    }
                }
                // Phone playback gets the whole list as its queue and the tapped row's md5 as the
                // start point. For example, tapping row 3 of 10 passes all 10 converted items
                // together with row 3's md5.
                if (playOnPhone) {
                    String md5 = fileInfo.getMd5();
                    long userId = account.getAccount().getUserId();
                    // getData returns a copy, so the loop below is not affected if setData
                    // replaces the list meanwhile.
                    ArrayList<ChangeMusicFileInfo> musics = changeMusicListAdapter
                            .getData();
                    ArrayList<BaseMusicInfo> listItems = new ArrayList<BaseMusicInfo>();
                    int size = musics.size();
                    for (int i = 0; i < size; i++) {
                        listItems.add(BaseMusicInfo
                                .createMusicInfoByChangeMusicFileInfo(
                                        musics.get(i), userId));
                    }
                    // The phone-and-music mode is set before playFromList starts playback.
                    PlayControl.getInstance().setPlayModeAndContent(PlayControl.PHONE, PlayControl.MUSIC);
                    PlaybackManager.getInstance().playFromList(-2, md5,
                            listItems);
                }
            }
        });
        syncMusicTips = (TextView) findViewById(R.id.sync_music_tip_tv);
        syncMusicBtn = (TextView) findViewById(R.id.sync_music_tv);
        syncMusicBtn.setOnClickListener(this);
        net_unavailable_tip_group.setOnClickListener(this);
        updateMusicBtn = (TextView) findViewById(R.id.update_change_music_tv);// 更新自动换歌列表按钮
        updateMusicBtn.setOnClickListener(this);
        updateMusicBtn.setVisibility(View.GONE);// 默认隐藏
        // The retry group, the feature-off tip and the list group all start hidden; the config
        // reply decides which one is shown.
        net_unavailable_tip_group.setVisibility(View.GONE);
        changeMusicTipLayout.setVisibility(View.GONE);
        change_music_group.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "自动换歌";
    }

    @Override
    protected int getRightTitleMode() {
        return 5;
    }

    @Override
    protected int getRightTitleIcon() {
        return R.drawable.icon_bar_setting;
    }

    @Override
    protected View.OnClickListener getRightTitleClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeMusicListActivity.this,
                        SetAutoChangeMusicActivity.class);
                // Before a config has been received, the extra is left out and the settings page
                // gets no config.
                if (autoChangeConfig != null) {
                    intent.putExtra("acmConfig",autoChangeConfig);
                }
                startActivity(intent);
            }
        };
    }

    /**
     * 请求自动播放列表
     */
    private void requestMusicList() {
        // Asks the server for the auto-change list and sends along the locally stored list
        // version; the reply is handled in configListener's GetChangeMusicList branch.
        Account a = account.getAccount();
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("ui.activity", 2,
                    "requestMusicList() is called,ChangeMusicListActivity is:"
                            + this + ",Account is:" + a);
        }
        long uid = a.getUserId();
        // The preferences file is named after the user ID, so each account keeps its own list
        // version.
        SharedPreferences sp = PhoneApplication.getInstance().getSharedPreferences(String.valueOf(uid),
                Context.MODE_PRIVATE);
        // When no version has been stored yet, -1 is sent.
        long changeMusicListVersion = sp.getLong("change_music_list_ver", -1);
        ServerRequests.getChangeMusicList(account.getAccount(), changeMusicListVersion);
    }

    /**
     * 获取本地自动换歌歌曲列表
     */
    private void refreshMusicList() {
        // Reloads every auto-change row from the account's database, replaces the adapter's data
        // and recomputes the tips and buttons from that data.
        DatabaseManager dbManager = account.getDbHelper();
        List<ChangeMusicFileInfo> list = RadioDao.getAllChangeMusicFiles(dbManager);
        changeMusicListAdapter.setData(list);
        updateSyncTips(changeMusicListAdapter.getData());
    }

    /**
     * 音乐列表和同步的状态需要统一监控，当监听到正在下载的状态时，需要修改歌曲的状态，并刷新界面
     */
    private HandlerRegistry fileStatusListener = new HandlerRegistry() {
        // Maps a download event to a row by its url and changes that row's status according to the
        // event code; codes other than 2005, 2007, 2003 and 2004 change nothing. Rows whose sync
        // flag is 1 keep their status. The status is set on the ChangeMusicFileInfo object that
        // the adapter also holds, and the redraw is posted to the main handler.
        @Override
        public void onResult(int what, TransportMessage tm) {
            String url = tm.url;
            ArrayList<ChangeMusicFileInfo> files = changeMusicListAdapter.getData();
            // The map is rebuilt on every event from a copy of the adapter data; if two rows share
            // a url, the later row wins.
            HashMap<String, ChangeMusicFileInfo> fileMap = new HashMap<String, ChangeMusicFileInfo>();

            int size = files.size();
            for (int i = 0; i < size; i++) {
                ChangeMusicFileInfo one = files.get(i);
                fileMap.put(one.getUrl(), one);
            }
            ChangeMusicFileInfo info = fileMap.get(url);
            // Events for files that are not in this list are ignored.
            if (info == null) {
                return;
            }
            final Handler handler = PhoneApplication.getInstance().getMainHandler();
            if (what == 2005) {// 接收内容出错,表明下载失败
                // Sets status 3, which getStatusText shows as 下载失败.
                if (info.getCmFileSyncFlag() != 1) {
                    info.setStatus(3);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            changeMusicListAdapter.notifyDataSetChanged();
                        }
                    });
                }
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("ui.activity", 2,
                            "handleMessage(),status is:STATUS_RECV_ERROR "
                                    + what);
                }
            } else if (what == 2007) {// 暂停的时候
                // Status 5 is shown as 已暂停.
                if (info.getCmFileSyncFlag() != 1) {
                    info.setStatus(5);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            changeMusicListAdapter.notifyDataSetChanged();
                        }
                    });
                }
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("ui.activity", 2,
                            "handleMessage(),status is:STATUS_RECV_PAUSE "
                                    + what);
                }
            } else if (what == 2003) {// 正在连接，状态改为正在下载
                if (info.getCmFileSyncFlag() != 1) {
                    // Status 2 is shown as 正在下载.
                    info.setStatus(2);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            changeMusicListAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } else if (what == 2004) {// 接收完毕,状态改为下载完成
                if (info.getCmFileSyncFlag() != 1) {
                    // Status 7 is shown as 待同步. Only this case also recomputes the tips, because a
                    // finished download can make every unsynced row ready and so show the sync
                    // button.
                    info.setStatus(7);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            changeMusicListAdapter.notifyDataSetChanged();
                            updateSyncTips(changeMusicListAdapter.getData());
                        }
                    });
                }
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("ui.activity", 2,
                            "handleMessage(),status is:STATUS_RECV_FINISHED "
                                    + what);
                }
            }
        }
    };

    /**
     * 改变同步状态
     */
    private void updateSyncTips(ArrayList<ChangeMusicFileInfo> items) {
        // Sorts the rows into those synced by the remote (flag 1), those not synced, and those not
        // synced with flag 0 and status 7. An empty list gives the general tip and hides both
        // buttons.
        int size = items.size();
        String tip = null;
        ArrayList<ChangeMusicFileInfo> needSyncFiles = new ArrayList<ChangeMusicFileInfo>();
        ArrayList<ChangeMusicFileInfo> neither = new ArrayList<ChangeMusicFileInfo>();
        int syncedCount = 0;
        for (int i = 0; i < size; i++) {
            ChangeMusicFileInfo one = items.get(i);
            int status = one.getStatus();
            int cs = one.getCmFileSyncFlag();// 是否被遥控器同步过了
            if (cs == 1) {
                syncedCount++;
            } else {
                neither.add(one);
            }
            if (status == 7 && cs == 0) {// 下载完成，未被遥控器同步
                needSyncFiles.add(one);
            }
        }
        // 未被遥控器同步过的
        int fileToSyncCnt = neither.size();
        int needSyncFileSize = needSyncFiles.size();
        // Any synced row makes the tip show the synced count and shows the update button. For
        // example, 3 synced rows give the tip formatted with "3".
        if (syncedCount > 0) {
            String s = String.format(getString(R.string.auto_change_music_tips), String.valueOf(syncedCount));
            syncMusicTips.setText(s);
            updateMusicBtn.setVisibility(View.VISIBLE);
        } else {
            // With no synced rows, the sync prompt appears only when every unsynced row is
            // downloaded and waiting. For example, 5 unsynced rows with status 7 give the prompt
            // with "5". If one of them has status 2, the count is 4, which differs from 5, and the
            // general tip is shown.
            if (fileToSyncCnt == 0 || fileToSyncCnt != needSyncFileSize) {
                tip = getString(R.string.auto_change_music_play_list_tips);
            } else {
                tip = String.format(getString(R.string.phone_download_music_sync_tips), String.valueOf(needSyncFileSize));
            }
            syncMusicTips.setText(tip);
            updateMusicBtn.setVisibility(View.GONE);

        }
        // The sync button uses the same test as the tip, so it shows only when every unsynced row
        // is ready to sync, whether or not any row is already synced.
        if (fileToSyncCnt == 0 || fileToSyncCnt != needSyncFileSize) {
            syncMusicBtn.setVisibility(View.GONE);
        } else {
            syncMusicBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles center replies and notifications by command name. A failed reply does nothing except
     * in the file-ID, collect and cancel-collect branches.
     */
    private CenterResultListener ctocListener = new CenterResultListener() {

        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg cm, boolean success,
                                   Object obj) {
            String cmd = cm.getCmd();
            if ("music.GetCenterFileIdListOfRadio".equals(cmd)) {
                if (success) {
                    GetCenterFileIdListOfRadioResponse fdl = (GetCenterFileIdListOfRadioResponse) obj;
                    // The response's version value is the ID that syncChangeMusicAssoc gets along
                    // with the list of file IDs.
                    long radioId = fdl.getVersion();
                    List<Integer> fileIds = fdl.getAssocs();
                    // 处理成功操作
                    long uid = account.getAccount().getUserId();
                    // The local associations are rewritten first, so that refreshMusicList reads
                    // the updated set.
                    RadioDao.syncChangeMusicAssoc(account.getDbHelper(), uid, radioId, fileIds);
                    refreshMusicList();
                }
                // Closes the loading dialog whether or not the reply succeeded, since this reply
                // ends the chain: config, then list request, then this file-ID request.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else if ("music.GetPlayInfo".equals(cmd)) {
                if (success) {
                    PlayInfoResponse pim = (PlayInfoResponse) obj;
                    // A reply without play info keeps the current playing row and state.
                    boolean flag = pim.hasPlayInfo();
                    if (flag) {
                        app.protocol.MusicNotify.PlayInfo pi = pim.getPlayInfo();
                        playingFileId = pi.getFileId();
                        // A play state of 1 counts as playing; any other value counts as not
                        // playing.
                        boolean play = pim.getPlayState() == 1;
                        playing = play;
                        changeMusicListAdapter.notifyDataSetChanged();
                    }
                }
            } else if ("music.PlayMusicNotify".equals(cm.getCmd())) {
                if (success) {
                    PlayMusicNotify pmn = (PlayMusicNotify) obj;
                    // Types 1, 3, 5 and 25 update the playing file ID; types 3, 4 and 5 also set
                    // the playing flag. Any other type is ignored.
                    int type = pmn.getNotifyType();
                    if (type == 1) {
                        PlayInfo sp = pmn.getPlayInfo();
                        playingFileId = sp.getFileId();
                        changeMusicListAdapter.notifyDataSetChanged();
                    } else if (type == 3) {
                        PlayInfo sp = pmn.getPlayInfo();
                        playingFileId = sp.getFileId();
                        playing = true;
                        changeMusicListAdapter.notifyDataSetChanged();
                    } else if (type == 5) {// 播放失败
                        PlayInfo sp = pmn.getPlayInfo();
                        playingFileId = sp.getFileId();
                        playing = false;
                        changeMusicListAdapter.notifyDataSetChanged();
                        // The redraw happens before the toast, so the row already shows the
                        // stopped animation.
                        Toast.makeText(PhoneApplication.getInstance(), "播放失败",
                                Toast.LENGTH_SHORT).show();
                    } else if (type == 4) {// 暂停
                        playing = false;
                        changeMusicListAdapter.notifyDataSetChanged();
                    } else if (type == 25) {
                        if (pmn.hasPlayInfo()) {
                            PlayInfo sp = pmn.getPlayInfo();
                            playingFileId = sp.getFileId();
                        } else {
                            // With no play info, playingFileId goes back to its starting value of
                            // -1.
                            playingFileId = -1;
                        }
                        changeMusicListAdapter.notifyDataSetChanged();
                    }
                }
            } else if ("music.CollectMusic".equals(cm.getCmd())) {
                if (success) {
                    CollectMusicResponse ui = (CollectMusicResponse) obj;
                    // The file ID comes from the response, not from the tapped row, and its entry
                    // makes getView show the filled icon.
                    int fileId = ui.getPlayInfo().getFileId();
                    collectedMap.put(fileId, true);
                    Toast.makeText(PhoneApplication.getInstance(), "收藏成功",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PhoneApplication.getInstance(), "收藏失败",
                            Toast.LENGTH_SHORT).show();
                }
                // The dialog opened in onClick closes on success and on failure alike.
                if (collectDialog != null && collectDialog.isShowing()) {
                    collectDialog.dismiss();
                }
                changeMusicListAdapter.notifyDataSetChanged();
            } else if ("music.CancelCollectMusic".equals(cm
                    .getCmd())) {
                if (success) {
                    CancelCollectMusicResponse ui = (CancelCollectMusicResponse) obj;
                    // Every file ID in the response is removed, so one reply may clear the icon of
                    // several rows.
                    List<PlayInfo> up = ui.getPlayInfoList();
                    int size = up.size();
                    for (int i = 0; i < size; i++) {
                        int fileId = up.get(i).getFileId();
                        collectedMap.remove(fileId);
                    }
                    Toast.makeText(PhoneApplication.getInstance(), "取消收藏成功",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PhoneApplication.getInstance(), "取消收藏失败",
                            Toast.LENGTH_SHORT).show();
                }
                changeMusicListAdapter.notifyDataSetChanged();
            } else if ("music.GetCollectMusicList".equals(cm
                    .getCmd())) {
                if (success) {
                    // Only adds IDs; entries already in collectedMap stay. The rows pick up the
                    // change on their next redraw.
                    ArrayList<BaseMusicInfo> musics = (ArrayList<BaseMusicInfo>) obj;
                    int size = musics.size();
                    for (int i = 0; i < size; i++) {
                        int fileId = musics.get(i).getFileId();
                        collectedMap.put(fileId, true);
                    }
                }
            } else if ("music.NotifyFinishDownloadChangeMusicListMusic"
                    .equals(cm.getCmd())) {
                if (success) {
                    account.getAccount().getUserId();
                    // When the remote reports that it has finished downloading list songs, the
                    // file-ID list is fetched again, which rewrites the associations and reloads
                    // the rows.
                    PhoneCommands.sendGetCenterFileIdList(
                            account.getAccount(), 0, -2);
                }
            }
        }
    };

    /**
     * Handles server replies for the config read, the list request and the six setting changes,
     * branching on the command name. A successful setting change copies the value from the
     * original request's extras into autoChangeConfig and asks for the list again. Failed setting
     * changes are ignored.
     */
    private UiResultListener configListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest request, ServerResponse si,
                               boolean success, Object result) {
            String cmd = si.getCmdName();

            if ("music.GetAutoChangeMusicConfig".equals(cmd)) {
                if (success) {
                    AutoChangeMusicConfigResult cm = (AutoChangeMusicConfigResult) result;
                    // The protocol result is turned into the config entity and kept for the
                    // settings page and for later setting replies.
                    AutoChangeMusicConfig acc = AutoChangeMusicConfig
                            .createConfig(cm);
                    autoChangeConfig = acc;
                    net_unavailable_tip_group.setVisibility(View.GONE);
                    // When the feature is off, only the tip is shown. The dialog is closed here
                    // because no further request follows on this path.
                    if (acc.open == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_CLOSE) {
                        changeMusicTipLayout.setVisibility(View.VISIBLE);
                        change_music_group.setVisibility(View.GONE);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } else {
                        changeMusicTipLayout.setVisibility(View.GONE);
                        change_music_group.setVisibility(View.VISIBLE);
                        // The local database copy is shown first. requestMusicList then asks the
                        // server with the stored list version.
                        refreshMusicList();
                        requestMusicList();
                    }
                } else {
                    // Every failure closes the dialog. Code 130 shows the retry group in place of
                    // both content groups; any other code is shown in a toast.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    int resultCode = si.getResultCode();
                    if (resultCode == 130) {
                        net_unavailable_tip_group
                                .setVisibility(View.VISIBLE);
                        changeMusicTipLayout.setVisibility(View.GONE);
                        change_music_group.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(PhoneApplication.getInstance(),
                                "获取自动换歌配置失败，错误码为" + resultCode + "，请稍后重试",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if ("music.GetChangeMusicList".equals(cmd)) {
                if (success) {
                    LongItemsMessage response = (LongItemsMessage) result;
                    long hasDiff = response.getFirst();
                    // A first value of 1 reloads the rows from the database; any other value keeps
                    // them as they are.
                    if (hasDiff == 1) {
                        refreshMusicList();
                    }
                }
                Account a = account.getAccount();
                a.getUserId();
                // Sent whether or not the list request succeeded, so the loading dialog still
                // closes through the GetCenterFileIdListOfRadio reply.
                PhoneCommands.sendGetCenterFileIdList(a, 0, -2);
            } else if ("music.SetAutoChangeMusicProp"
                    .equals(cmd)) {
                if (success) {
                    // The new on/off value is read back from the request's openFlag extra. Turning
                    // the feature on asks for the list again; turning it off only swaps the
                    // layouts.
                    Integer open = (Integer) request.getExtra("openFlag");
                    autoChangeConfig.open = open;
                    if (autoChangeConfig.open == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_CLOSE) {
                        changeMusicTipLayout.setVisibility(View.VISIBLE);
                        change_music_group.setVisibility(View.GONE);
                    } else {
                        changeMusicTipLayout.setVisibility(View.GONE);
                        change_music_group.setVisibility(View.VISIBLE);
                        requestMusicList();
                    }
                }
            } else if ("music.SetAutoChangeMusicMannerProp"
                    .equals(cmd)) {
                if (success) {
                    Integer mannerId = (Integer) request
                            .getExtra("changeMusicManner");
                    autoChangeConfig.changeMusicManner = mannerId;
                    requestMusicList();
                }
            } else if ("music.SetAutoDownloadMusicNetProp"
                    .equals(cmd)) {
                if (success) {
                    Integer downloadNetFlag = (Integer) request
                            .getExtra("downloadMusicNet");
                    autoChangeConfig.downloadManner = downloadNetFlag;
                    requestMusicList();
                }
            } else if ("music.SetAutoChangeMusicRadioIdProp"
                    .equals(cmd)) {
                if (success) {
                    @SuppressWarnings("unchecked")
                    ArrayList<AutoChangeMusicConfig.SimpleRadioInfo> radios = (ArrayList<AutoChangeMusicConfig.SimpleRadioInfo>) request.getExtra("sriList");
                    autoChangeConfig.radioList = radios;
                    requestMusicList();
                }
            } else if ("music.SetAutoChangeMusicNumProp"
                    .equals(cmd)) {
                if (success) {
                    Integer at = (Integer) request
                            .getExtra("changeMusicManner");
                    Integer num = (Integer) request.getExtra("changeMusicNum");
                    // A manner value of 1 writes the random-mode count; any other value writes the
                    // radio-mode count.
                    if (at == 1) {
                        autoChangeConfig.randomChangeMusicNum = num;
                    } else {
                        autoChangeConfig.radioChangeMusicNum = num;
                    }
                    requestMusicList();
                }
            } else if ("music.SetAutoChangeMusicFreqProp"
                    .equals(cmd)) {
                if (success) {
                    Integer at = (Integer) request
                            .getExtra("changeMusicManner");
                    Integer freq = (Integer) request.getExtra("changeMusicFreq");
                    // The same manner test picks between the random and radio frequency fields.
                    if (at == 1) {
                        autoChangeConfig.randomChangeMusicFreq = freq;
                    } else {
                        autoChangeConfig.radioChangeMusicFreq = freq;
                    }
                    requestMusicList();
                }
            }
        }
    };

    /**
     * Keeps its own copy of the rows and synchronizes on that list in every access. setData
     * replaces the contents, and getData returns a new list, so callers can loop over it without
     * holding the lock.
     */
    class MusicListAdapter extends BaseAdapter {
        private ArrayList<ChangeMusicFileInfo> items = new ArrayList<ChangeMusicFileInfo>();

        @Override
        public int getCount() {
            synchronized (items) {
                return items.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return getFileInfo(position);
        }

        public ChangeMusicFileInfo getFileInfo(int position) {
            synchronized (items) {
                return items.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row view and its ViewHolder, stored under lv_item_tag_key. All per-row
            // state is set again on each call, so a recycled view does not keep the previous row's
            // look.
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(ChangeMusicListActivity.this)
                        .inflate(R.layout.change_music_list_item, null);
                convertView.setTag(R.id.lv_item_tag_key, vh);
                vh.collectIcon = (ImageView) convertView
                        .findViewById(R.id.change_collect_iv);
                vh.nameText = (TextView) convertView
                        .findViewById(R.id.name_tv);
                vh.singerText = (TextView) convertView
                        .findViewById(R.id.singer_tv);
                vh.playFlagIcon = (ImageView) convertView
                        .findViewById(R.id.play_flag_iv);
                vh.statusText = (TextView) convertView
                        .findViewById(R.id.status_tv);
                vh.itemView = convertView;
                // The collect icon carries its ViewHolder as a plain tag, and onClick reads
                // fileInfo from it. Since fileInfo is reset on every bind, a recycled icon always
                // acts on the row it currently shows.
                vh.collectIcon.setOnClickListener(ChangeMusicListActivity.this);
                vh.collectIcon.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag(R.id.lv_item_tag_key);
            }
            ChangeMusicFileInfo info = null;
            synchronized (items) {
                info = items.get(position);
            }
            String name = info.getSongName();
            vh.nameText.setText(CommonUtils.defaultIfBlank(name, "unknown"));
            name = info.getSinger();
            vh.singerText.setText(CommonUtils.defaultIfBlank(name, "unknown"));
            vh.fileInfo = info;
            int status = info.getStatus();
            int flag = info.getCmFileSyncFlag();
            // Both are hidden first, and exactly one of them is shown again by the sync-flag test
            // below.
            vh.statusText.setVisibility(View.GONE);
            vh.collectIcon.setVisibility(View.GONE);
            int fileId = info.getFileId();
            Resources res = getResources();
            int nameColor = 0;
            int singerColor = 0;
            // The row matching playingFileId gets the playing colours and the animated flag, which
            // runs only while playing is true.
            if (fileId == playingFileId) {
                nameColor = res.getColor(R.color.color_music_name_playing);
                singerColor = res.getColor(R.color.color_singer_playing);
                vh.nameText.setTextColor(nameColor);
                vh.singerText.setTextColor(singerColor);
                vh.playFlagIcon.setVisibility(View.VISIBLE);
                // Assumes the play-flag image's drawable is an AnimationDrawable.
                AnimationDrawable ad = (AnimationDrawable) vh.playFlagIcon
                        .getDrawable();
                if (playing) {
                    ad.start();
                } else {
                    ad.stop();
                }
            } else {
                nameColor = res.getColor(R.color.font_color_black);
                singerColor = res.getColor(R.color.color_singer_not_playing);
                vh.nameText.setTextColor(nameColor);
                vh.singerText.setTextColor(singerColor);
                vh.playFlagIcon.setVisibility(View.GONE);
            }
            // Rows not synced by the remote show their download status text. Synced rows show the
            // collect icon instead, filled when their ID is in collectedMap.
            if (flag != 1) {
                String statusText = getStatusText(status);
                vh.statusText.setVisibility(View.VISIBLE);
                vh.statusText.setText(statusText);
            } else {// 已经被遥控器同步过了
                vh.collectIcon.setVisibility(View.VISIBLE);
                Integer fid = Integer.valueOf(fileId);
                if (collectedMap.containsKey(fid)) {
                    vh.collectIcon
                            .setImageResource(R.drawable.list_collect_icon_normal);
                } else {
                    vh.collectIcon
                            .setImageResource(R.drawable.list_collect_icon_no);
                }
            }
            return convertView;
        }

        /**
         * Null and empty input both leave the list empty; the redraw is triggered outside the
         * lock.
         */
        public void setData(List<ChangeMusicFileInfo> list) {
            synchronized (items) {
                if (list == null || list.size() == 0) {
                    items.clear();
                } else {
                    items.clear();
                    items.addAll(list);
                }
            }
            notifyDataSetChanged();
        }

        public ArrayList<ChangeMusicFileInfo> getData() {
            synchronized (items) {
                return new ArrayList<ChangeMusicFileInfo>(items);
            }
        }

    }

    /**
     * Is held twice for each row: by the row view under lv_item_tag_key and by the collect icon as
     * its plain tag.
     */
    class ViewHolder {
        public ChangeMusicFileInfo fileInfo;
        public ImageView playFlagIcon;
        public TextView nameText;
        public TextView singerText;
        public View itemView;
        public TextView statusText;
        public ImageView collectIcon;
    }

    /**
     * 获取状态文字
     */
    private String getStatusText(int status) {
        // Turns a status code into label text. Codes 4 and 5 both read 已暂停, and an unlisted code
        // is shown as its number; for example, status 9 shows "9".
        String statusText = String.valueOf(status);
        if (status == 1) {

            statusText = "未下载";

        } else if (status == 6) {
            statusText = "已取消";
        } else if (status == 3) {
            statusText = "下载失败";
        } else if (status == 2) {
            statusText = "正在下载";
        } else if (status == 7) {
            statusText = "待同步";
        } else if (status == 5
                || status == 4) {
            statusText = "已暂停";
        }
        return statusText;
    }

    @Override
    protected void releaseListeners() {
        // Undoes every registration made in onAccountReady, using the same command names and
        // listener objects.
        super.releaseListeners();
        MusicSyncTask.removeListener(this);
        AbstractDownloadTask.removeListener(fileStatusListener);
        ServerResultDispatcher uiListener = MessageDispatcher.getInstance()
                .getResultManager();
        uiListener.removeUiHandler(
                "music.GetAutoChangeMusicConfig",
                configListener);
        uiListener.removeUiHandler("music.GetChangeMusicList",
                configListener);
        uiListener.removeUiHandler(
                "music.SetAutoChangeMusicProp", configListener);
        uiListener.removeUiHandler(
                "music.SetAutoChangeMusicMannerProp",
                configListener);
        uiListener.removeUiHandler(
                "music.SetAutoDownloadMusicNetProp",
                configListener);
        uiListener.removeUiHandler(
                "music.SetAutoChangeMusicRadioIdProp",
                configListener);
        uiListener.removeUiHandler(
                "music.SetAutoChangeMusicNumProp",
                configListener);
        uiListener.removeUiHandler(
                "music.SetAutoChangeMusicFreqProp",
                configListener);

        CenterResultDispatcher ctocResultServer = CenterResultDispatcher
                .getInstance();
        ctocResultServer.removeListener(
                "music.GetCenterFileIdListOfRadio", ctocListener);
        ctocResultServer
                .removeListener("music.GetPlayInfo",
                        ctocListener);
        ctocResultServer.removeListener("music.PlayMusicNotify",
                ctocListener);
        ctocResultServer.removeListener("music.CollectMusic",
                ctocListener);
        ctocResultServer.removeListener(
                "music.CancelCollectMusic", ctocListener);
        ctocResultServer.removeListener(
                "music.GetCollectMusicList", ctocListener);
        ctocResultServer
                .removeListener(
                        "music.NotifyFinishDownloadChangeMusicListMusic",
                        ctocListener);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Any dialog still open is closed before a new one is shown, so only one loading dialog is
        // on screen; the config request then starts the same chain as on first load.
        if (viewId == R.id.net_unavailable_tip_group) { // 重新获取配置
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = DialogUtil.createProgressDialog(this,
                    true);
            loadingDialog.show();
            ServerRequests.getAutoChangeMusicConfig(account.getAccount());
        } else if (viewId == R.id.jump_set_tv) {// 跳转设置页面
            // Unlike the title button, this opens the settings page without the config extra.
            Intent intent = new Intent(this, SetAutoChangeMusicActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.sync_music_tv) {// 同步已下载的歌曲
            syncMusicFiles();
        } else if (viewId == R.id.change_collect_iv) {// 收藏
            // The holder comes from the icon's plain tag, which getView sets.
            ViewHolder vh = (ViewHolder) v.getTag();
            Integer fileId = vh.fileInfo.getFileId();
            // An already collected song is cancelled at once without a dialog. Otherwise the
            // collect dialog is shown and stays until the CollectMusic reply.
            if (collectedMap.containsKey(fileId)) {
                ArrayList<Integer> ids = new ArrayList<Integer>();
                ids.add(fileId);
                PhoneCommands.sendCancelCollectMusic(account.getAccount(), -2, null, ids);
            } else {
                if (collectDialog != null && collectDialog.isShowing()) {
                    collectDialog.dismiss();
                }
                collectDialog = DialogUtil.createProgressDialog(this, true);
                collectDialog.show();
                PhoneCommands.sendCollectMusic(account.getAccount(), -2, "", vh.fileInfo.getFileId());
            }
        } else if (viewId == R.id.update_change_music_tv) {
            // 以新的版本号重新获取自动换歌列表
            long uid = account.getAccount().getUserId();
            SharedPreferences sp = PhoneApplication.getInstance().getSharedPreferences(String.valueOf(uid),
                    Context.MODE_PRIVATE);
            long changeMusicListVersion = sp.getLong("change_music_list_ver", -1);
            // Asks with the stored version plus one: a stored 12 sends 13, and with nothing stored
            // -1 becomes 0. The reply goes to the GetChangeMusicList branch.
            ServerRequests.getChangeMusicList(account.getAccount(), changeMusicListVersion + 1);

        }
    }

    // 同步已下载的歌曲
    private void syncMusicFiles() {
        // Does nothing while a sync task exists; downloadTask is cleared only by the onSuccess,
        // onCancel or onFail callbacks with value 2.
        if (downloadTask == null) {
            // 获取待同步且本地文件已存在的歌曲
            DatabaseManager database = account.getDbHelper();
            long userId = account.getAccount().getUserId();
            List<ChangeMusicFileInfo> syncList =
                    RadioDao.getPendingChangeMusicFiles(database);
            ArrayList<ChangeMusicFileInfo> filteredFiles =
                    new ArrayList<ChangeMusicFileInfo>();
            if (syncList != null && syncList.size() > 0) {
                for (int i = 0; i < syncList.size(); i++) {
                    ChangeMusicFileInfo file = syncList.get(i);
                    String localPath = file.makeSavePath(userId);
                    File f = new File(localPath);
                    // Only pending files whose save path exists and holds at least one byte are
                    // handed to the sync task.
                    if (f.exists() && f.length() > 0) {
                        filteredFiles.add(file);
                    }
                }
            }
            if (filteredFiles.size() > 0) {
                // The thread is created and given its MusicSyncTask before start is called.
                downloadTask = new SyncMediaThread(this, account);
                downloadTask.setListener(new MusicSyncTask(this, account, null,
                        null, filteredFiles, "ui.activity"));
                downloadTask.start();
            } else {
                // Shown when no pending file has a non-empty local copy.
                Toast.makeText(this, "没有自动换歌歌曲可同步", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onSuccess(int fileId, Object data) {
        // Only callbacks with value 2 are handled: the rows are reloaded and downloadTask is
        // cleared so that a new sync can start.
        if (fileId == 2) {
            refreshMusicList();
            downloadTask = null;
        }
    }

    @Override
    public void onCancel(int fileId, Object data) {
        // A cancelled sync is handled like a success: the rows are reloaded and the next sync is
        // allowed.
        if (fileId == 2) {
            refreshMusicList();
            downloadTask = null;
        }
    }

    @Override
    public void onFail(final int fileId, Object data, int errcode) {
        // A failed sync is handled the same way, and the error code is not used here.
        if (fileId == 2) {
            refreshMusicList();
            downloadTask = null;
        }
    }
}
