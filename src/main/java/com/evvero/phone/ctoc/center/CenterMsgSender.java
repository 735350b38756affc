/*
 * Base class for senders of messages to a center. It stamps each outgoing message with a request
 * id, a device identifier kept in shared preferences and the supported center versions, records
 * result codes per connection and center address, and passes status events to registered
 * listeners. When a far-from-center condition appears, holdForConfirm opens a confirmation screen
 * and blocks the calling thread on a shared lock, and waitForConfirm blocks other senders while
 * that screen is up. Either onConfirmResult or setConnection releases the waiting threads by
 * setting ready and notifying the lock. Subclasses supply resend and onClose.
 */
package com.evvero.phone.ctoc.center;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.evvero.log.LogHelper;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.ConfirmFarFromCenterActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.util.ToastUtil;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 向中心发送消息的抽象基类。
 */
public abstract class CenterMsgSender {
    /**
     * Static, so it is shared by all senders; getDeviceUuid loads or creates it once per process
     * and then returns the cached value.
     */
    private static String deviceUuid;
    /**
     * Static counter, so request ids are unique across all sender instances in the process; the
     * first id handed out is 1.
     */
    private static AtomicInteger sequence = new AtomicInteger( 0 );

    public static int nextSequence() {
        return sequence.incrementAndGet();
    }

    public interface StatusListener {
        void onError( int reason );

        void onFarFromCenter();
    }

    /**
     * onSlowRequest posts this task to the main thread; the single instance is reused, and
     * setElapsed is called before each post.
     */
    class TimeoutTask implements Runnable {
        // 通信消耗时长。单位：秒。
        private float seconds;
        private String cmdName;

        public void setElapsed( long elapsed, String cmdName ) {
            // Converts milliseconds to seconds, for example 12500 ms gives 12.5.
            this.seconds = elapsed / 1000f;
            this.cmdName = cmdName;
        }

        /**
         * 显示通信耗时过长的提示。
         */
        @Override
        public void run() {
            ToastUtil.showToastResource( R.string.connect_device_used_too_much_time );
        }
    }

    /** 已注册的状态监听者 **/

    private ArrayList<StatusListener> listeners = new ArrayList<StatusListener>();
    /**
     * 用于存放消息的返回状态。
     */
    private ConcurrentHashMap<String, Integer> retCodes = new ConcurrentHashMap<String, Integer>();

    /**
     * Bound to the main looper, so posted tasks such as the slow-request toast run on the UI
     * thread whatever thread posts them.
     */
    protected Handler mainHandler = new Handler( Looper.getMainLooper() );
    private TimeoutTask timeoutTask = new TimeoutTask();

    /** 该同步对象负责在显示远离中心确认框期间阻塞发送线程 */
    private Object lock = new Object();

    /**
     * Resent together with the confirmed message when the user answers "not far from center";
     * onConfirmResult clears it in both outcomes.
     */
    private ToCenterMsg pendingMsg;
    /** 中心地址（蓝牙地址或Wi-Fi名称），用于标识连接的中心 */
    private String centerAddress;

    private PhoneAccountRuntime connection;

    /**
     * Synchronized on this, matching the write in setConnection, so callers see the latest
     * connection.
     */
    public synchronized PhoneAccountRuntime getConnection() {
        return connection;
    }

    /**
     * 设置连接，并唤醒等待确认的线程。
     */
    public void setConnection(final PhoneAccountRuntime connection) {
        // Holding lock while swapping the connection makes the change and the release of threads
        // blocked in waitForConfirm or holdForConfirm one step; clearing showingDlg stops later
        // senders from blocking.
        synchronized (lock) {
            synchronized (this) {
                this.connection = connection;
            }
            showingDlg = false;
            ready = true;
            lock.notifyAll();
        }
    }

    /**
     * 添加状态监听者。
     */
    public void addListener(StatusListener listener) {
        // Null and duplicate registrations are ignored, so each listener is called at most once
        // per event.
        if (listener != null)
            synchronized (this.listeners) {
                if (!this.listeners.contains(listener)) {
                    this.listeners.add(listener);
                }
            }
    }

    public void removeListener(StatusListener listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                this.listeners.remove(listener);
            }
        }
    }

    public void notifyListeners(boolean isFarFromCenter, int reason) {
        // Listeners are copied under the lock and called outside it, so a callback can add or
        // remove listeners without a ConcurrentModificationException on the list.
        ArrayList<StatusListener> tempListener = new ArrayList<StatusListener>();
        synchronized (this.listeners) {
            tempListener.addAll(listeners);
        }
        int size = tempListener.size();
        for (int i = 0; i < size; i++) {
            StatusListener listener = tempListener.get(i);
            // The flag selects one callback for every listener: onFarFromCenter, or onError with
            // the given reason.
            if (isFarFromCenter)
                listener.onFarFromCenter();
            else
                listener.onError(reason);
        }
    }

    public abstract void resend(ToCenterMsg msg, boolean bflush);

    public void putRetCode(int retcode) {
        // The key is session plus "_" plus the center address. With no connection the session is -1,
        // giving "-1_" + address.
        String sessionKey = (getConnection() != null ? getConnection().getAccount().getUserId() : -1L) + "_" + getCenterAddress();
        // For example, user id 42 and address "AP1" give the key "42_AP1"; a later put under the
        // same key overwrites the earlier code.
        retCodes.put(sessionKey, retcode);
    }

    /**
     * 获取当前连接和中心地址对应的结果码，没有记录时返回1。
     */
    public int getRetCode() {
        String centerAddress = getCenterAddress();
        String sessionKey = (getConnection() != null ? getConnection().getAccount().getUserId() : -1L) + "_" + centerAddress;
        Integer retcode = retCodes.get(sessionKey);
        // Returns 1 when no code has been recorded for the key; onConfirmResult stores 2 when the
        // user confirms being far from the center.
        return retcode == null ? 1 : retcode;
    }

    /**
     * 获取中心地址，用于查找对应的结果码
     */
    public String getCenterAddress() {
        return centerAddress;
    }

    /**
     * 设置中心地址
     */
    public void setCenterAddress(String centerAddress) {
        this.centerAddress = centerAddress;
    }

    /**
     * 准备一个消息，整理消息中设备的参数,请求id参数。
     * 
     * @param msg
     *            消息
     */
    protected void prepareMessage(ToCenterMsg msg) {
        // -1 marks a message that has no request id yet; a message that already has one, such as a
        // resend, keeps it.
        if (msg.getReqId() == -1) {
            int seq = CenterMsgSender.nextSequence();
            msg.setReqId(seq);
        }
        msg.setName(getDeviceUuid());
        msg.setToken(PhoneApplication.supportedCenterVers);
    }

    /**
     * 读取设备唯一标识。
     * 
     * @return 设备唯一标识
     */
    private String getDeviceUuid() {
        // The class-level lock on CenterMsgDispatcher makes concurrent first calls create and
        // store a single identifier.
        synchronized (CenterMsgDispatcher.class) {
            if (deviceUuid != null) {
                return deviceUuid;
            }
            SharedPreferences sp = PhoneApplication.getInstance().getSharedPreferences("public_sp", Context.MODE_PRIVATE);
            deviceUuid = sp.getString("device_uuid", "");
            // A missing or empty stored value produces a new random UUID; commit writes it
            // synchronously, so the value is persisted before it is used.
            if (deviceUuid == null || deviceUuid.length() <= 0) {
                UUID uid = UUID.randomUUID();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("device_uuid", uid.toString());
                editor.commit();
                deviceUuid = uid.toString();
            }
            return deviceUuid;
        }
    }

    /**
     * 请求耗时超过10秒时在主线程提示用户；平台类型为2时，DetectUserPermissionAndVer命令不提示。
     * 
     * @param milliseconds
     */
    public void onSlowRequest(long milliseconds, String cmd) {
        // Only requests taking more than 10000 ms trigger the notice; exactly 10000 does not.
        if (milliseconds > 10000L) {

            // On channel type 2 the DetectUserPermissionAndVer command is exempt; every other
            // command, and every other channel type, posts the toast.
            if (CenterMsgDispatcher.getInstance().getChannelType() == 2) {
                if (!cmd.equals("DetectUserPermissionAndVer")) {
                    this.timeoutTask.setElapsed(milliseconds, cmd);
                    this.mainHandler.post(this.timeoutTask);
                }

            } else {
                this.timeoutTask.setElapsed(milliseconds, cmd);
                this.mainHandler.post(this.timeoutTask);
            }

        }
    }

    /**
     * 标识等待确认是否结束
     */
    private boolean ready = false;

    /** 是否正在显示远离中心确认框 */
    private boolean showingDlg = false;

    /**
     * 当在发送前或发送中遇到“确定不在中心”问题时，等待用户确认后再继续
     */
    public void waitForConfirm() {

        // Blocks only while a confirmation dialog is showing; otherwise it returns at once and the
        // send goes ahead.
        synchronized (lock) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("center.msg", 2, "before send,showingConfirmFarFromCenterDlg is:" + showingDlg);
            }
            if (showingDlg) {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("center.msg", 2, "SendControllerMsgThread enter block status before send");
                }
                ready = false;
                try {
                    // The loop re-checks after each wakeup; only setConnection and onConfirmResult
                    // set ready to true.
                    while (!ready) {
                        lock.wait();
                    }
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * 当在接收时遇到“确定不在中心”问题时，等待用户确认后再继续
     */
    public void holdForConfirm(int reqId) {

        synchronized (lock) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("center.msg", 2, "when receiving,showingConfirmFarFromCenterDlg is:" + showingDlg);
            }
            // Only the first thread to reach this point opens the dialog; later threads just wait
            // on the same lock.
            if (!showingDlg) {
                showingDlg = true;
                showConfirmDialog(reqId);
            }
            // Unlike waitForConfirm, this thread always blocks until it is released, even when the
            // dialog was already showing.
            ready = false;
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("center.msg", 2, "SendControllerMsgThread enter block status when receiving");
            }
            try {
                while (!ready) {
                    lock.wait();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void showConfirmDialog(int reqId) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("center.msg", 2, "showConfirmFarFromCenterDlg() is called");
        }
        // With a foreground activity, the confirmation screen is started from it and listeners get
        // onError with the request id as the reason. Without one, the main activity is launched
        // with a CONNECT_CENTER_FAIL extra, and listeners are not notified.
        BaseActivity ac = BaseActivity.getTopActivity();
        if (ac != null) {
            Intent intent = new Intent(PhoneApplication.getInstance(), ConfirmFarFromCenterActivity.class);
            ac.startActivity(intent);
            notifyListeners(false, reqId);
        } else {
            PhoneApplication pa = PhoneApplication.getInstance();
            Intent intent = new Intent(pa, MainActivity.class);
            intent.putExtra("FromWhere", "CONNECT_CENTER_FAIL");
            // NEW_TASK is needed because the application context, not an activity, starts this
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pa.startActivity(intent);
        }
    }

    /**
     * 对远离中心进行确认
     * 
     * @param farFromCenter
     *            远离中心
     */
    public void onConfirmResult(boolean farFromCenter, ToCenterMsg msg) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("center.msg", 2, "confirmFarFromCenter() is called,retryMsg cmd is:"
                    + (msg != null ? msg.getCmd() : "") + ",farFromCenter is:" + farFromCenter);
        }
        // When the user says the device is not far from the center, the pending message and then
        // the given message are resent with flush. When it is far, nothing is resent and code 2 is
        // stored under the current key.
        if (!farFromCenter) {
            if (pendingMsg != null) {
                resend(pendingMsg, true);
            }
            if (msg != null) {
                resend(msg, true);
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("center.msg", 2, "resend msg,cmd is:" + msg.getCmd());
                }
            }
        }
        pendingMsg = null;
        // Waiting threads are released only after the resends have been issued.
        synchronized (lock) {
            ready = true;
            showingDlg = false;
            if (farFromCenter)
                putRetCode(2);
            lock.notifyAll();
        }
    }

    public abstract void onClose();
}
