/*
 * Joins the phone to a named Wi-Fi network, either blocking the caller or on a new thread with
 * results posted to a callback through a Handler. Both paths store the SSID, password and context
 * in the shared instance, cancel any task still running, then use a ConnectTask that first turns
 * Wi-Fi on and then adds or updates a saved configuration, enables it and waits for
 * NetworkStateManager to report a Wi-Fi connection. On failure errorCode holds 20 when Wi-Fi could
 * not be turned on, 24 when the network was not joined and 28 when the task was cancelled.
 */
package com.evvero.phone.ctoc.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.evvero.log.LogHelper;
import com.evvero.util.NetworkStateManager;
import com.evvero.util.WifiConfigUtil;

public class WifiConnector {
    private final String logTag = WifiManager.class.getSimpleName();

    private String ssid;
    private String password;
    /**
     * Last failure code, written by whichever task ran last; callbacks and the blocking log read
     * it from here, not from the task.
     */
    private int errorCode = 0;
    private WifiManager wifiManager;
    /**
     * Set by the listener when Wi-Fi connects and reset before each wait; if it is already true
     * when connectLock is taken, the wait is skipped.
     */
    private boolean connectedSignal = false;
    private Object connectLock = new Object();
    private boolean enabledSignal = false;
    private Object enableLock = new Object();
    private Context context;

    private ConnectTask connectTask;
    private static WifiConnector instance;

    public static WifiConnector getInstance() {
        if (instance == null) {
            instance = new WifiConnector();
        }
        return instance;
    }

    /**
     * 连接wifi网络
     */
    public void connectAsync(Context context, String ssid, String password, ConnectCallback callback) {
        // new Handler() binds to the calling thread's Looper, so the callback runs on the thread
        // that called connectAsync, which needs one.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.ssid = ssid;
        this.password = password;
        this.context = context;
        // A task still running is only flagged as cancelled; it stops at its next check of the
        // flag.
        if (connectTask != null) {
            connectTask.cancel();
            connectTask = null;
        }
        connectTask = new ConnectTask(callback, new Handler());
        new Thread(connectTask).start();
    }

    /**
     * Synchronized, so blocking joins run one at a time on their callers' threads; run() is not
     * used here, so the task stays in connectTask until the next call replaces it.
     */
    public synchronized boolean connectBlocking(Context context, String ssid, String password) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.ssid = ssid;
        this.password = password;
        this.context = context;
        boolean result = false;
        if (connectTask != null) {
            connectTask.cancel();
            connectTask = null;
        }
        ConnectTask connectTask = new ConnectTask(null, null);
        this.connectTask = connectTask;
        // connectNetwork is tried only if Wi-Fi was turned on, leaving errorCode as enableWifi set
        // it otherwise.
        if (connectTask.enableWifi(wifiManager) && connectTask.connectNetwork(wifiManager)) {
            result = true;
        }

        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, Log.VERBOSE, "connect wifi " + result + " mErrorCode is:" + errorCode);
        }
        return result;
    }

    /**
     * One join attempt; the task reads the SSID, password and context from the enclosing instance,
     * so a later call that changes them also changes what a task still running sees.
     */
    class ConnectTask implements Runnable {
        private boolean connected = false;
        /**
         * Set by cancel(); the enable poll, the retry loops and the wait check it between steps,
         * and a cancelled task returns false with code 28 or 24.
         */
        private boolean cancelled = false;
        //添加或更新配置后得到的目标AP网络ID
        private int networkId = -1;
        //wifi连接之前当前ap的networkId
        private int currentNetworkId = -1;
        /**
         * 当前连接的SSID
         */
        private String currentSsid = null;
        private ConnectCallback callback;

        /**
         * Null for blocking joins, where no callback is posted.
         */
        Handler handler;

        public ConnectTask(ConnectCallback callback, Handler handler) {
            this.handler = handler;
            this.callback = callback;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            cancelled = false;
            boolean enabled = enableWifi(wifiManager);
            if (!enabled) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onConnectFailed(errorCode);
                        }
                    });
                }
            } else {
                boolean connected = connectNetwork(wifiManager);
                if (!connected) {
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onConnectFailed(errorCode);
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onConnected();
                            }
                        });
                    }
                }
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(logTag, Log.VERBOSE, "mErrorCode is:" + errorCode);
                }
                // Clears the shared reference only if no newer task has replaced it.
                if (connectTask == this) {
                    connectTask = null;
                }
            }
        }

        /**
         * Turns Wi-Fi on if it is off, then polls isWifiEnabled every 100 ms up to 100 times,
         * about 10 s; returns false with 20 when the request is refused or the poll runs out, and
         * with 28 when cancelled.
         */
        public boolean enableWifi(WifiManager wifiManager) {

            boolean enabled;
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(logTag, Log.VERBOSE, "calling enableWifi()");
            }
            int state = wifiManager.getWifiState();
            // Only the disabled state triggers a request; a state such as enabling is just polled.
            if (state == WifiManager.WIFI_STATE_DISABLED) {
                boolean ret = wifiManager.setWifiEnabled(true);
                if (!ret) {
                    errorCode = 20;
                    enabled = false;
                    return enabled;
                }
            }
            enabled = wifiManager.isWifiEnabled();
            int i = 0;
            while (!enabled && i < 100 && !cancelled) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                i += 1;
                enabled = wifiManager.isWifiEnabled();
            }
            if (cancelled) {
                errorCode = 28;
                enabled = false;
                return enabled;
            }
            if (!enabled) {
                errorCode = 20;
                enabled = false;
                return enabled;
            }
            return true;
        }

        public boolean connectNetwork(WifiManager wifiManager) {
            //判断已连接网络
            WifiInfo connectedWifi = wifiManager.getConnectionInfo();
            if (connectedWifi != null) {
                currentNetworkId = connectedWifi.getNetworkId();
                currentSsid = connectedWifi.getSSID();
                //判断是否已连接指定网络
                if (ssid != null && currentSsid != null && !(currentSsid.equals(ssid) || currentSsid.equals("\"" + ssid + "\""))) {
                    wifiManager.disconnect();
                }
            }
            long connectWifiStart = System.currentTimeMillis();
            connectedSignal = false;
            // networkId starts at -1 in each new task, so the configuring loop always runs at
            // least once unless cancelled.
            boolean apFound = networkId != -1;
            int tryCount = 0;
            // Up to 5 attempts, 500 ms apart, to get a network id: a WPA configuration when a
            // password is given, else an open one; a network already saved under the SSID is
            // updated in place, otherwise a new one is added.
            while (!apFound && tryCount < 5 && !cancelled) {
                //创建指定网络配置
                WifiConfiguration specifiedWifiConfiguration;
                if (!TextUtils.isEmpty(password)) {
                    specifiedWifiConfiguration = WifiConfigUtil.createConfig(ssid, password, WifiConfigUtil.WifiCipherType.WIFICIPHER_WPA, false);
                } else {
                    specifiedWifiConfiguration = WifiConfigUtil.createConfig(ssid, password, WifiConfigUtil.WifiCipherType.WIFICIPHER_NOPASS, true);
                }
                //判断新配置的网络是否已保存
                WifiConfiguration savedWifiConfiguration = WifiConfigUtil.findConfiguredNetwork(wifiManager, ssid);
                specifiedWifiConfiguration.status = WifiConfiguration.Status.CURRENT;
                // The configuration is marked current and given a high priority, with both WPA and
                // RSN protocols allowed.
                specifiedWifiConfiguration.priority = 999900;
                specifiedWifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                specifiedWifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                if (savedWifiConfiguration == null) {
                    //未保存则保存网络配置
                    networkId = wifiManager.addNetwork(specifiedWifiConfiguration);
                    // When add or update returns -1, the id already on the built configuration is
                    // used instead.
                    if (networkId == -1) {
                        networkId = specifiedWifiConfiguration.networkId;
                    }
                } else {
                    specifiedWifiConfiguration.networkId = savedWifiConfiguration.networkId;
                    networkId = wifiManager.updateNetwork(specifiedWifiConfiguration);
                    if (networkId == -1) {
                        networkId = specifiedWifiConfiguration.networkId;
                    }
                }

                tryCount++;
                apFound = networkId != -1;
                if (!apFound && tryCount < 5 && !cancelled) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                }
            }
            // Rechecks the current network after configuring: a connection elsewhere is dropped,
            // while already being on the target counts as found.
            WifiInfo currentWifi = wifiManager.getConnectionInfo();
            if (currentWifi != null) {
                currentNetworkId = currentWifi.getNetworkId();
                currentSsid = currentWifi.getSSID();
                //如果已连接一个网络,而且不是指定的网络,需要断开当前网络

                if (ssid != null && currentSsid != null && !(currentSsid.equals(ssid) || currentSsid.equals("\"" + ssid + "\""))) {
                    wifiManager.disconnect();
                } else if (ssid != null && currentSsid != null && (currentSsid.equals(ssid) || currentSsid.equals("\"" + ssid + "\""))) {
                    apFound = true;
                }

            }
            if (networkId != -1) {
                boolean isEnableNetwork = false;
                boolean connectVerified = false;
                int retryCount = 0;
                //连接失败时最多尝试2次
                while ((!apFound || !isEnableNetwork || !connectVerified || !connected) && retryCount < 2 && !cancelled) {
                    retryCount++;
                    isEnableNetwork = wifiManager.enableNetwork(networkId, true);
                    if (isEnableNetwork) {
                        // reconnect() is called only when enabling the network and saving the
                        // configuration both succeed.
                        if (wifiManager.saveConfiguration()) {
                            wifiManager.reconnect();
                        }
                    }
                    connectedSignal = false;
                    NetworkStateManager manager = NetworkStateManager.getInstance();
                    // The listener is registered only around each wait and removed afterwards.
                    manager.addListener(wifiStateListener);
                    synchronized (connectLock) {
                        //等待连接结果,超时时间为20s
                        try {
                            if (!connectedSignal && !cancelled) {
                                // Waits up to 20 s for onWifiConnected; since that signal names no
                                // network, the result is then checked with isConnectedToSsid.
                                connectLock.wait(20 * 1000);
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                    manager.removeListener(wifiStateListener);
                    //判断是否已连接
                    connected = WifiConfigUtil.isConnectedToSsid(context, ssid);
                    if (connected) {
                        apFound = true;
                        connectVerified = true;
                    } else {
                        apFound = false;
                        connectVerified = false;
                    }
                }
            }
            // Not found gives 24 and cancelled gives 28; otherwise, after a 1 s pause, the SSID is
            // checked once more and a mismatch gives 24.
            boolean result = true;
            if (!apFound) {
                errorCode = 24;
                result = false;
            } else if (cancelled) {
                errorCode = 28;
                result = false;
            } else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                connected = WifiConfigUtil.isConnectedToSsid(context, ssid);
                long connectWifiEnd = System.currentTimeMillis();
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(logTag, Log.VERBOSE, "connect wifi   cost time is:" + (connectWifiEnd - connectWifiStart) + ",connectedCenterWifiAp is:"
                            + connected);
                }
                if (!connected) {
                    errorCode = 24;
                    result = false;
                }
            }
            return result;
        }
    }


    /**
     * onWifiConnected wakes the wait in connectNetwork; onWifiDisconnected sets enabledSignal and
     * notifies enableLock.
     */
    private NetworkStateManager.NetworkStateListener wifiStateListener = new NetworkStateManager.NetworkStateListener() {

        @Override
        public void onWifiDisconnected() {
            synchronized (enableLock) {
                enabledSignal = true;
                enableLock.notifyAll();
            }
        }

        @Override
        public void onWifiConnected() {
            synchronized (connectLock) {
                connectedSignal = true;
                connectLock.notifyAll();
            }
        }

        @Override
        public void onMobileDisconnected() {

        }

        @Override
        public void onMobileConnected() {

        }
    };


    /**
     * Posted by connectAsync through its Handler; onConnectFailed receives errorCode as it stands
     * when the posted runnable runs.
     */
    public interface ConnectCallback {
        public void onConnectFailed(int errorCode);

        public void onConnected();
    }
}
