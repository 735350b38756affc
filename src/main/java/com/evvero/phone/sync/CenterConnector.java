/*
 * Runs the phone-side handshake with a center device on a background HandlerThread and reports
 * progress through dialogs and listeners on the main thread. The public start methods check their
 * guard flags and post a command to ConnectHandler. Its handleMessage sends one command at a time
 * through PhoneCommands and blocks on a lock until resultListener, registered with
 * CenterResultDispatcher, stores the reply and wakes it. The connect flow chains a permission and
 * version check, an app id and upgrade check, ICCID activation, an optional radio-list sync and a
 * scan for pending music, then posts a summary to the UI handler. startHandler must run before any
 * start method, and setCenterDevice before a connect or sync is handled.
 */
package com.evvero.phone.sync;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evvero.db.DatabaseManager;
import com.evvero.log.LogHelper;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.SetCenterPhoneNumActivity;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.download.DownloadUtils;
import com.evvero.phone.entity.ChangeMusicFileInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.upgrade.UpgradeInfo;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.UpgradeChecker;
import com.evvero.phone.util.VersionInfoUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.BackgroundTask;
import app.messages.BleProtocol;
import app.protocol.MusicNotify;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CenterConnector {
    
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile CenterConnector instance = null;
    /**
     * Shared static executor handed to UpgradeChecker.executeOnExecutor on every connect.
     */
    private static BackgroundTask.SerialExecutor lock = new BackgroundTask.SerialExecutor();
    
    /**
     * Read only by CommonUtils.getRadioListId in the connect and sync flows.
     */
    private Context context;
    /**
     * Supplies the account for every command and the database for RadioDao; it must be set before
     * CONNECT_MSG or SYNC_DATA_MSG is handled.
     */
    private PhoneAccountRuntime centerDevice;
    private HandlerThread handlerThread;
    private ConnectHandler connectHandler;
    /**
     * Set on the caller's thread when CONNECT_MSG is queued and cleared in that case's finally;
     * while true it drops repeat connects as well as disconnect, input and sync requests.
     */
    private boolean connectStarted = false;
    /**
     * Set by startDisconnectFlow or by a -3 reply in the connect flow, and cleared by
     * clearPermissionDenied or startHandler.
     */
    private boolean permissionDenied = false;
    /**
     * While true, startInputCenterPhoneNum and startSyncCenterData drop their requests; it is
     * cleared in the finally of INPUT_CENTER_PHONE_NUM_MSG.
     */
    private boolean inputPhoneNumStarted = false;
    private boolean syncStarted = false;
    
    /**
     * Each list is guarded by synchronizing on itself; the UI handler copies a snapshot before
     * calling listeners, so a callback may add or remove listeners without disturbing the loop.
     */
    private ArrayList<ConnectStateListener> stateListeners = new ArrayList<ConnectStateListener>();
    private ArrayList<SyncListener> syncListeners = new ArrayList<SyncListener>();
    
    private CenterConnector() {}
    
    public static CenterConnector getInstance() {
        if (instance == null) {
            synchronized(CenterConnector.class) {
                if (instance == null) {
                    instance = new CenterConnector();
                }
            }
        }
        return instance;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    
    /**
     * The contains check keeps one entry per listener, so repeated registration is harmless; null
     * is ignored.
     */
    public void addStateListener(ConnectStateListener l) {
        if (l == null) {
            return;
        }
        synchronized (stateListeners) {
            if (!stateListeners.contains(l)) {
                stateListeners.add(l);
            }
        }
    }
    
    public void removeStateListener(ConnectStateListener l) {
        if (l == null) {
            return;
        }
        synchronized (stateListeners) {
            stateListeners.remove(l);
        }
    }
    
    public void addSyncListener(SyncListener l) {
        if (l == null) {
            return;
        }
        synchronized(syncListeners) {
            if (!syncListeners.contains(l)) {
                syncListeners.add(l);
            }
        }
    }
    
    public void removeSyncListener(SyncListener l) {
        if (l == null) {
            return;
        }
        synchronized(syncListeners) {
            syncListeners.remove(l);
        }
    }
    
    /**
     * Each call builds a fresh HandlerThread and ConnectHandler, so the cancelled state from an
     * earlier stopHandler does not carry over. It also clears the connect, denial and sync flags
     * so that new requests can be queued.
     */
    public void startHandler() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("init", 2, "startHandler() is called");
        }
        
        this.connectStarted = false;
        this.permissionDenied = false;
        this.syncStarted = false;
        
        // should start the afterFirstConnectHandle thread.
        handlerThread = new HandlerThread("AfterFirstConnectHandleThread");
        handlerThread.start();
        connectHandler = new ConnectHandler(handlerThread.getLooper());
    }
    
    /**
     * Order matters: cancel first, so a flow woken by the interrupt sees cancelled and returns
     * before reading results; quit stops the looper after the current message; interrupt breaks a
     * wait() inside a blocking step. Nothing happens if startHandler never ran.
     */
    public void stopHandler() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("init", 2, "stopHandler() is called,mHandlerThread is:" + handlerThread);
        }
        if (handlerThread != null) {
            connectHandler.cancel();
            handlerThread.quit();
            handlerThread.interrupt();
        }
    }
    
    /**
     * The flag is set before sending, so a second call made before the handler runs is dropped
     * rather than queued.
     */
    public void startConnect() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("init", 2, "startConnect() is called,mStartConnect is:" + connectStarted);
        }
        if (!this.connectStarted) {
            Message m = connectHandler.obtainMessage(CONNECT_MSG);
            this.connectStarted = true;
            connectHandler.sendMessage(m);
        }
    }
    
    /**
     * shows the no-permission message once, until clearPermissionDenied() is called
     */
    public void startDisconnectFlow() {
        // Also skipped before PhoneApplication.initialized and while a connect is running; because
        // a -3 reply in the connect flow sets the same flag, that reply also suppresses this
        // message.
        if (PhoneApplication.initialized) {
            if (!connectStarted && !permissionDenied) {
                Message m = connectHandler.obtainMessage(DISCONNECT_MSG);
                permissionDenied = true;
                connectHandler.sendMessage(m);
            }
        }
    }
    
    public void clearPermissionDenied() {
        this.permissionDenied = false;
    }

    public void startInputCenterPhoneNum() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("init", 2, "startInputCenterPhoneNum() is called," +
                        "mStartConnect is:" + connectStarted +
                        ",mStartInputCenterPhoneNum is:" + inputPhoneNumStarted);
        }

        // Queued only once the application is initialized, no connect is running and no input
        // request is already pending.
        if (PhoneApplication.initialized) {
            if (!connectStarted && !inputPhoneNumStarted) {
                Message m = connectHandler.obtainMessage(INPUT_CENTER_PHONE_NUM_MSG);
                inputPhoneNumStarted = true;
                connectHandler.sendMessage(m);
            }
        }
    }
    
    public void startSyncCenterData() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("init", 2, "startSyncCenterData() is called," +
                    "mStartConnect is:" + connectStarted +
                    ",mStartInputCenterPhoneNum is:" + inputPhoneNumStarted +
                    ",mStartSyncCenterData is:" + syncStarted);
        }

        // Waits for connect and input to be idle too; a call made while any of the three flags is
        // set is dropped, not deferred.
        if (PhoneApplication.initialized) {
            if (!connectStarted && !inputPhoneNumStarted && !syncStarted) {
                Message m = connectHandler.obtainMessage(SYNC_DATA_MSG);
                syncStarted = true;
                connectHandler.sendMessage(m);
            }
        }
    }

    public boolean isConnectStarted() {
        return connectStarted;
    }
    
    public boolean isSyncStarted() {
        return syncStarted;
    }
    public void setCenterDevice(PhoneAccountRuntime centerDevice) {
        this.centerDevice = centerDevice;
    }
    
    /**
     * Commands handled by ConnectHandler on the background thread.
     */
    private static final int CONNECT_MSG = 1;
    private static final int DISCONNECT_MSG = 2;
    private static final int INPUT_CENTER_PHONE_NUM_MSG = 3;
    private static final int SYNC_DATA_MSG = 4;
    
    /**
     * These go to uiHandler, a different Handler, so values that coincide with the command codes
     * (1, 2 and 4) never collide.
     */
    private static final int SHOW_CONNECT_DLG_MSG = 1;
    private static final int HIDE_CONNECT_DLG_MSG = 2;
    private static final int SHOW_SYNC_DLG_MSG = 4;
    private static final int HIDE_SYNC_DLG_MSG = 5;
    private static final int SHOW_NO_USER_PERMISSION = 11;
    private static final int SHOW_SYNC_MUSIC_DLG = 6;
    /**
     * Runs on the HandlerThread, so its blocking waits never stall the main thread; each received
     * flag and its lock object form the handoff with resultListener for one command.
     */
    class ConnectHandler extends Handler {
        
        /**
         * Each received flag is written and read only under its own lock; the wait loops test it,
         * and resultListener sets it and calls notifyAll.
         */
        private boolean permissionDetected = false;
        private Object permissionLock = new Object();
        private CenterMsg detectResult;
        private BleProtocol.CenterAppIdResponse appIdResult;
        private BleProtocol.BooleanStringResult iccIdResult;
        private MusicNotify.GetCenterFileIdListOfRadioResponse fileIdResult;
        private boolean appIdReceived = false;
        private Object appIdLock = new Object();
        private boolean iccIdReceived = false;
        private Object iccIdLock = new Object();
        private boolean fileIdReceived = false;
        private Object fileIdLock = new Object();
        /**
         * Checked after each wait; when true the flow returns before reading any result, and the
         * finally blocks still run.
         */
        private boolean cancelled = false;
        
        public ConnectHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("init", 2, "InternalHandler.handleMessage() is called,what is:" + what);
            }
            switch (what) {
            case CONNECT_MSG:
                try {
                    // The dialog request is sent first; the results are cleared next, so a failed
                    // reply leaves null rather than data from an earlier run.
                    final Message m = uiHandler.obtainMessage(SHOW_CONNECT_DLG_MSG);
                    uiHandler.sendMessage(m);
                    detectResult = null;
                    appIdResult = null;
                    iccIdResult = null;
                    fileIdResult = null;
                    CenterResultDispatcher dis = CenterResultDispatcher.getInstance();
                    // Registered before the command is sent so a fast reply cannot arrive with no
                    // listener; the key must match the cmd string tested in resultListener.
                    dis.addListener("DetectUserPermissionAndVer", resultListener);
                    permissionDetected = false;
                    PhoneCommands.sendDetectUserPermissionAndVer(centerDevice.getAccount());
                    // The loop absorbs spurious wakeups. There is no timeout: only the reply or
                    // the interrupt from stopHandler ends the wait.
                    synchronized(permissionLock) {
                        // an interrupt ends the wait
                        try {
                            while (permissionDetected == false) {
                                permissionLock.wait();
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                    // Removed right after the wait so late or repeated replies to this command no
                    // longer overwrite the fields.
                    dis.removeListener("DetectUserPermissionAndVer", resultListener);
                    if (cancelled) {
                        return;
                    }
                    // Only return code 0 continues. -3 marks the denial and shows the
                    // version-mismatch dialog through SHOW_NO_USER_PERMISSION; any other nonzero
                    // code ends the flow with no message, and the finally still hides the connect
                    // dialog.
                    int ret = detectResult.getRetCode();
                    if (ret == -3) {
                        permissionDenied = true;
                        final Message noPermissionMsg = uiHandler.obtainMessage(SHOW_NO_USER_PERMISSION);
                        uiHandler.sendMessage(noPermissionMsg);
                        return;
                    } else if (ret != 0) {
                        return;
                    }
                    
                    // Same register, send, wait and remove pattern as the permission step; a
                    // failed reply leaves appIdResult null.
                    dis.addListener("GetCenterAppId", resultListener);
                    appIdReceived = false;
                    PhoneCommands.sendGetCenterAppId(centerDevice.getAccount());
                    synchronized(appIdLock) {
                        try {
                            while (appIdReceived == false) {
                                appIdLock.wait();
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                    dis.removeListener("GetCenterAppId", resultListener);
                    if (cancelled) {
                        return;
                    }
                    //判断手机端和控制器是否需要更新，并通知用户
                    UpgradeInfo upgradeInfo = VersionInfoUtil.getLocalUpgradeInfo(centerDevice.getAccount());
                    boolean needUpgrade = false;
                    if (null != appIdResult) {
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log("init", 2, "upgradeInfo is:" + upgradeInfo + ",phoneVersionCode is:" + 
                                    PhoneApplication.phoneVersionCode + ",centerVersionCode is:" + appIdResult.getVersion());
                        }
                        if (upgradeInfo != null) {
                            // needUpgrade turns true only when the stored info marks a newer phone
                            // or center build and isVersionGreater passes for the stored phone
                            // code against the running one, or for the stored center code against
                            // the version the center reported. With no app id reply it stays false
                            // and no checker starts.
                            if (upgradeInfo.phoneHasNewer == 1 || upgradeInfo.centerHasNewer == 1) {
                                String currentCenterVersion = appIdResult.getVersion();
                                needUpgrade = CommonUtils.isVersionGreater(
                                        upgradeInfo.phoneVersionCode, PhoneApplication.phoneVersionCode)
                                        || CommonUtils.isVersionGreater(
                                        upgradeInfo.centerVersionCode, currentCenterVersion);
                            }
                        }
                        
                        // A new UpgradeChecker per connect is handed to the shared static
                        // executor; the flow goes on to the ICCID query without reading anything
                        // back from it.
                        UpgradeChecker checker = new UpgradeChecker();
                        checker.executeOnExecutor(lock, centerDevice, appIdResult.getUpgradeType(),
                                CommonUtils.getCurrentConnectBtAddr(centerDevice.getAccount().getUserId(), "init"));
                    }
                    // The ICCID reply is stored only on success, so a failed query leaves
                    // iccIdResult null and skips activation.
                    dis.addListener("GetIccId", resultListener);
                    iccIdReceived = false;
                    PhoneCommands.sendQueryIccId(centerDevice.getAccount());
                    synchronized(iccIdLock) {
                        try {
                            while (iccIdReceived == false) {
                                iccIdLock.wait();
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                    dis.removeListener("GetIccId", resultListener);
                    if (cancelled) {
                        return;
                    }
                    if (iccIdResult != null) {
                        if (iccIdResult.isSuccess()) {
                            String iccId = iccIdResult.getValue();
                            if (LogHelper.isDebugEnabled()) {
                                LogHelper.log("init", 2, "iccId is:" + iccId);
                            }
                            // A value that is blank after trimming, such as "   ", is skipped; the
                            // untrimmed value is what gets sent to activateCenterSim.
                            if (iccId != null && iccId.trim().length() > 0) {
                                ServerRequests.activateCenterSim(centerDevice.getAccount(), iccIdResult.getValue());
                            }
                        } else {
                            if (LogHelper.isDebugEnabled()) {
                                LogHelper.log("init", 2, "not get iccid");
                            }
                        }
                    }
                    //判断控制中心的电话号码的标记位
                    if (detectResult.isFlagged()) {
                        // When the center flags its phone number, the flow opens the number-entry
                        // screen and returns here, skipping the radio sync and the music scan;
                        // without a top activity it just returns. The finally still runs.
                        BaseActivity activity = BaseActivity.getTopActivity();
                        if (activity != null) {
                            Intent intent = new Intent(activity, SetCenterPhoneNumActivity.class);
                            intent.putExtra("FromWhere", "FromFirstConnect");
                            activity.startActivity(intent);
                        }
                        return;
                    }
                    //判断是否需要获取默认电台列表的资源
                    long session = centerDevice.getAccount().getUserId();
                    // The key is per center address and lives in a preferences file named after
                    // the user id, so each account and center pair keeps its own first-connect
                    // marker.
                    String firstConnectKey = "sync_center_" + CenterMsgDispatcher.getInstance().getCenterAddress();
                    SharedPreferences prefs = PhoneApplication.getInstance().getSharedPreferences(String.valueOf(session), Context.MODE_PRIVATE);
                    boolean firstConnect = prefs.getBoolean(firstConnectKey, true);
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("init", 2, "firstConnect is:" + firstConnect);
                    }
                    // Defaults to true, so the first connect to a center always fetches the radio
                    // list; after that it is fetched only when the permission reply's isAck is
                    // true.
                    boolean requestSyncData = firstConnect;
                    if (!requestSyncData) {
                        requestSyncData = detectResult.isAck();
                    }
                    if (requestSyncData) {
                        dis.addListener("music.GetCenterFileIdListOfRadio", resultListener);
                        fileIdReceived = false;
                        int radioListId = CommonUtils.getRadioListId(context, session);
                        PhoneCommands.sendGetFileIdListOfRadioWithTarget(centerDevice.getAccount(), radioListId, -6);
                        synchronized(fileIdLock) {
                            try {
                                while (fileIdReceived == false) {
                                    fileIdLock.wait();
                                }
                            } catch (InterruptedException e) {
                            }
                        }
                        dis.removeListener("music.GetCenterFileIdListOfRadio", resultListener);
                        if (cancelled) {
                            return;
                        }
                        // The local database is synced only on a successful reply, which also
                        // cancels the listed downloads and clears the first-connect marker. A
                        // failed reply leaves the marker true, so the next connect fetches the
                        // list again.
                        if (fileIdResult != null) {
                            RadioDao.syncCenterRadioAndFileInfo(centerDevice.getDbHelper(),
                                    centerDevice.getAccount().getUserId(), -1, 
                                    fileIdResult.getRadios(), fileIdResult.getFiles());
                            RadioDao.syncChangeMusicAssoc(centerDevice.getDbHelper(), session, fileIdResult.getVersion(), fileIdResult.getAssocs());
                            DownloadUtils.cancelDownloadsByIds(fileIdResult.getDownloadIds());
                            // commit writes synchronously, which is acceptable here because this
                            // runs on the background thread.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(firstConnectKey, false);
                            editor.commit();
                        }
                    }
                    //判断是否需要导入音乐的资源。
                    if (!cancelled) {
                        // Reached on every path that is not cancelled and was not returned from
                        // earlier, including when the radio sync was skipped or failed.
                        ArrayList<RadioFileInfo> musicFiles = new ArrayList<RadioFileInfo>();
                        ArrayList<ChangeMusicFileInfo> changeMusicFiles = new ArrayList<ChangeMusicFileInfo>();
                        DatabaseManager dbManager = centerDevice.getDbHelper();
                        List<RadioFileInfo> info = RadioDao.getPendingDownloadFiles(dbManager);
                        List<String> fileMd5List = new ArrayList<String>();
                        if (info != null && info.size() > 0) {
                            int size = info.size();
                            for (int i = 0; i < size; i++) {
                                RadioFileInfo fileInfo = info.get(i);
                                String savePath = fileInfo.makeSavePath(session);
                                File file = new File(savePath);
                                // A pending file is offered only if its save path already exists
                                // with nonzero length; the md5s of those files are then used to
                                // find their radio groups.
                                if (file.exists() && file.length() > 0) {
                                    musicFiles.add(fileInfo);
                                    fileMd5List.add(fileInfo.getMd5());
                                }
                            }
                        }
                        ArrayList<MusicNotify.RadioFileGroup> radios = RadioDao.findRadiosByFileMd5s(dbManager, fileMd5List);
                        //判断自动切歌的资源是否需要被处理。资源已经下载完成，资源未过期。条件如下：
                        //1、自动获取时间不为－1
                        //2、自动获取时间距离现在未超过86400000毫秒
                        long changeMusicGetTime = prefs.getLong("auto_change_music_list_get_time", -1);
                        // A stored time of -1 counts as expired. Example: a time 10 hours ago
                        // (36,000,000 ms elapsed) is not expired; 86,400,000 ms or more, which is
                        // 24 hours, is expired. Only an unexpired list contributes change-music
                        // files.
                        boolean expired = changeMusicGetTime == -1 ? 
                                true : (System.currentTimeMillis() - changeMusicGetTime) < 86400000 ? false : true;
                        if (!expired) {
                            List<ChangeMusicFileInfo> changeMusicFileInfo = RadioDao.getPendingChangeMusicFiles(dbManager);
                            if (changeMusicFileInfo != null && changeMusicFileInfo.size() > 0) {
                                int size = changeMusicFileInfo.size();
                                for (int i = 0; i < size; i++) {
                                    ChangeMusicFileInfo fileInfo = changeMusicFileInfo.get(i);
                                    String savePath = fileInfo.makeSavePath(session);
                                    File file = new File(savePath);
                                    if (file.exists() && file.length() > 0) {
                                        changeMusicFiles.add(fileInfo);
                                    }
                                }
                            }
                        }
                        
                        // Example: two ready radio files and no change-music files still give
                        // true.
                        boolean needMusic = false;
                        if (musicFiles.size() > 0 || changeMusicFiles.size() > 0) {
                            needMusic = true;
                        }
                        final Message syncMusicDlgMsg = uiHandler.obtainMessage(SHOW_SYNC_MUSIC_DLG);
                        // The array order must match the casts in the SHOW_SYNC_MUSIC_DLG branch.
                        // This message is sent before the finally sends HIDE_CONNECT_DLG_MSG, so
                        // the main looper handles it first, while the connect dialog is still up.
                        syncMusicDlgMsg.obj = new Object[]{needUpgrade, upgradeInfo, needMusic, musicFiles, radios, changeMusicFiles};
                        uiHandler.sendMessage(syncMusicDlgMsg);
                        return;
                    }
                } catch (Exception e) {
                    // Any exception, such as a null result being read, ends the flow; it is logged
                    // only in debug mode, and the finally still clears the flag and hides the
                    // dialog.
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("init", 2, "connect center failed" + what, e);
                    }
                    return;
                } finally {
                    // Runs on every exit path. Clearing connectStarted lets startConnect queue
                    // again, and it also unblocks the input and sync requests.
                    CenterMsgDispatcher.getInstance().onPauseFinish();
                    connectStarted = false;
                    final Message hideConnectDlgMsg = uiHandler.obtainMessage(HIDE_CONNECT_DLG_MSG);
                    uiHandler.sendMessage(hideConnectDlgMsg);
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("init", 2, "mStartConnect is set false");
                    }
                }
                break;
            // Only forwards to the UI; the permissionDenied flag was already set by
            // startDisconnectFlow.
            case DISCONNECT_MSG:
            {
                Message noPermissionMsg = uiHandler.obtainMessage(SHOW_NO_USER_PERMISSION);
                uiHandler.sendMessage(noPermissionMsg);
                break;
            }
            case INPUT_CENTER_PHONE_NUM_MSG:
            {
                try {
                    // Opens the same screen with the same extra as the flagged-number path of the
                    // connect flow; nothing opens without a top activity.
                    if (cancelled) {
                        return;
                    }
                    BaseActivity activity = BaseActivity.getTopActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, SetCenterPhoneNumActivity.class);
                        intent.putExtra("FromWhere", "FromFirstConnect");
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("init", 2, "pupop input dlg failed", e);
                    }
                } finally {
                    inputPhoneNumStarted = false;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("init", 2, "mStartInputCenterPhoneNum is set false");
                    }
                }
                break;
            }
            case SYNC_DATA_MSG:
            {
                try {
                    // Only fileIdResult is reset. Unlike the connect path, this sync does not
                    // update the change-music associations or the first-connect marker.
                    fileIdResult = null;
                    final Message showSyncDlgMsg = uiHandler.obtainMessage(SHOW_SYNC_DLG_MSG);
                    uiHandler.sendMessage(showSyncDlgMsg);
                    CenterResultDispatcher dis = CenterResultDispatcher.getInstance();
                    dis.addListener("music.GetCenterFileIdListOfRadio", resultListener);
                    fileIdReceived = false;
                    long session = centerDevice.getAccount().getUserId();
                    int radioListId = CommonUtils.getRadioListId(context, session);
                    PhoneCommands.sendGetFileIdListOfRadioWithTarget(centerDevice.getAccount(), radioListId, -6);
                    synchronized(fileIdLock) {
                        try {
                            while (fileIdReceived == false) {
                                fileIdLock.wait();
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                    // The listener is removed in the finally instead of here, so it goes even when
                    // the sync fails or is cancelled.
                    if (cancelled) {
                        return;
                    }
                    if (fileIdResult != null) {
                        RadioDao.syncCenterRadioAndFileInfo(centerDevice.getDbHelper(),
                                centerDevice.getAccount().getUserId(), -1, 
                                fileIdResult.getRadios(), fileIdResult.getFiles());
                        DownloadUtils.cancelDownloadsByIds(fileIdResult.getDownloadIds());
                    }
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("init", 2, "sync center data failed", e);
                    }
                } finally {
                    // Always cleared, and the dialog always hidden, so a later
                    // startSyncCenterData can queue again.
                    CenterResultDispatcher.getInstance().removeListener("music.GetCenterFileIdListOfRadio", resultListener);
                    syncStarted = false;
                    final Message hideSyncDlgMsg = uiHandler.obtainMessage(HIDE_SYNC_DLG_MSG);
                    uiHandler.sendMessage(hideSyncDlgMsg);
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("init", 2, "mStartSyncCenterData is set false");
                    }
                }
                break;
            }
            default:
                break;
            }
        }
        
        /**
         * One-way. This handler is never reused; startHandler builds a new one.
         */
        public void cancel() {
            cancelled = true;
        }
        
        /**
         * Touched only on the main thread by uiHandler; each SHOW message builds a new dialog, and
         * each HIDE message dismisses the latest one if it is showing.
         */
        private CommonDialog connectDialog;
        private CommonDialog syncDialog;
        
        // showing the progress dialog.
        Handler uiHandler = new Handler(Looper.getMainLooper()) {
            // uiHandler is a field of ConnectHandler, so each startHandler brings a new uiHandler
            // with its own dialog fields.
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                // Without a top activity no dialog is built, but listeners still get
                // onConnectStart.
                if (what == SHOW_CONNECT_DLG_MSG) {
                    BaseActivity top = BaseActivity.getTopActivity();
                    if (top != null) {
                        connectDialog = new CommonDialog(top, R.style.CommonDialogStyle);
                        Resources resources = top.getResources();
                        String deviceName = resources.getString(R.string.device_name);
                        connectDialog.setTitleText(resources.getString(R.string.connect_device));
                        //设置ProgressDialog 是否可以按退进键取消
                        connectDialog.setCancelable(false);
                        connectDialog.setProgressVisibility(View.VISIBLE);
                        connectDialog.setMessage(resources.getString(R.string.device_connecting_tips));
                        //让ProgressDialog显示
                        connectDialog.show();
                    }
                    // Start and stop callbacks fire for every CONNECT_MSG run, including runs that
                    // return early, because the hide message is sent from the finally.
                    ArrayList<ConnectStateListener> list = new ArrayList<ConnectStateListener>();
                    synchronized(stateListeners) {
                        list.addAll(stateListeners);
                    }
                    int size = list.size();
                    for (int i=0;i<size;i++) {
                        list.get(i).onConnectStart();
                    }
                } else if (what == HIDE_CONNECT_DLG_MSG) {
                    ArrayList<ConnectStateListener> list = new ArrayList<ConnectStateListener>();
                    synchronized(stateListeners) {
                        list.addAll(stateListeners);
                    }
                    int size = list.size();
                    for (int i=0;i<size;i++) {
                        list.get(i).onConnectStop();
                    }
                    if (connectDialog != null && connectDialog.isShowing()) {
                        connectDialog.dismiss();
                    }
                } else if (what == SHOW_SYNC_DLG_MSG) {
                    // Every live activity that is not a MainActivity is finished; the last
                    // MainActivity found in getActivityRefs order hosts the dialog. Without one,
                    // only the toast and the listeners run.
                    BaseActivity topActivity = null;
                    List<WeakReference<BaseActivity>> refs = BaseActivity.getActivityRefs();
                    int size = refs.size();
                    for (int i = 0; i < size; i++) {
                        WeakReference<BaseActivity> ref = refs.get(i);
                        if (ref != null && ref.get() != null) {
                            BaseActivity activity = ref.get();
                            if (activity instanceof MainActivity) {
                                topActivity = (MainActivity) activity;
                            } else {
                                activity.finish();
                            }
                        }
                    }
                    if (topActivity != null) {
                        syncDialog = new CommonDialog(topActivity, R.style.CommonDialogStyle);
                        Resources resources = topActivity.getResources();
                        String deviceName = resources.getString(R.string.device_name);
                        syncDialog.setTitleText(resources.getString(R.string.sync_data));
                        //设置ProgressDialog 是否可以按退进键取消
                        syncDialog.setCancelable(false);
                        syncDialog.setProgressVisibility(View.VISIBLE);
                        syncDialog.setMessage(resources.getString(R.string.sync_data_tips));
                        //让ProgressDialog显示
                        syncDialog.show();
                    }
                    Toast.makeText(PhoneApplication.getInstance(), R.string.start_sync_data_from_device, Toast.LENGTH_LONG).show();
                    ArrayList<SyncListener> list = new ArrayList<SyncListener>();
                    synchronized (syncListeners) {
                        list.addAll(syncListeners);
                    }
                    int lsize = list.size();
                    for (int i = 0; i < lsize; i++) {
                        list.get(i).onSyncStart();
                    }
                } else if (what == HIDE_SYNC_DLG_MSG) {
                    ArrayList<SyncListener> list = new ArrayList<SyncListener>();
                    synchronized (syncListeners) {
                        list.addAll(syncListeners);
                    }
                    int lsize = list.size();
                    for (int i = 0; i < lsize; i++) {
                        list.get(i).onSyncStop();
                    }
                    if (syncDialog != null && syncDialog.isShowing()) {
                        syncDialog.dismiss();
                    }
                } else if (what == SHOW_NO_USER_PERMISSION) {
                    // Reached both from a -3 permission reply and from DISCONNECT_MSG.
                    UpgradeDialogHelper.showVersionMismatchDialog();
                } else if (what == SHOW_SYNC_MUSIC_DLG) {
                    // Unpacks the array in the order the connect flow built it.
                    Object[] objs = (Object[]) msg.obj;
                    boolean needUpgrade = (Boolean) objs[0];
                    UpgradeInfo upgradeInfo = (UpgradeInfo) objs[1];
                    boolean needMusic = (Boolean) objs[2];
                    ArrayList<RadioFileInfo> musicFiles = (ArrayList<RadioFileInfo>) objs[3];
                    ArrayList<MusicNotify.RadioFileGroup> radios = (ArrayList<MusicNotify.RadioFileGroup>) objs[4];
                    ArrayList<ChangeMusicFileInfo> changeMusicFiles = (ArrayList<ChangeMusicFileInfo>) objs[5];
                    // The music dialog takes priority; the upgrade screen starts only when there
                    // is no music to offer, even if needUpgrade is true.
                    if (needMusic) {
                        MusicSyncDialog.showSyncMusicDialog(centerDevice, musicFiles, radios, changeMusicFiles);
                    } else {
                        if (needUpgrade) {
                            UpgradeDialogHelper.startUpgradeActivity(upgradeInfo);
                        }
                    }
                }
            }
            
        };
        
        /**
         * Called by CenterResultDispatcher for each command this handler registered, then
         * dispatched on the cmd string. The permission reply is stored whatever success says,
         * because the flow reads its return code. The other replies are stored only on success, so
         * failure leaves the field null. In every case the received flag is set and notifyAll is
         * called, so a failed reply still releases the waiting flow.
         */
        private CenterResultListener resultListener = new CenterResultListener() {
            @Override
            public void onCenterResult(ToCenterMsg request, CenterMsg response,
                    boolean success, Object results) {
                String cmd = response.getCmd();
                if (cmd.equals("DetectUserPermissionAndVer")) {
                    synchronized(permissionLock) {
                        detectResult = response;
                        permissionDetected = true;
                        permissionLock.notifyAll();
                    }
                } else if (cmd.equals("GetCenterAppId")) {
                    synchronized(appIdLock) {
                        if (success) {
                            appIdResult = (BleProtocol.CenterAppIdResponse)results;
                        }
                        appIdReceived = true;
                        appIdLock.notifyAll();
                    }
                } else if (cmd.equals("GetIccId")) {
                    synchronized(iccIdLock) {
                        if (success) {
                            iccIdResult = (BleProtocol.BooleanStringResult)results;
                        }
                        iccIdReceived = true;
                        iccIdLock.notifyAll();
                    }
                } else if (cmd.equals("music.GetCenterFileIdListOfRadio")) {
                    synchronized(fileIdLock) {
                        if (success) {
                            fileIdResult = (MusicNotify.GetCenterFileIdListOfRadioResponse)results;
                        }
                        fileIdReceived = true;
                        fileIdLock.notifyAll();
                    }
                }
            }
        };
    }
    
    /**
     * Callbacks run on the main thread when the connect dialog is shown and hidden.
     */
    public interface ConnectStateListener {
        public void onConnectStart();
        public void onConnectStop();
    }
    
    /**
     * Triggered only by SYNC_DATA_MSG; the radio sync inside the connect flow does not call these.
     */
    public interface SyncListener {
        public void onSyncStart();
        public void onSyncStop();
    }
}
