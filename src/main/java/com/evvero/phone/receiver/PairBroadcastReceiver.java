/*
 * Watches Bluetooth bond-state broadcasts for a device going from bonded to not bonded. When that
 * happens while the app is not in the foreground, it checks each stored account for a saved center
 * address matching the device. A match removes that saved address, shows a toast at most once,
 * finishes every activity still tracked by BaseActivity and kills the app's own process. Saved
 * addresses are JSON strings kept in per-account SharedPreferences and are used only when their
 * "ver" field is "1.0".
 */
package com.evvero.phone.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.evvero.log.LogHelper;
import com.evvero.phone.Account;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PairBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored.
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // ERROR is the default when an extra is missing, so a missing value never passes the
            // bonded-to-none test below.
            int bstate = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                    BluetoothDevice.ERROR);
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                    BluetoothDevice.ERROR);
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("receiver", Log.VERBOSE, "bond pstate is:" + bstate + " state is:"
                        + state);
            }
            // Only the BOND_BONDED to BOND_NONE transition counts; for example, BONDING to NONE
            // after a failed pairing is ignored.
            if (bstate == BluetoothDevice.BOND_BONDED
                    && state == BluetoothDevice.BOND_NONE) {
                // An unbond while the app is in the foreground does nothing here.
                if (!isAppInForeground(ctx)) {
                    onDeviceUnbonded(ctx, device.getAddress());
                }
            }
        }
    }

    /**
     * Scans the running processes for one whose name equals the package name exactly and whose
     * importance is IMPORTANCE_FOREGROUND. A null process list counts as not in the foreground.
     */
    public boolean isAppInForeground(Context context) {
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses != null) {
            int appProcessesSize = appProcesses.size();
            for (int i = 0; i < appProcessesSize; i++) {
                RunningAppProcessInfo appProcess = appProcesses.get(i);
                if (appProcess.processName != null
                        && appProcess.processName.equals(packageName)
                        && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private void onDeviceUnbonded(Context ctx, String deviceMac) {
        // Ensures the toast is shown at most once per call, even if several accounts match.
        boolean isHasShowDialog = true;
        for (Account account : PhoneApplication.getInstance().getAccountStorage().getAccounts()) {
            // The preferences file is named after the account's user id and opened with mode 0,
            // which is MODE_PRIVATE.
            SharedPreferences pfs = ctx.getSharedPreferences(String.valueOf(account.getUserId()), 0);
            String centerAddr = pfs.getString("center_addr", "");
            String btAddr = null;
            String version = null;
            // A null, empty or blank stored value skips parsing entirely.
            if (centerAddr != null && centerAddr.trim().length() > 0) {
                JSONObject json;
                try {
                    json = new JSONObject(centerAddr);
                    // optString returns an empty string when "ver" is absent, so version is never
                    // null here and such entries are skipped.
                    version = json.optString("ver");
                    if (version.equals("1.0")) {
                        btAddr = json.optString("addr");
                        // Compares the unbonded device's address with the stored one as exact
                        // strings, so a difference in letter case prevents a match.
                        if (deviceMac.equals(btAddr)) {
                            if (isHasShowDialog) {
                                isHasShowDialog = false;
                                Toast.makeText(ctx, ctx.getString(R.string.bt_cancel_tip), Toast.LENGTH_LONG).show();
                            }
                            SharedPreferences.Editor editor = pfs.edit();
                            editor.remove("center_addr");
                            // commit writes synchronously, so the removal is on disk before the
                            // process is killed below.
                            editor.commit();
                            if (LogHelper.isDebugEnabled()) {
                                LogHelper.log("receiver", Log.VERBOSE, "bt address: " + btAddr + " is unbond!");
                            }
                            ArrayList<WeakReference<BaseActivity>> refList = BaseActivity.getActivityRefs();
                            int refCount = refList.size();
                            // Entries are weak references; null slots and cleared references are
                            // skipped.
                            for (int i = 0; i < refCount; i++) {
                                WeakReference<BaseActivity> activityRef = refList.get(i);
                                if (activityRef != null) {
                                    BaseActivity activity = activityRef.get();
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                }
                            }
                            Process.killProcess(Process.myPid());
                        }
                    }
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("receiver", Log.VERBOSE, "parse addr json str fail", e);
                    }
                } 
            }
        }
    }
}
