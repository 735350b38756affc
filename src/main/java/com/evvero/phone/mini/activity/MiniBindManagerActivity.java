/*
 * Lets the user see the saved Bluetooth center and remove its pairing. On account ready it reads
 * the saved center for this user from preferences named after the user id and checks it against
 * the bonded devices. It then either shows the device name or, when nothing is saved or the device
 * is no longer bonded, retries every second through a handler. The cancel view opens a confirm
 * dialog whose confirm button runs removeBond, which stops playback, removes the bond, clears the
 * saved keys, closes all activities and opens the center type selection. Pending checks are
 * dropped in onDestroy.
 */
package com.evvero.phone.mini.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.CenterTypeSelectActivity;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.mini.device.HeadsetMusicManager;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.widget.CommonDialog;

import java.lang.reflect.Method;
import java.util.Set;

import org.json.JSONObject;

/**
 * 取消绑定设置页面.
 *
 */
public class MiniBindManagerActivity extends AbsActivityLogin {
    private String logTag = "ui.activity";
    private TextView cancelButton = null;
    private TextView deviceNameText = null;
    /**
     * Address and name of the saved center, filled by checkSavedCenter; while the address is
     * empty, removeBond finds no bonded match and only shows the nothing tip.
     */
    private String deviceAddress = "";
    private String deviceName = "";
    private LinearLayout settingLayout = null;
    private TextView nothingTipText = null;
    /**
     * Runs the delayed rechecks on the main thread; onDestroy clears it so no check runs after the
     * screen is gone.
     */
    private Handler handler = new Handler();

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);

        setContentView(R.layout.activity_mini_bind_manager);

        initViews();
    }

    /**
     * 初始化界面组件.
     */
    private void initViews() {
        settingLayout = (LinearLayout) findViewById(R.id.bt_setting_layout);
        cancelButton = (TextView) findViewById(R.id.bt_setting_cancel);
        deviceNameText = (TextView) findViewById(R.id.bt_setting_name);
        nothingTipText = (TextView) findViewById(R.id.bt_setting_nothing_tip);

        cancelButton.setOnClickListener(new CancelBindClickListener(this));

        // The first check runs right away; later ones are scheduled only when the saved entry is
        // missing or no longer bonded.
        checkSavedCenter();

    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return MiniBindManagerActivity.this.getResources().getString(R.string.bt_title);
    }

    @Override
    public void onCenterType(int step) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Drops pending rechecks before the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 解除绑定.
     */
    final void removeBond() {
        // Headset and both players are stopped before the bond check, so they stay stopped even
        // when the device is not found or unbinding fails.
        HeadsetMusicManager.getInstance().disconnect();

        PlaybackManager.getInstance().stopPlay();
        QtRadioPlayer.getInstance().stop();

        // Any failure below restores the bind check and shows a toast. UI changes already made are
        // not undone.
        final boolean wasInitialized = PhoneApplication.initialized;
        try {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            boolean findPaired = false;
            Set<BluetoothDevice> devices = defaultAdapter.getBondedDevices();
            for (BluetoothDevice d : devices) {
                if (d.getAddress().equals(deviceAddress)) {
                    findPaired = true;
                    break;
                }
            }

            // Not bonded: no unbind is tried and the flag is left as it was.
            if (!findPaired) {
                // 该地址没有配对
                settingLayout.setVisibility(View.GONE);
                nothingTipText.setVisibility(View.VISIBLE);
                return;
            }
            // 解绑前关闭绑定检查
            PhoneApplication.initialized = false;
            BluetoothDevice remoteDevice = defaultAdapter.getRemoteDevice(deviceAddress);
            // removeBond is reached through reflection because it is not part of the public
            // BluetoothDevice API; a missing method throws and lands in the catch block.
            Method method = remoteDevice.getClass().getMethod("removeBond");
            method.setAccessible(true);
            // Anything other than Boolean.TRUE, null included, counts as failure.
            if (!Boolean.TRUE.equals(method.invoke(remoteDevice))) {
                throw new IllegalStateException("removeBond returned false");
            }

            // The message is the success prefix, the device name and the success tail, joined in
            // that order.
            Toast.makeText(
                    MiniBindManagerActivity.this,
                    getString(R.string.bt_cancel_success) + deviceName
                            + getString(R.string.bt_cancel_success_tail), Toast.LENGTH_SHORT)
                    .show();
            settingLayout.setVisibility(View.GONE);
            nothingTipText.setVisibility(View.VISIBLE);

            Context context = PhoneApplication.getInstance();
            long userId = account.getAccount().getUserId();

            // The file is named after the user id, the same one checkSavedCenter reads, so
            // removing the keys here clears what that check would show.
            SharedPreferences prefs = context.getSharedPreferences(String.valueOf(userId),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove("center_addr");
            // The sync key is built from the same address that was unbound, so only that device's
            // entry is removed.
            edit.remove("sync_center_" + deviceAddress);
            edit.commit();

            // All activities are closed before the type selection opens, so it becomes the only
            // screen.
            BaseActivity.finishAll();
            // 清除上次选择的类型
            edit.remove("center_type");
            // Same editor as above; this second commit is what writes the center_type removal.
            edit.commit();
            Intent selectIntent = new Intent(context, CenterTypeSelectActivity.class);
            startActivity(selectIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // Only the flag is restored; the stopped headset and players are not restarted.
            PhoneApplication.initialized = wasInitialized;
            Toast.makeText(MiniBindManagerActivity.this, "解除绑定失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示已绑定信息.
     */
    private void checkSavedCenter() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = defaultAdapter.getBondedDevices();

        long userId = account.getAccount().getUserId();
        SharedPreferences sharedPref = getSharedPreferences(String.valueOf(userId),
                Context.MODE_PRIVATE);

        // The value is JSON text; only version "1.0" is handled, and any other version shows
        // nothing and schedules no retry.
        String centerAddr = sharedPref.getString("center_addr", "");
        // An empty or blank value means no center is saved, so the check is retried a second
        // later.
        if (centerAddr != null && centerAddr.trim().length() > 0) {
            try {
                JSONObject json = new JSONObject(centerAddr);
                String ver = json.optString("ver");
                if (ver.equals("1.0")) {

                    deviceAddress = json.optString("addr");
                    deviceName = json.optString("name");
                    boolean findPaired = false;
                    for (BluetoothDevice d : devices) {
                        if (d.getAddress().equals(deviceAddress)) {
                            findPaired = true;
                            break;
                        }
                    }

                    // An empty bonded set keeps the entry and still shows it; only a non-empty set
                    // that lacks the address clears it.
                    if (findPaired || devices.size() == 0) {
                        // do nothing
                    } else {
                        // 否则清空存储
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.remove("center_addr");
                        editor.commit();
                        // 1秒后重试
                        retryCheckLater();
                        // After the clear, each retry sees an empty value and schedules the next
                        // one, so checks repeat every second while the screen is open.
                        return;
                    }

                    settingLayout.setVisibility(View.VISIBLE);
                    nothingTipText.setVisibility(View.GONE);
                    // The layout and the tip swap only here, for a saved entry that is bonded or
                    // kept because the bonded set is empty.
                    deviceNameText.setText(deviceName);
                }
            } catch (Exception e) {
                // 报错需要清除存储项
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.remove("center_addr");
                editor.commit();
                // A malformed value is removed and no retry is scheduled, so the views keep the
                // visibility they had.
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(logTag, 2, "parse addr json str fail", e);
                }
            }
        } else {
            // 1秒后重试
            retryCheckLater();
        }
    }

    /**
     * 延迟1秒后重新检查.
     */
    private void retryCheckLater() {
        // A single delay of 1000 ms; repetition comes only from checkSavedCenter calling this
        // again.
        handler.postDelayed(new CheckSavedCenterRunnable(this), 1000);
    }

    /**
     * 弹出确认解除绑定的对话框.
     */
    final void showUnbindDialog() {
        final CommonDialog dialog = new CommonDialog(MiniBindManagerActivity.this,
                R.style.CommonDialogStyle);
        dialog.setTitleText("解除绑定");
        dialog.setMessage("解除手机和星驰盒的绑定会影响正常使用，是否解除？");
        // Cancel does nothing; only the confirm button runs removeBond.
        dialog.setCancelButton("取消", new CancelUnbindListener(this));
        dialog.setConfirmButton("解除", new ConfirmUnbindListener(this));
        dialog.show();
    }


    /**
     * Opens the confirm dialog instead of unbinding directly.
     */
    static class CancelBindClickListener implements View.OnClickListener {
        private final MiniBindManagerActivity activity;

        CancelBindClickListener(MiniBindManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showUnbindDialog();
        }
    }

    static class CheckSavedCenterRunnable implements Runnable {
        private final MiniBindManagerActivity activity;

        CheckSavedCenterRunnable(MiniBindManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Skips the check once the activity is finishing, so no preference change or view
            // update follows a close.
            if (!activity.isFinishing()) {
                activity.checkSavedCenter();
            }
        }
    }

    /** Keeps the bond; the dialog closes by itself. */
    static class CancelUnbindListener implements DialogInterface.OnClickListener {
        private final MiniBindManagerActivity activity;

        CancelUnbindListener(MiniBindManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Runs removeBond on the activity when the user confirms.
     */
    static class ConfirmUnbindListener implements DialogInterface.OnClickListener {
        private final MiniBindManagerActivity activity;

        ConfirmUnbindListener(MiniBindManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.removeBond();
        }
    }
}
