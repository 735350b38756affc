/*
 * Registers the device with the XG push service on a background thread and reports the resulting
 * device token to the server for the current account. init must be called first: it creates the
 * wake lock, adds a built-in listener that reports the token after a successful registration, and
 * registers receivers for connectivity changes and the once-a-minute time tick. Connectivity
 * events and each tick call startRegisterXGPush, which starts a RegisterThread when none is
 * recorded and registration has not yet succeeded. That thread blocks until the SDK callback
 * arrives or three minutes pass, then notifies listeners and stores the outcome in the static
 * success flag. startReportDeviceToken and stopReportDeviceToken switch whether each tick also
 * retries the token report.
 */
package com.evvero.phone.ctos.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import com.evvero.log.LogHelper;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.util.NetStatusBroadcastReceiver;
import com.evvero.util.NetworkStateManager;
import com.evvero.util.NetworkUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;

public class PushRegistrar{
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PushRegistrar instance;
    private Context context;
    /**
     * Held by RegisterThread for the whole registration wait so the CPU stays awake, and released
     * in its finally block.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Guarded by synchronizing on the list itself in addRegisterListener and notifyListeners.
     */
    private ArrayList<RegisterListener> listeners = new ArrayList<RegisterListener>();
    /**
     * Non-null while a registration thread is running; the thread clears it when it finishes or
     * throws, which lets the next trigger start a new attempt.
     */
    private volatile RegisterThread registerThread;
    private NetStatusBroadcastReceiver netStatusReceiver = new NetStatusBroadcastReceiver();
    private PhoneAccountRuntime accountRuntime;
    /**
     * Static and written only by RegisterThread with the outcome of the last completed attempt;
     * once true, startRegisterXGPush returns without doing anything.
     */
    private static boolean sRegisterSuccess = false;
    /**
     * Set by startReportDeviceToken and cleared by stopReportDeviceToken; gates the token report
     * on each time tick.
     */
    private boolean reportTokenEnabled = false;

    private PushRegistrar(){
        super();
    }

    public static PushRegistrar getInstance(){
        if(instance==null){
            synchronized (PushRegistrar.class) {
                if(instance==null){
                    instance = new PushRegistrar();
                }
            }
        }
        return instance;
    }
    
    /**
     * Must run before any trigger, because startRegisterXGPush and RegisterThread use context and
     * wakeLock; each call adds a new listener object and registers the receivers again.
     */
    public void init(Context context) {
        this.context = context;
        PowerManager powerManager = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);
        wakeLock  = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.evvero.center.push.RegisterPushWakeLock");
        this.addRegisterListener(new RegisterListener(){
            @Override
            public void onRegisterComplete(boolean success, String token, int errorCode, String errorMsg) {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("svr.msg.push", 2,
                            "onRegisterComplete() is called,success is:" + success +
                                    ",token is:" + token + ",mAccountRuntime is:" + accountRuntime);
                }
                
                // Reports only when the attempt succeeded, an account runtime has been set and the
                // token is not yet marked reported; the token is read again from XGPushConfig
                // instead of using the callback argument.
                if (success && accountRuntime != null) {
                    if (!CommonUtils.isXgTokenReported()){
                        Account account = accountRuntime.getAccount();
                        final String deviceToken = XGPushConfig.getToken(PhoneApplication.getInstance());
                        // A null or whitespace-only token is not sent.
                        if (deviceToken != null && deviceToken.trim().length() > 0) {
                            ServerRequests.reportDeviceToken(account, deviceToken.toString());
                        } else {
                            if(LogHelper.isDebugEnabled()){
                                LogHelper.log("svr.msg.push", 2, "token is empty,not report token");
                            }
                        }
                    }
                }
            }
            
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
        this.context.registerReceiver(netStatusReceiver, filter);
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        this.context.registerReceiver(timeTickReceiver, timeFilter);
        NetworkStateManager.getInstance().addListener(connectivityListener);
    }
    
    /**
     * Fires once a minute; while the network is available it retries registration, which does
     * nothing after success or while a thread runs, and, if reporting is enabled, retries the
     * token report.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            if ( intent.getAction().equals(Intent.ACTION_TIME_TICK)
                    && NetworkUtil.isNetworkAvailable(PushRegistrar.this.context)) {
                PushRegistrar.this.startRegisterXGPush();
                if (reportTokenEnabled) {
                    if (accountRuntime != null && !CommonUtils.isXgTokenReported()) {
                        Account account = accountRuntime.getAccount();
                        final String deviceToken = XGPushConfig.getToken(PhoneApplication.getInstance());
                        if (deviceToken != null && deviceToken.trim().length() > 0) {
                            ServerRequests.reportDeviceToken(account, deviceToken.toString());
                        } else {
                            if(LogHelper.isDebugEnabled()){
                                LogHelper.log("svr.msg.push", 2, "token is empty,not report token");
                            }
                        }
                    }
                }
            }
        }
        
    };
    /**
     * Only connect events trigger registration; both disconnect events are ignored.
     */
    private NetworkStateManager.NetworkStateListener connectivityListener = new NetworkStateManager.NetworkStateListener(){

        @Override
        public void onWifiDisconnected() {
            
        }

        @Override
        public void onWifiConnected() {
            PushRegistrar.this.startRegisterXGPush();
        }

        @Override
        public void onMobileDisconnected() {
        }

        @Override
        public void onMobileConnected() {
            PushRegistrar.this.startRegisterXGPush();
        }
        
    };
    
    /**
     * Until this is set, neither the built-in listener, the time tick nor startReportDeviceToken
     * reports a token.
     */
    public void setAccountRuntime(PhoneAccountRuntime accountRuntime){
        this.accountRuntime = accountRuntime;
    }
    
    /**
     * Null and an already-added listener are ignored, so the same listener object is kept once.
     */
    public void addRegisterListener(RegisterListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * Runs on the registration thread; listeners are called while the list lock is held, so
     * addRegisterListener from another thread waits until all of them have run.
     */
    private void notifyListeners(boolean success, String token, int errorCode, String errorMsg) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("svr.msg.push", 2,
                    "notifyListeners() is called,success is:" + success + ",token is:" + token +
                            ",errorCode is:" + errorCode + ",errorMsg is:" + errorMsg);
        }
        synchronized (listeners) {
            int COUNT = listeners.size();
            for (int i = 0; i < COUNT; i++) {
                listeners.get(i).onRegisterComplete(success, token, errorCode, errorMsg);
            }
        }
    }

    public interface RegisterListener {
        void onRegisterComplete(boolean success, String token, int errorCode, String errorMsg);
    }
    
    /**
     * Starts a registration only when none has succeeded yet, the network is available and no
     * thread is recorded; otherwise it returns without effect.
     */
    public void startRegisterXGPush() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("svr.msg.push", 2, "startRegisterXGPush() is called,sRegisterSuccess is:" +
                    sRegisterSuccess);
        }
        if (!sRegisterSuccess) {
            boolean isNetworkAvailable = NetworkUtil
                    .isNetworkAvailable(context);
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("svr.msg.push", 2, "isNetworkAvailable is:" + isNetworkAvailable);
            }
            if (isNetworkAvailable) {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("svr.msg.push", 2, "mRegisterXGPushThread is:" + registerThread);
                }
                if (registerThread == null) {
                    registerThread = new RegisterThread();
                    registerThread.setName("RegisterXGPushThread");
                    registerThread.start();
                }
            }
        }
    }

    /**
     * Enables reporting for later ticks and reports at once if registration already succeeded and
     * a runtime is set; otherwise the built-in listener or the time tick reports once those
     * conditions hold.
     */
    public void startReportDeviceToken() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("svr.msg.push", 2,
                    "startReportDeviceToken() is called,sRegisterSuccess is:" + sRegisterSuccess +
                            ",mAccountRuntime is:" + accountRuntime);
        }
        reportTokenEnabled = true;
        if(sRegisterSuccess&&accountRuntime!=null){
            if(!CommonUtils.isXgTokenReported()){
                Account account = accountRuntime.getAccount();
                final String deviceToken = XGPushConfig.getToken(PhoneApplication.getInstance());
                if (deviceToken != null && deviceToken.trim().length() > 0) {
                    ServerRequests.reportDeviceToken(account, deviceToken.toString());
                } else {
                    if(LogHelper.isDebugEnabled()){
                        LogHelper.log("svr.msg.push", 2, "token is empty,not report token");
                    }
                }
            }
        }
    }
    
    /**
     * Only stops the per-tick retry; the listener added in init still reports after a successful
     * registration.
     */
    public void stopReportDeviceToken() {
        reportTokenEnabled = false;
    }
    
    /**
     * Each instance makes one registration attempt and then exits; its result fields are shared
     * with RegisterCallback and guarded by lock.
     */
    class RegisterThread extends Thread {

        public RegisterThread() {

        }
        
        boolean registered = false;
        String token;
        int errorCode;
        String errorMsg;
        Object lock = new Object();
        boolean callbackReceived = false;
        boolean registerSucceeded = false;
        /**
         * Attempt number handed to each callback; incremented when an attempt times out or fails.
         */
        volatile int regSeq = 1;
        
        @Override
        public void run() {
            try {
                wakeLock.acquire();
                callbackReceived = false;

                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("svr.msg.push", 2, "registerPush() is called,currRegSeq is:" +
                            regSeq);
                }
                XGPushManager.registerPush(context,
                        new RegisterCallback(regSeq));
                // wait up to three minutes for the register callback
                synchronized (lock) {
                    // Checked before waiting because the SDK may call back before this block is
                    // entered; without the check the thread would sit out the full timeout for a
                    // notify that already happened.
                    if(!callbackReceived) {
                        lock.wait(3 * 60 * 1000);
                    }
                    // A timeout or a failure callback advances regSeq, while a success leaves it
                    // unchanged.
                    if (!callbackReceived) {
                        regSeq++;
                    } else {
                        if (!registerSucceeded) {
                            regSeq++;
                        }
                    }
                }
                if (!registerSucceeded) {
                    if(LogHelper.isDebugEnabled()){
                        LogHelper.log("svr.msg.push", 2, "the final result of register xg push is fail");
                    }
                } else {
                    if(LogHelper.isDebugEnabled()){
                        LogHelper.log("svr.msg.push", 2, "the final result of register xg push is success");
                    }
                }
                // On timeout registerSucceeded is still false and token, errorCode and errorMsg
                // keep their defaults of null, 0 and null, so listeners receive a failure.
                notifyListeners(registerSucceeded, token, errorCode, errorMsg);
                // Set after notifying, so listeners still see sRegisterSuccess as false; clearing
                // registerThread lets the next trigger retry after a failure.
                sRegisterSuccess = registerSucceeded;
                registerThread = null;
            } catch (Exception e) {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("svr.msg.push", 2, "register xg push failed", e);
                }
                // An exception leaves sRegisterSuccess unchanged and skips the listeners.
                registerThread = null;
            } finally {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }

        /**
         * Called by the SDK on its own thread; each callback records the outcome under lock and
         * wakes the waiting run method.
         */
        class RegisterCallback implements XGIOperateCallback {

            int regSeq;

            public RegisterCallback(int regSeq) {
                this.regSeq = regSeq;
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("svr.msg.push", 2, "register xinge push fail,token is:" + data +
                            ",errCode is:" + errCode + ",msg is:" + msg + ",mRegSeq is:" + regSeq +
                            ",callback is:" + this);
                }

                synchronized (lock) {
                    if(regSeq!=RegisterThread.this.regSeq){
                        
                    }
                    
                    callbackReceived = true;
                    registerSucceeded = false;
                    // The token is taken from data only when present; errorCode and errorMsg are
                    // written only on failure.
                    if (data != null) {
                        token = data.toString();
                    }
                    errorCode = errCode;
                    errorMsg = msg;
                    lock.notifyAll();
                }
            }
            

            @Override
            public void onSuccess(Object data, int flag) {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("svr.msg.push", 2, "register xinge push success,token is:" + data +
                            ",mRegSeq is:" + regSeq + ",callback is:" + this);
                }
                synchronized (lock) {
                    if(regSeq!=RegisterThread.this.regSeq){
                        
                    }
                    callbackReceived = true;
                    registerSucceeded = true;
                    if (data != null) {
                        token = data.toString();
                    }
                    lock.notifyAll();
                }
            }
        }
    }
}
