/*
 * Runs one upgrade pass on a background thread: it downloads a center APK and a phone APK when the
 * UpgradeInfo marks them newer, then pushes the center package to the center over a Wi-Fi hotspot
 * that the center is asked to open. run() blocks on a series of flag and lock pairs, and each pair
 * is released by a callback (the download listener, a center command reply, a Wi-Fi state event)
 * that sets the flag and calls notifyAll. Progress and state changes are posted as Message codes
 * to two Handlers bound to the constructing thread's Looper, which turn them into UpgradeListener
 * calls. transferPackage() moves the phone's Wi-Fi onto the hotspot, streams a length-prefixed
 * header and then the raw file over a socket, and reads the center's result code. Its finally
 * block restores the original network, Bluetooth and the center command channel, and asks the
 * center to turn the hotspot off. A static running flag makes a second start return at once while
 * a pass is in progress.
 */
package com.evvero.phone.upgrade;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

import app.messages.MessageTypes;
import app.protocol.MusicNotify;
import app.upgrade.UpgradeMessages;

import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.DownloadManager;
import com.evvero.download.DownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.ctoc.wifi.CenterAddressStore;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.FileUtil;
import com.evvero.util.HexUtils;
import com.evvero.util.NetworkStateManager;
import com.evvero.util.WifiConfigUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;

public class UpgradeThread extends Thread {
    /**
     * Shared by every instance: run() sets it on entry and clears it in its finally block, so a
     * second UpgradeThread started while one is running returns from run() immediately with no
     * listener callbacks.
     */
    public static boolean running = false;
    /**
     * centerFinished and centerResult form a handshake with transferListener: run() clears the
     * flag before queuing the center download, then waits on centerLock until the listener records
     * the final result code and notifies; -1 means no result yet.
     */
    private boolean centerFinished = false;
    private Object centerLock = new Object();
    private int centerResult = -1;
    /**
     * Same handshake as the center fields, used for the phone package download.
     */
    private boolean phoneFinished = false;
    private Object phoneLock = new Object();
    private int phoneResult = -1;
    /**
     * Filled by commandListener from the GetMemoryInfo reply; stays null if the reply failed or
     * could not be parsed, and transferPackage turns that into result 25. memoryInfoReady is set
     * under memoryInfoLock whatever the outcome, so the waiting thread always wakes.
     */
    private MessageTypes.LongMessage memoryInfo;
    private boolean memoryInfoReady = false;
    private Object memoryInfoLock = new Object();
    /**
     * Set when the music.GetWifiConfig reply arrives; the hotspot SSID and password below are
     * empty strings when the request failed.
     */
    private boolean wifiConfigReady = false;
    private Object wifiConfigLock = new Object();
    private String wifiApName;
    private String wifiApPassword;
    /**
     * wifiApEnableReady signals that the music.EnableWifiAp reply arrived; wifiApEnabled holds
     * whether its result was exactly 1.
     */
    private boolean wifiApEnableReady = false;
    private boolean wifiApEnabled = false;
    private Object wifiApEnableLock = new Object();
    /**
     * Set by scanReceiver under scanLock when a Wi-Fi scan-results broadcast arrives.
     */
    private boolean scanResultsReady = false;
    private Object scanLock = new Object();
    /**
     * networkConnected is set by networkListener on any Wi-Fi connection, not only the hotspot, so
     * after waiting the callers confirm the SSID separately.
     */
    private boolean networkConnected = false;
    private Object networkLock = new Object();
    /**
     * Set by networkListener when Wi-Fi disconnects; the cleanup path waits on it after leaving
     * the hotspot.
     */
    private boolean wifiDisconnected = false;
    private Object disconnectLock = new Object();
    /**
     * wifiApDisableReady signals the music.DisableWifiAp reply; wifiApDisabled holds whether its
     * result was 1 and is only logged.
     */
    private boolean wifiApDisableReady = false;
    private Object wifiApDisableLock = new Object();
    private boolean wifiApDisabled = false;
    private boolean socketConnected = false;
    private UpgradeInfo upgradeInfo;
    private PhoneAccountRuntime accountRuntime;
    private Context context;
    private UpgradeListener listener;
    /**
     * Created during construction with no Looper argument, so it binds to the constructing
     * thread's Looper (construction on a thread without one throws), and every listener callback
     * runs there. It carries the frequent progress updates posted through sendEvent; each
     * message's obj is an Object[] whose first element is the percentage.
     */
    private Handler eventHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            // 7 is center download progress, 10 is phone download progress and 17 is upload
            // progress; other codes are ignored.
            switch (msg.what) {
                case 7:
                    if (UpgradeThread.this.listener != null) {
                        Object[] args = (Object[]) msg.obj;
                        int percent = ((Integer) args[0]).intValue();
                        UpgradeThread.this.listener.onCenterDownloadProgress(percent);
                        return;
                    }
                    return;
                case 10:
                    if (UpgradeThread.this.listener != null) {
                        Object[] args = (Object[]) msg.obj;
                        int percent = ((Integer) args[0]).intValue();
                        UpgradeThread.this.listener.onPhoneDownloadProgress(percent);
                        return;
                    }
                    return;
                case 17:
                    if (UpgradeThread.this.listener != null) {
                        Object[] args = (Object[]) msg.obj;
                        int percent = ((Integer) args[0]).intValue();
                        UpgradeThread.this.listener.onTransferProgress(percent);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Receives the codes posted by sendState and maps them onto the listener: 1
     * onCenterDownloadStart, 6 onPhoneDownloadStart, 8 onCenterDownloadFinished, 9
     * onPhoneDownloadFinished, 11 onPhoneDownloadVerified, 13 onWifiApEnabling, 14
     * onWifiApEnabled, 16 onBluetoothEnabling, 18 onTransferBegin, 26 onTransferEnd, 28
     * onCenterPackageReady, 36 onPhonePackageReady, 100 onError; 7, 10 and 17 are progress as in
     * eventHandler. Codes that match no branch, such as 12, are dropped.
     */
    private Handler stateHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            // The nested negative tests work as a dispatch table: each "i != n" test that fails
            // lands in its else branch further down, where the callback for n is called.
            int i = msg.what;
            if (i == 1) {
                if (UpgradeThread.this.listener != null) {
                    UpgradeThread.this.listener.onCenterDownloadStart();
                }
            } else if (i != 6) {
                if (i == 7) {
                    if (UpgradeThread.this.listener != null) {
                        Object[] args = (Object[]) msg.obj;
                        int percent = ((Integer) args[0]).intValue();
                        UpgradeThread.this.listener.onCenterDownloadProgress(percent);
                    }
                } else if (i != 8) {
                    if (i != 9) {
                        if (i == 10) {
                            if (UpgradeThread.this.listener != null) {
                                Object[] args = (Object[]) msg.obj;
                                int percent = ((Integer) args[0]).intValue();
                                UpgradeThread.this.listener.onPhoneDownloadProgress(percent);
                            }
                        } else if (i != 11) {
                            if (i != 13) {
                                if (i != 14) {
                                    if (i != 16) {
                                        if (i != 17) {
                                            if (i != 18) {
                                                if (i != 26) {
                                                    if (i == 28) {
                                                        if (UpgradeThread.this.listener != null) {
                                                            Object[] args = (Object[]) msg.obj;
                                                            File file = (File) args[0];
                                                            UpgradeThread.this.listener.onCenterPackageReady(file);
                                                            return;
                                                        }
                                                        return;
                                                    } else if (i == 36) {
                                                        if (UpgradeThread.this.listener != null) {
                                                            Object[] args = (Object[]) msg.obj;
                                                            File file = (File) args[0];
                                                            UpgradeThread.this.listener.onPhonePackageReady(file);
                                                            return;
                                                        }
                                                        return;
                                                    } else if (i == 100 && UpgradeThread.this.listener != null) {
                                                        Object[] args = (Object[]) msg.obj;
                                                        int errorCode = ((Integer) args[0]).intValue();
                                                        UpgradeThread.this.listener.onError(errorCode);
                                                        return;
                                                    } else {
                                                        return;
                                                    }
                                                } else if (UpgradeThread.this.listener != null) {
                                                    UpgradeThread.this.listener.onTransferEnd();
                                                    return;
                                                } else {
                                                    return;
                                                }
                                            } else if (UpgradeThread.this.listener != null) {
                                                UpgradeThread.this.listener.onTransferBegin();
                                                return;
                                            } else {
                                                return;
                                            }
                                        } else if (UpgradeThread.this.listener != null) {
                                            Object[] args = (Object[]) msg.obj;
                                            int value = ((Integer) args[0]).intValue();
                                            UpgradeThread.this.listener.onTransferProgress(value);
                                            return;
                                        } else {
                                            return;
                                        }
                                    } else if (UpgradeThread.this.listener != null) {
                                        UpgradeThread.this.listener.onBluetoothEnabling();
                                        return;
                                    } else {
                                        return;
                                    }
                                } else if (UpgradeThread.this.listener != null) {
                                    UpgradeThread.this.listener.onWifiApEnabled();
                                    return;
                                } else {
                                    return;
                                }
                            } else if (UpgradeThread.this.listener != null) {
                                UpgradeThread.this.listener.onWifiApEnabling();
                                return;
                            } else {
                                return;
                            }
                        } else if (UpgradeThread.this.listener != null) {
                            UpgradeThread.this.listener.onPhoneDownloadVerified();
                            return;
                        } else {
                            return;
                        }
                    } else if (UpgradeThread.this.listener != null) {
                        UpgradeThread.this.listener.onPhoneDownloadFinished();
                        return;
                    } else {
                        return;
                    }
                } else if (UpgradeThread.this.listener != null) {
                    UpgradeThread.this.listener.onCenterDownloadFinished();
                    return;
                } else {
                    return;
                }
            } else if (UpgradeThread.this.listener != null) {
                UpgradeThread.this.listener.onPhoneDownloadStart();
            }
        }
    };
    /**
     * Registered with AbstractDownloadTask before each package download and removed once that
     * download reports a final code. It tells the two packages apart by URL, so both downloads
     * share this one listener.
     */
    private HandlerRegistry transferListener = new HandlerRegistry() {
        long startTime = new Date().getTime();
        long lastTime = this.startTime;

        @Override // com.evvero.download.HandlerRegistry
        public void onResult(int resultCode, TransportMessage message) {
            // Results whose URL matches neither package URL are ignored.
            if (message.url != null && (message.url.equals(UpgradeThread.this.upgradeInfo.centerPkgUrl) || message.url.equals(UpgradeThread.this.upgradeInfo.phonePkgUrl))) {
                // Codes 2002 and 2001 are passed over and 2003 carries progress. Any other code is
                // final: the listener unregisters itself, stores the code and wakes run(), which
                // accepts only 2004 as success.
                if (message.url.equals(UpgradeThread.this.upgradeInfo.centerPkgUrl) && resultCode != 2002) {
                    if (resultCode == 2003) {
                        // The multiplication happens first, in long arithmetic, to keep integer
                        // precision: 1536000 of 3072000 bytes gives 153600000 / 3072000 = 50.
                        int percent = (int) ((message.downloaded * 100L) / message.totalLength);
                        UpgradeThread.this.sendEvent(7, new Object[]{Integer.valueOf(percent)});
                    } else if (resultCode != 2001) {
                        AbstractDownloadTask.removeListener(UpgradeThread.this.transferListener);
                        synchronized (UpgradeThread.this.centerLock) {
                            UpgradeThread.this.centerFinished = true;
                            UpgradeThread.this.centerResult = resultCode;
                            UpgradeThread.this.centerLock.notifyAll();
                        }
                    }
                }
                // Same handling for the phone package, which reports progress as code 10 and wakes
                // the phone wait.
                if (message.url.equals(UpgradeThread.this.upgradeInfo.phonePkgUrl) && resultCode != 2002) {
                    if (resultCode == 2003) {
                        int percent = (int) ((message.downloaded * 100L) / message.totalLength);
                        this.lastTime = this.startTime;
                        UpgradeThread.this.sendEvent(10, new Object[]{Integer.valueOf(percent)});
                    } else if (resultCode != 2001) {
                        AbstractDownloadTask.removeListener(UpgradeThread.this.transferListener);
                        synchronized (UpgradeThread.this.phoneLock) {
                            UpgradeThread.this.phoneFinished = true;
                            UpgradeThread.this.phoneResult = resultCode;
                            UpgradeThread.this.phoneLock.notifyAll();
                        }
                    }
                }
            }
        }
    };
    /**
     * One listener serves four center commands, routed by the reply's command name. Every branch
     * sets its ready flag and calls notifyAll under the matching lock even when the command
     * failed, so the waiting thread in transferPackage resumes once any reply is delivered and
     * reads the outcome from the fields set just before.
     */
    private CenterResultListener commandListener = new CenterResultListener() {
        @Override // com.evvero.phone.ctoc.handler.CenterResultListener
        public void onCenterResult(ToCenterMsg request, CenterMsg reply, boolean toCenterSucc, Object commandResult) {
            String cmd = reply.getCmd();
            if (cmd.equals("GetMemoryInfo")) {
                // Only a zero return code with a payload is parsed; a parse failure is logged and
                // leaves memoryInfo unchanged.
                if (reply.getRetCode() == 0 && reply.getData() != null) {
                    try {
                        UpgradeThread.this.memoryInfo = MessageTypes.LongMessage.parseFrom(reply.getData());
                    } catch (Exception e) {
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log("upgrade", 2, "handle cmd " + cmd + " failed");
                        }
                    }
                }
                synchronized (UpgradeThread.this.memoryInfoLock) {
                    UpgradeThread.this.memoryInfoReady = true;
                    UpgradeThread.this.memoryInfoLock.notifyAll();
                }
            } else if (cmd.equals("music.GetWifiConfig")) {
                // commandResult is cast to this command's response type only when toCenterSucc is
                // true; on failure the empty strings make transferPackage return 25.
                if (toCenterSucc) {
                    MusicNotify.GetWifiConfigResponse wifiConfig = (MusicNotify.GetWifiConfigResponse) commandResult;
                    UpgradeThread.this.wifiApName = wifiConfig.getSsid();
                    UpgradeThread.this.wifiApPassword = wifiConfig.getPassword();
                } else {
                    UpgradeThread.this.wifiApName = "";
                    UpgradeThread.this.wifiApPassword = "";
                }
                synchronized (UpgradeThread.this.wifiConfigLock) {
                    UpgradeThread.this.wifiConfigReady = true;
                    UpgradeThread.this.wifiConfigLock.notifyAll();
                }
            } else if (cmd.equals("music.EnableWifiAp")) {
                if (toCenterSucc) {
                    MusicNotify.EnableWifiApResponse enableReply = (MusicNotify.EnableWifiApResponse) commandResult;
                    // The hotspot counts as enabled only when the reply's result is exactly 1; a
                    // failed send counts as not enabled.
                    UpgradeThread.this.wifiApEnabled = enableReply.getResult() == 1;
                } else {
                    UpgradeThread.this.wifiApEnabled = false;
                }
                synchronized (UpgradeThread.this.wifiApEnableLock) {
                    UpgradeThread.this.wifiApEnableReady = true;
                    UpgradeThread.this.wifiApEnableLock.notifyAll();
                }
            } else if (cmd.equals("music.DisableWifiAp")) {
                if (toCenterSucc) {
                    MusicNotify.DisableWifiApResponse disableReply = (MusicNotify.DisableWifiApResponse) commandResult;
                    UpgradeThread.this.wifiApDisabled = disableReply.getResult() == 1;
                } else {
                    UpgradeThread.this.wifiApDisabled = false;
                }
                synchronized (UpgradeThread.this.wifiApDisableLock) {
                    UpgradeThread.this.wifiApDisableReady = true;
                    UpgradeThread.this.wifiApDisableLock.notifyAll();
                }
            }
        }
    };
    /**
     * Forwards NetworkStateManager Wi-Fi events to the connect and disconnect handshakes and
     * ignores mobile data events. It is added just before each wait and removed after it.
     */
    private NetworkStateManager.NetworkStateListener networkListener = new NetworkStateManager.NetworkStateListener() {
        @Override // com.evvero.util.NetworkStateManager.NetworkStateListener
        public void onWifiDisconnected() {
            synchronized (UpgradeThread.this.disconnectLock) {
                UpgradeThread.this.wifiDisconnected = true;
                UpgradeThread.this.disconnectLock.notifyAll();
            }
        }

        @Override // com.evvero.util.NetworkStateManager.NetworkStateListener
        public void onWifiConnected() {
            synchronized (UpgradeThread.this.networkLock) {
                UpgradeThread.this.networkConnected = true;
                UpgradeThread.this.networkLock.notifyAll();
            }
        }

        @Override // com.evvero.util.NetworkStateManager.NetworkStateListener
        public void onMobileDisconnected() {
        }

        @Override // com.evvero.util.NetworkStateManager.NetworkStateListener
        public void onMobileConnected() {
        }
    };
    /**
     * Flags the arrival of a Wi-Fi scan-results broadcast and wakes anything waiting on scanLock;
     * other actions are ignored.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.wifi.SCAN_RESULTS")) {
                synchronized (UpgradeThread.this.scanLock) {
                    UpgradeThread.this.scanResultsReady = true;
                    UpgradeThread.this.scanLock.notifyAll();
                }
            }
        }
    };

    /**
     * The listener methods are called only from eventHandler and stateHandler, so they run on the
     * Looper thread those handlers were bound to, not on the upgrade thread.
     */
    public interface UpgradeListener {
        void onBluetoothEnabling();

        void onCenterDownloadFinished();

        void onCenterDownloadProgress(int i);

        void onCenterDownloadStart();

        void onCenterPackageReady(File file);

        void onError(int i);

        void onPhoneDownloadFinished();

        void onPhoneDownloadProgress(int i);

        void onPhoneDownloadStart();

        void onPhoneDownloadVerified();

        void onPhonePackageReady(File file);

        void onTransferBegin();

        void onTransferEnd();

        void onTransferProgress(int i);

        void onWifiApEnabled();

        void onWifiApEnabling();
    }

    /**
     * The handler fields are created as part of construction, so this must run on a thread with a
     * Looper. The UpgradeInfo decides which packages run() fetches and supplies the center version
     * code sent with the upload.
     */
    public UpgradeThread(Context context, PhoneAccountRuntime accountRuntime, UpgradeInfo upgradeInfo) {
        this.context = context;
        this.accountRuntime = accountRuntime;
        this.upgradeInfo = upgradeInfo;
        setName("UpgradeThread");
    }

    /**
     * Set this before start(); with no listener, every state and progress message is consumed
     * without effect.
     */
    public void setListener(UpgradeListener l) {
        this.listener = l;
    }

    /**
     * Removing queued messages with the same code first means at most one update per code waits in
     * the queue, so the fast upload loop cannot flood the handler and the newest percentage
     * replaces an undelivered older one.
     */
    private void sendEvent(int what, Object[] data) {
        this.eventHandler.removeMessages(what);
        Message msg = this.eventHandler.obtainMessage();
        msg.what = what;
        msg.obj = data;
        this.eventHandler.sendMessage(msg);
    }

    /**
     * Same coalescing as sendEvent, but on stateHandler: a repeated state code replaces one that
     * is still queued.
     */
    private void sendState(int what, Object[] data) {
        this.stateHandler.removeMessages(what);
        Message msg = this.stateHandler.obtainMessage();
        msg.what = what;
        msg.obj = data;
        this.stateHandler.sendMessage(msg);
    }

    /**
     * Drives the whole pass: download each needed package and wait for it, then upload the center
     * package if there is one and report the outcome. Every early return still reaches the finally
     * that clears running.
     */
    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        if (!running) {
            running = true;
            try {
                int centerHasNewer = this.upgradeInfo.centerHasNewer;
                String centerPkgUrl = this.upgradeInfo.centerPkgUrl;
                int phoneHasNewer = this.upgradeInfo.phoneHasNewer;
                String phonePkgUrl = this.upgradeInfo.phonePkgUrl;
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("upgrade", 2, "centerHasNewer is:" + centerHasNewer + ",centerPkgUrl is:" + centerPkgUrl + ",phoneHasNewer is:" + phoneHasNewer + ",phonePkgUrl is:" + phonePkgUrl);
                }
                // Pauses all DownloadManager tasks before the package downloads are queued.
                DownloadManager.getInstance().pauseAll();
                String upgradeDir = FileUtil.getUpgradeDir();
                // State 1 reaches onCenterDownloadStart on every pass, even when no center package
                // is needed.
                sendState(1, null);
                File centerFile;
                // A center package is fetched only when centerHasNewer is exactly 1 and the URL is
                // not blank; otherwise centerFile stays null and no upload happens.
                if (centerHasNewer == 1 && centerPkgUrl != null && centerPkgUrl.trim().length() > 0) {
                    // The file name embeds the version code, so code 42 gives upgradeDir +
                    // EvveRoCenter_42.apk. An earlier download of the same version is therefore
                    // found by the exists() check and reused without being downloaded or checked
                    // again.
                    String fileName = "EvveRoCenter_" + this.upgradeInfo.centerVersionCode + ".apk";
                    String pkgPath = upgradeDir + fileName;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("upgrade", 2, "pkgPath is:" + pkgPath);
                    }
                    centerFile = new File(pkgPath);
                    if (!centerFile.exists()) {
                        // The listener is registered before the task is queued, so no result from
                        // this download can arrive unseen.
                        this.transferListener.registerHandlerClass(DownloadTask.class);
                        AbstractDownloadTask.addListener(this.transferListener);
                        sendState(6, null);
                        // Cleared before addTask so that a completion reported immediately by the
                        // download thread is not overwritten afterwards.
                        this.centerFinished = false;
                        DownloadManager.getInstance().addTask(centerPkgUrl, pkgPath, "upgrade", 30720L, null);
                        // Blocks the upgrade thread until transferListener reports a final code;
                        // an interrupt ends the wait early, and centerResult then holds whatever
                        // it held before.
                        synchronized (this.centerLock) {
                            try {
                                while (!this.centerFinished) {
                                    this.centerLock.wait();
                                }
                            } catch (InterruptedException e) {
                            }
                        }
                        // Only 2004 counts as a finished download; any other final code reports
                        // onError(2) and ends the pass, skipping the phone package.
                        if (this.centerResult != 2004) {
                            sendState(100, new Object[]{2});
                            return;
                        }
                        sendState(8, null);
                        centerFile = new File(pkgPath);
                    }
                } else {
                    centerFile = null;
                }
                File phoneFile;
                // The phone package follows the same steps as the center one, using the
                // EvveRoPhone_ prefix, the phone URL and phoneLock; a failed download reports
                // onError(3).
                if (phoneHasNewer == 1 && phonePkgUrl != null && phonePkgUrl.trim().length() > 0) {
                    String fileName = "EvveRoPhone_" + this.upgradeInfo.phoneVersionCode + ".apk";
                    String pkgPath = upgradeDir + fileName;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("upgrade", 2, "pkgPath is:" + pkgPath);
                    }
                    phoneFile = new File(pkgPath);
                    if (!phoneFile.exists()) {
                        this.transferListener.registerHandlerClass(DownloadTask.class);
                        AbstractDownloadTask.addListener(this.transferListener);
                        sendState(9, null);
                        this.phoneFinished = false;
                        DownloadManager.getInstance().addTask(phonePkgUrl, pkgPath, "upgrade", 30720L, null);
                        synchronized (this.phoneLock) {
                            try {
                                while (!this.phoneFinished) {
                                    this.phoneLock.wait();
                                }
                            } catch (InterruptedException e) {
                            }
                        }
                        if (this.phoneResult != 2004) {
                            sendState(100, new Object[]{3});
                            return;
                        }
                        sendState(11, null);
                        phoneFile = new File(pkgPath);
                    }
                } else {
                    phoneFile = null;
                }
                // The upload runs only when there is a center package. If it returns 1, the ready
                // states follow; any other code goes to onError and the phone package is not
                // announced. With only a phone package, state 36 is sent directly, and with
                // neither package the result is onError(1000).
                if (centerFile != null) {
                    int transferRet = transferPackage(centerFile);
                    if (transferRet != 1) {
                        sendState(100, new Object[]{Integer.valueOf(transferRet)});
                    } else {
                        sendState(28, new Object[]{phoneFile});
                        if (phoneFile != null) {
                            sendState(36, new Object[]{phoneFile});
                        }
                    }
                } else if (phoneFile != null) {
                    sendState(36, new Object[]{phoneFile});
                } else {
                    sendState(100, new Object[]{1000});
                }
            } finally {
                running = false;
            }
        }
    }

    /**
     * Pushes the center package to the center and returns a result code: 1 or the center's own
     * code from its reply, or a local failure code (20 Bluetooth off, 25 missing memory info or
     * hotspot credentials, 26 too little space, 35 hotspot not enabled, 50 Wi-Fi not turned on, 56
     * hotspot not joined, 70 socket or protocol failure). Returns before the inner try leave the
     * network untouched; every return from the inner try runs the restore block.
     */
    private int transferPackage(File centerFile) {
        sendState(16, null);
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // If Bluetooth is off, a long toast saying Bluetooth is unavailable is posted to
        // stateHandler's Looper thread, since a Toast needs one, and 20 is returned before any
        // lock is taken.
        if (!adapter.isEnabled()) {
            this.stateHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    Toast.makeText(UpgradeThread.this.context, "蓝牙不可用", Toast.LENGTH_LONG).show();
                }
            });
            return 20;
        }
        CenterResultDispatcher resultDispatcher = CenterResultDispatcher.getInstance();
        WifiManager wm = (WifiManager) this.context.getSystemService("wifi");
        int centerNetId = -1;
        int originNetId = -1;
        boolean connectedCenterWifiAp = false;
        String originNetName = null;
        // A partial wake lock and a Wi-Fi lock (high-performance mode on API 12 and later) keep
        // the CPU and radio up for the whole transfer; the outermost finally releases both.
        PowerManager pm = (PowerManager) this.context.getSystemService("power");
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.evvero.phone.sync.SyncCenterVersionWakeLock");
        WifiManager.WifiLock wfl = wm.createWifiLock(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? WifiManager.WIFI_MODE_FULL_HIGH_PERF : WifiManager.WIFI_MODE_FULL, "com.evvero.phone.sync.SyncCenterVersionWifiLock");
        try {
            wl.acquire();
            wfl.acquire();
            DownloadManager.getInstance().pauseAll();
            resultDispatcher.addListener("GetMemoryInfo", this.commandListener);
            // Cleared before sending, so the wait below ends only on this request's reply. It has
            // no timeout and ends only when the reply reaches commandListener or the thread is
            // interrupted.
            this.memoryInfoReady = false;
            PhoneCommands.sendGetMemoryInfo(this.accountRuntime.getAccount());
            synchronized (this.memoryInfoLock) {
                try {
                    while (!this.memoryInfoReady) {
                        this.memoryInfoLock.wait();
                    }
                } catch (InterruptedException e) {
                }
            }
            // Each listener is removed as soon as its reply is in, so later replies to the same
            // command are not routed here.
            resultDispatcher.removeListener("GetMemoryInfo", this.commandListener);
            if (this.memoryInfo == null) {
                return 25;
            }
            // Worked case: 262144000 bytes available leaves exactly 209715200 after the 52428800
            // reserve and passes, while one byte less returns 26. The first test handles values
            // below the reserve before the subtraction is checked.
            long memoryRest = this.memoryInfo.getAvailableSize();
            // the center needs at least 250 MB free
            if (52428800L > memoryRest || memoryRest - 52428800L < 209715200L) {
                return 26;
            }
            resultDispatcher.addListener("music.GetWifiConfig", this.commandListener);
            // State 12 matches no branch in stateHandler, so the listener sees nothing for this
            // step.
            sendState(12, null);
            this.wifiConfigReady = false;
            PhoneCommands.sendGetWifiConfig(this.accountRuntime.getAccount());
            synchronized (this.wifiConfigLock) {
                try {
                    while (!this.wifiConfigReady) {
                        this.wifiConfigLock.wait();
                    }
                } catch (InterruptedException e) {
                }
            }
            resultDispatcher.removeListener("music.GetWifiConfig", this.commandListener);
            // A missing or blank SSID or password returns 25; this includes the empty strings set
            // when the request failed.
            if (this.wifiApName == null || this.wifiApName.trim().length() == 0 || this.wifiApPassword == null || this.wifiApPassword.trim().length() == 0) {
                return 25;
            }
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("upgrade", 2, "wifiApName is:" + this.wifiApName);
            }
            // result starts as success, and each failing step overwrites it before returning. The
            // finally below reads it to decide whether to ask the center to restart its upgrade
            // app.
            int result = 1;
            try {
                sendState(13, null);
                resultDispatcher.addListener("music.EnableWifiAp", this.commandListener);
                this.wifiApEnableReady = false;
                PhoneCommands.sendEnableWifiAp(this.accountRuntime.getAccount());
                synchronized (this.wifiApEnableLock) {
                    try {
                        while (!this.wifiApEnableReady) {
                            this.wifiApEnableLock.wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }
                resultDispatcher.removeListener("music.EnableWifiAp", this.commandListener);
                // A refused or failed enable returns 35; the finally still runs and still sends
                // music.DisableWifiAp.
                if (!this.wifiApEnabled) {
                    result = 35;
                    return result;
                }
                sendState(14, null);
                // The center message dispatcher is closed and paused before the phone leaves its
                // current network; onPauseFinish in the finally resumes it.
                CenterMsgDispatcher.getInstance().onClose();
                CenterMsgDispatcher.getInstance().requestPause();
                boolean ret = true;
                // A getWifiState() of 1 is WIFI_STATE_DISABLED. Only a disabled radio is switched
                // on here; other states, such as enabling, fall through to the polling below.
                if (wm.getWifiState() == 1) {
                    ret = wm.setWifiEnabled(true);
                }
                if (!ret) {
                    result = 50;
                    return result;
                }
                // Polls every 100 ms for at most 60 tries, about six seconds, for the radio to
                // report enabled; if it is still off the result is 50.
                int count = 0;
                boolean wifiEnabled = wm.isWifiEnabled();
                while (!wifiEnabled && count < 60) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                    wifiEnabled = wm.isWifiEnabled();
                    count++;
                }
                if (!wifiEnabled) {
                    result = 50;
                    return result;
                }
                // The current network id and SSID are saved so the finally can reconnect to them.
                // getNetworkId gives -1 when there is no current network, and that selects the
                // other cleanup branch.
                WifiInfo originWifiInfo = wm.getConnectionInfo();
                if (originWifiInfo != null) {
                    originNetId = originWifiInfo.getNetworkId();
                    originNetName = originWifiInfo.getSSID();
                    // getSSID may return the name wrapped in double quotes, so both the raw and
                    // the quoted form count as already being on the hotspot; any other network is
                    // disconnected.
                    if (this.wifiApName != null && originNetName != null && !originNetName.equals(this.wifiApName) && !originNetName.equals("\"" + this.wifiApName + "\"")) {
                        wm.disconnect();
                    }
                }
                System.currentTimeMillis();
                System.currentTimeMillis();
                System.currentTimeMillis();
                this.networkConnected = false;
                boolean centerReady = false;
                int configCount = 0;
                // Up to five attempts, 500 ms apart, to get a network id for the hotspot: a saved
                // entry for the SSID is updated, otherwise a new one is added. When add or update
                // returns -1, the id already in tmpConfig is used instead. At this point
                // centerReady only means that an id was obtained.
                while (!centerReady && configCount < 5) {
                    WifiConfiguration tmpConfig = WifiConfigUtil.createOpenConfig(this.wifiApName, this.wifiApPassword);
                    WifiConfiguration configuration = WifiConfigUtil.findConfiguredNetwork(wm, this.wifiApName);
                    // Status 0 is WifiConfiguration.Status.CURRENT, and protocol bits 0 and 1 are
                    // WPA and RSN in WifiConfiguration.Protocol. The very high priority ranks the
                    // hotspot entry above other saved networks.
                    tmpConfig.status = 0;
                    tmpConfig.priority = 999900;
                    tmpConfig.allowedProtocols.set(1);
                    tmpConfig.allowedProtocols.set(0);
                    if (configuration == null) {
                        centerNetId = wm.addNetwork(tmpConfig);
                        if (centerNetId == -1) {
                            centerNetId = tmpConfig.networkId;
                        }
                    } else {
                        tmpConfig.networkId = configuration.networkId;
                        centerNetId = wm.updateNetwork(tmpConfig);
                        if (centerNetId == -1) {
                            centerNetId = tmpConfig.networkId;
                        }
                    }
                    configCount++;
                    centerReady = centerNetId != -1;
                    if (!centerReady && configCount < 5) {
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                // Rechecks the live connection: on some other network it disconnects, and if
                // already on the hotspot it marks the hotspot ready.
                WifiInfo currentWifiInfo = wm.getConnectionInfo();
                if (currentWifiInfo != null) {
                    String currentNetName = currentWifiInfo.getSSID();
                    if (this.wifiApName != null && currentNetName != null && !currentNetName.equals(this.wifiApName) && !currentNetName.equals("\"" + this.wifiApName + "\"")) {
                        wm.disconnect();
                    } else if (this.wifiApName != null && currentNetName != null && (currentNetName.equals(this.wifiApName) || currentNetName.equals("\"" + this.wifiApName + "\""))) {
                        centerReady = true;
                    }
                }
                connectedCenterWifiAp = false;
                if (centerNetId != -1) {
                    boolean enableOk = false;
                    int connectCount = 0;
                    // Up to ten rounds, each enabling the hotspot entry (disabling the others),
                    // saving, reconnecting and waiting up to 30 s for a Wi-Fi connection event, so
                    // the worst case is about five minutes. The loop ends early only when
                    // enableNetwork succeeded and the SSID check confirms the hotspot, because the
                    // event fires for any network.
                    while ((!centerReady || !enableOk || !connectedCenterWifiAp) && connectCount < 10) {
                        connectCount++;
                        enableOk = wm.enableNetwork(centerNetId, true);
                        // reconnect is requested only when both enabling and saving the
                        // configuration succeeded; otherwise the round just waits.
                        if (enableOk && wm.saveConfiguration()) {
                            wm.reconnect();
                        }
                        // The flag is reset and the listener added before the lock is taken, and
                        // the wait is skipped if the event has already come, so a connection
                        // reported in between is not missed.
                        this.networkConnected = false;
                        NetworkStateManager nsm = NetworkStateManager.getInstance();
                        nsm.addListener(this.networkListener);
                        synchronized (this.networkLock) {
                            try {
                                if (!this.networkConnected) {
                                    this.networkLock.wait(30000L);
                                }
                            } catch (InterruptedException e) {
                            }
                        }
                        nsm.removeListener(this.networkListener);
                        connectedCenterWifiAp = WifiConfigUtil.isConnectedToSsid(this.context, this.wifiApName);
                        centerReady = connectedCenterWifiAp;
                    }
                }
                // No network id, or ten rounds without reaching the hotspot, returns 56.
                if (!centerReady) {
                    result = 56;
                    return result;
                }
                // After a one-second settle the SSID is checked again, and a dropped connection
                // also returns 56.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
                connectedCenterWifiAp = WifiConfigUtil.isConnectedToSsid(this.context, this.wifiApName);
                if (!connectedCenterWifiAp) {
                    result = 56;
                    return result;
                }
                Socket crumbSocket = null;
                // pkgLen is the divisor for the progress percentage; readBytes counts the bytes
                // actually written.
                long pkgLen = centerFile.length();
                long readBytes = 0L;
                SocketInterrupter interrupter = null;
                try {
                    crumbSocket = new Socket();
                    crumbSocket.setReuseAddress(true);
                    // Reads time out after 30 s and the connect itself after 30 s; the fixed
                    // address and port go through CenterAddressStore.dialAddress.
                    crumbSocket.setSoTimeout(30000);
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("upgrade", 2, "sendBufferSize is:" + crumbSocket.getSendBufferSize());
                    }
                    crumbSocket.connect(CenterAddressStore.dialAddress("192.168.43.1", 41000), 30000);
                    this.socketConnected = true;
                    // The interrupter closes this socket from stateHandler's thread after 480000
                    // ms (8 minutes), which makes a blocked write throw and gives result 70. It is
                    // cancelled once the file has been streamed, so the wait for the center's
                    // reply is bounded only by the 30 s read timeout.
                    interrupter = new SocketInterrupter();
                    interrupter.bind(Thread.currentThread(), crumbSocket);
                    // closes the socket if the transfer hangs
                    this.stateHandler.removeCallbacks(interrupter);
                    this.stateHandler.postDelayed(interrupter, 480000L);
                    // Progress 0 is sent before any data, so the listener is told the upload has
                    // started.
                    sendEvent(17, new Object[]{Integer.valueOf(0)});
                    OutputStream os = crumbSocket.getOutputStream();
                    long fileLen = centerFile.length();
                    UpgradeMessages.UploadRequest requestHeader = new UpgradeMessages.UploadRequest();
                    requestHeader.setLength(fileLen);
                    requestHeader.setVersionCode(this.upgradeInfo.centerVersionCode);
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("upgrade", 2, "begin upload pkg,version code is:" + this.upgradeInfo.centerVersionCode + ",path is:" + centerFile.getAbsolutePath() + ",file len is:" + centerFile.length());
                    }
                    // Frame layout: a four-byte big-endian length of the serialized UploadRequest,
                    // then the request bytes, then the raw file. For example, a 12-byte header
                    // gives a 16-byte frame. The header carries the file length and the center
                    // version code.
                    byte[] buffer = requestHeader.toByteArray();
                    byte[] frame = new byte[buffer.length + 4];
                    HexUtils.writeIntBigEndian(frame, 0, buffer.length);
                    System.arraycopy(buffer, 0, frame, 4, buffer.length);
                    os.write(frame);
                    os.flush();
                    FileInputStream is = null;
                    BufferedInputStream bufferedInputStream = null;
                    try {
                        is = new FileInputStream(centerFile);
                        bufferedInputStream = new BufferedInputStream(is);
                        // The file is copied in 102400-byte chunks, with a flush and a progress
                        // event after each. A 1024000-byte package takes ten chunks and reports
                        // 10, 20 and so on up to 100.
                        byte[] readBuffer = new byte[102400];
                        while (true) {
                            int len = bufferedInputStream.read(readBuffer);
                            if (len == -1) {
                                break;
                            }
                            os.write(readBuffer, 0, len);
                            readBytes += len;
                            os.flush();
                            sendEvent(17, new Object[]{Integer.valueOf((int) ((double) readBytes / pkgLen * 100.0))});
                        }
                    } finally {
                        // The interrupter is cancelled and both file streams are closed even if
                        // reading or writing threw; close failures are swallowed.
                        if (interrupter != null) {
                            this.stateHandler.removeCallbacks(interrupter);
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                        if (bufferedInputStream != null) {
                            try {
                                bufferedInputStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    // Both upload states are posted after the last byte is written, in this order,
                    // before the reply is read.
                    sendState(18, null);
                    sendState(26, null);
                    InputStream responseStream = crumbSocket.getInputStream();
                    // The reply uses the same framing as the request: a four-byte big-endian
                    // length, then a serialized UploadResponse whose result becomes this method's
                    // return value. A stream that ends early, or a negative length, gives 70.
                    byte[] lenBuffer = readResponse(responseStream, 4);
                    if (lenBuffer == null) {
                        result = 70;
                    } else {
                        int resultLen = HexUtils.readIntBigEndian(lenBuffer, 0);
                        // A negative length is rejected here because readResponse would pass it as
                        // the initial capacity to the ByteArrayOutputStream constructor, which
                        // throws.
                        byte[] resultBuffer = resultLen < 0 ? null : readResponse(responseStream, resultLen);
                        if (resultBuffer == null) {
                            result = 70;
                        } else {
                            result = UpgradeMessages.UploadResponse.parseFrom(resultBuffer).getResult();
                        }
                    }
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("upgrade", 2, "transport media fail,path is:" + centerFile.length(), e);
                    }
                    // Any exception during connect, upload or reply parsing maps to 70; this
                    // includes a socket closed by the interrupter and a read timeout.
                    result = 70;
                } finally {
                    if (interrupter != null) {
                        this.stateHandler.removeCallbacks(interrupter);
                    }
                    // The downloaded package is deleted only after the center reported 1, so after
                    // a failed transfer the file stays and a later pass reuses it.
                    if (result == 1) {
                        centerFile.delete();
                    }
                    // The socket is closed and the thread pauses 500 ms before the network is
                    // restored in the finally below.
                    if (crumbSocket != null) {
                        try {
                            crumbSocket.close();
                            Thread.sleep(500L);
                        } catch (Exception e) {
                        }
                    }
                }
                // This return value is kept, because the finally below restores state but never
                // returns.
                return result;
            } finally {
                // give the phone its network and Bluetooth back and switch the center's hotspot off
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("upgrade", 2, "originNetId is:" + originNetId + ",originNetName is:" + originNetName + ",netId is:" + centerNetId + ",connectedCenterWifiAp is:" + connectedCenterWifiAp);
                }
                // The phone had a network before. If it is not back on it, the hotspot entry is
                // removed, the original id is re-enabled and reconnected, and the thread waits up
                // to 15 s for a connect event and then another 2 s. If it is already back on it,
                // the hotspot entry is only removed and the configuration saved.
                if (originNetId != -1) {
                    boolean connectedOriginNet = WifiConfigUtil.isConnectedToSsid(this.context, originNetName);
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("upgrade", 2, "connectedOriginNet is:" + connectedOriginNet);
                    }
                    if (!connectedOriginNet) {
                        this.networkConnected = false;
                        if (centerNetId != -1) {
                            wm.removeNetwork(centerNetId);
                        }
                        wm.enableNetwork(originNetId, true);
                        wm.saveConfiguration();
                        wm.reconnect();
                        NetworkStateManager nsm = NetworkStateManager.getInstance();
                        nsm.addListener(this.networkListener);
                        synchronized (this.networkLock) {
                            try {
                                if (!this.networkConnected) {
                                    this.networkLock.wait(15000L);
                                }
                            } catch (InterruptedException e) {
                            }
                        }
                        nsm.removeListener(this.networkListener);
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                        }
                    } else if (centerNetId != -1) {
                        wm.removeNetwork(centerNetId);
                        wm.saveConfiguration();
                    }
                } else if (centerNetId != -1) {
                    // The phone had no network before. If it ended on the hotspot, it disconnects,
                    // drops the entry and waits up to 5 s for the disconnect event and then
                    // another 2 s; otherwise the entry is just removed. With centerNetId at -1
                    // nothing is touched.
                    if (connectedCenterWifiAp) {
                        wm.disconnect();
                        wm.removeNetwork(centerNetId);
                        wm.saveConfiguration();
                        this.wifiDisconnected = false;
                        NetworkStateManager nsm = NetworkStateManager.getInstance();
                        nsm.addListener(this.networkListener);
                        synchronized (this.disconnectLock) {
                            try {
                                if (!this.wifiDisconnected) {
                                    this.disconnectLock.wait(5000L);
                                }
                            } catch (InterruptedException e) {
                            }
                        }
                        nsm.removeListener(this.networkListener);
                        WifiInfo wifiInfo = wm.getConnectionInfo();
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log("upgrade", 2, "wifiInfo is:" + wifiInfo);
                        }
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        wm.removeNetwork(centerNetId);
                        wm.saveConfiguration();
                    }
                }
                // Bluetooth was on when transferPackage started, so this runs only if it went off
                // during the pass. It makes two enable attempts 300 ms apart, posts a long toast
                // on the main handler asking the user to turn it on in settings if both are
                // refused, then polls up to 60 times at 100 ms intervals for it to come up.
                if (!adapter.isEnabled()) {
                    try {
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                    }
                    if (!adapter.enable()) {
                        try {
                            Thread.sleep(300L);
                        } catch (InterruptedException e) {
                        }
                        if (!adapter.enable()) {
                            PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                                @Override // java.lang.Runnable
                                public void run() {
                                    Toast.makeText(UpgradeThread.this.context, "打开蓝牙失败，请到设置界面手动打开", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                    boolean bluetoothEnabled = adapter.isEnabled();
                    int retry = 0;
                    while (!bluetoothEnabled && retry < 60) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                        }
                        bluetoothEnabled = adapter.isEnabled();
                        retry++;
                    }
                }
                // the commands parked since the Wi-Fi switch (requestPause above) go out again, as
                // SyncMediaThread ends its transfer; shutdown stopped the dispatcher for good, and the
                // restart and hotspot-off commands below were never sent
                CenterMsgDispatcher.getInstance().onPauseFinish();
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
                // Results 70, 1000 and -24 also tell the center to restart its upgrade app. 1000
                // and -24 can come only from the center's reply, since no local step sets them.
                if (result == 70 || result == 1000 || result == -24) {
                    PhoneCommands.sendRestartUpgradeApp(this.accountRuntime.getAccount());
                }
                // The hotspot is turned off on every path through the inner try. As with the other
                // command waits there is no timeout; the flag is cleared and the listener added
                // before sending, so the reply cannot slip past.
                this.wifiApDisableReady = false;
                resultDispatcher.addListener("music.DisableWifiAp", this.commandListener);
                PhoneCommands.sendDisableWifiAp(this.accountRuntime.getAccount());
                synchronized (this.wifiApDisableLock) {
                    try {
                        while (!this.wifiApDisableReady) {
                            this.wifiApDisableLock.wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }
                resultDispatcher.removeListener("music.DisableWifiAp", this.commandListener);
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("upgrade", 2, "wifiApDisabled is:" + this.wifiApDisabled);
                }
            }
        } finally {
            // Releases both locks taken at the top. This outer finally also covers the early
            // returns 25 and 26, which skip the network restore.
            if (wl != null) {
                wl.release();
            }
            if (wfl != null) {
                wfl.release();
            }
        }
    }

    /**
     * Reads exactly length bytes, accumulating them, and returns null if the stream ends first. A
     * length of 0 returns an empty array without reading. Callers must not pass a negative length,
     * since Math.min(length, 4096) would give a negative initial capacity.
     */
    private static byte[] readResponse(InputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 4096));
        byte[] chunk = new byte[4096];
        int remaining = length;
        while (remaining > 0) {
            // Each read asks for no more than is still missing, so no bytes beyond this field are
            // consumed. For example, a length of 5000 reads up to 4096 bytes, then up to 904.
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n == -1) {
                return null;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Posted with a delay on stateHandler as a watchdog for the upload. When it fires it closes
     * the bound socket, which makes the upload thread's blocked socket call throw. ioThread is
     * kept only for its name in the log.
     */
    class SocketInterrupter implements Runnable {
        Thread ioThread;
        Socket socket;

        SocketInterrupter() {
        }

        @Override // java.lang.Runnable
        public void run() {
            if (this.socket != null) {
                try {
                    this.socket.close();
                } catch (IOException e) {
                }
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("upgrade", 2, "interrupt read operation,thread is:" + this.ioThread.getName());
                }
            }
        }

        /**
         * Must be called before the runnable is posted; with no socket bound, run does nothing.
         */
        public void bind(Thread ioThread, Socket socket) {
            this.ioThread = ioThread;
            this.socket = socket;
        }
    }
}
