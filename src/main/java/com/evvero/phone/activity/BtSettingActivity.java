/*
 * Bluetooth settings screen for a bound center: it restores the saved center from per-user
 * preferences and shows its name, or after a one-second delay moves to the binding screen that
 * fits the center version index. The unbind button opens a confirm dialog, and confirming sends
 * the cancel-pairing command and then runs unbindDevice. unbindDevice stops playback, removes the
 * Bluetooth bond when the version needs it, clears the saved address and sync flag, resets the
 * dispatcher's center address, finishes all activities and reopens center type selection.
 * cancelBtListener only reports a successful cancel with a toast; it is registered in
 * onAccountReady and removed in releaseListeners.
 */
package com.evvero.phone.activity;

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
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.wifi.CenterAddressStore;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.widget.CommonDialog;

import java.lang.reflect.Method;
import java.util.Set;

import org.json.JSONObject;

public class BtSettingActivity extends AbsActivityLogin {
    
    /**
     * Tag passed to LogHelper for the parse-failure logs in restoreCenter.
     */
    private String logTag = "ui.activity";
    
    // 清除配对
    private TextView cancelTv = null;
    
    // 设备名称
    private TextView nameTv = null;
    
    // 绑定的蓝牙地址
    private String btAddress = "";
    
    /**
     * Like btAddress, set by restoreCenter from the saved JSON, and both stay empty when nothing
     * was restored; unbindDevice uses them for the bonded-device lookup, the sync key and the
     * toast text.
     */
    private String deviceName = "";
    
    // 蓝牙设备信息的layout和没有蓝牙设备信息的layout
    private LinearLayout settingLayout = null;
    /**
     * Shown in place of settingLayout when no center is shown; every place in this class that
     * changes one of the two views changes the other in the opposite way.
     */
    private TextView nothingTipTv = null;
    
    /**
     * Bound to the looper of the thread that constructs the activity, so the delayed navigation in
     * goToBindPage runs on that thread.
     */
    private Handler handler = new Handler();
    
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        // The layout must be set before initViews, which looks up the views and then calls
        // restoreCenter.
        setContentView(R.layout.main_bt_setting);
        initViews();
        
        CenterResultDispatcher.getInstance().addListener("CancelBtPaired", cancelBtListener);
    }
    
    private void initViews() {
        settingLayout = (LinearLayout) this.findViewById(R.id.bt_setting_layout);
        cancelTv = (TextView) this.findViewById(R.id.bt_setting_cancel);
        nameTv = (TextView) this.findViewById(R.id.bt_setting_name);
        nothingTipTv = (TextView) this.findViewById(R.id.bt_setting_nothing_tip);
        
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog();
            }
        });
        
        // Runs only after all four views are found, because restoreCenter toggles settingLayout
        // and nothingTipTv and sets nameTv.
        restoreCenter();
    }
    
    @Override
    protected int getLeftTitleMode() {
        return 2;
    }
    
    @Override
    protected String getTitleText() {
        return this.getResources().getString(R.string.bt_title);
    }
    
    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        CenterResultDispatcher.getInstance().removeListener("CancelBtPaired", cancelBtListener);
    }
    
    private void unbindDevice() {
        // Playback from both players is stopped before any unbinding step, including on the
        // early-return path below.
        PlaybackManager.getInstance().stopPlay();
        QtRadioPlayer.getInstance().stop();
        
        try {
            // 类型3的中心不需要解除蓝牙配对
            if (PhoneApplication.getCenterVersionIndex() != 3) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                
                // If the saved address is no longer among the bonded devices, only the views
                // switch to the empty state and the method returns, leaving preferences, the
                // initialized flag and the dispatcher unchanged.
                boolean miss = true;
                for (BluetoothDevice device : devices) {
                    if (device.getAddress().equals(btAddress)) {
                        miss = false;
                        break;
                    }
                }
                if (miss) {
                    settingLayout.setVisibility(View.GONE);
                    nothingTipTv.setVisibility(View.VISIBLE);
                    return;
                }
                
                // Both branches clear this flag before the shared cleanup that follows.
                PhoneApplication.initialized = false;
                
                BluetoothDevice btDevice = adapter.getRemoteDevice(btAddress);
                // 通过反射解除蓝牙配对
                Method m = btDevice.getClass().getMethod("removeBond");
                // removeBond is looked up by name at run time; if the lookup or the call throws,
                // control jumps to the catch, so the toast and all cleanup below are skipped.
                m.setAccessible(true);
                m.invoke(btDevice);
            }
            else {
                PhoneApplication.initialized = false;
            }
            
            // The toast text is two string resources with the restored device name between them.
            Toast.makeText(
                    this,
                    this.getString(R.string.bt_cancel_success) + deviceName
                            + this.getString(R.string.bt_cancel_success_tail), Toast.LENGTH_SHORT).show();
            settingLayout.setVisibility(View.GONE);
            nothingTipTv.setVisibility(View.VISIBLE);
            // 删除同步状态和保存的地址
            long userId = account.getAccount().getUserId();
            // Preferences live in a file named after the user id as a string, for example user 42
            // uses the file "42", which is the same file restoreCenter reads; the sync key embeds
            // btAddress, so it is removed while that field still holds the address.
            SharedPreferences.Editor editor = PhoneApplication.getInstance().getSharedPreferences(
                    String.valueOf(userId), Context.MODE_PRIVATE).edit();
            editor.remove("center_addr");
            editor.remove("sync_center_" + btAddress);
            editor.commit();
            
            // 设置中心地址为空，重置中心状态
            CenterMsgDispatcher.getInstance().setCenterAddress(null);
            CenterMsgDispatcher.getInstance().putRetCode(1);
            
            // 结束全部Activity
            BaseActivity.finishAll();
            
            // 重新进行连接选择
            editor.remove("center_type");
            // The same editor is reused, so this second commit writes only the center_type
            // removal, after finishAll and before type selection is started.
            editor.commit();
            
            // This activity was included in finishAll but still launches the selection screen,
            // from an intent built on the application context.
            startActivity(new Intent(PhoneApplication.getInstance(), CenterTypeSelectActivity.class));
            
        }
        catch (Exception ex) {
            // Any failure from reflection, Bluetooth or preferences is only printed, and every
            // step after the failing one is skipped.
            ex.printStackTrace();
        }
    }
    
    // 判断是否之前就已经连接过了
    private void restoreCenter() {
        // An empty or blank saved value goes straight to goToBindPage; otherwise the value is
        // parsed as JSON with keys ver, addr and name, and addr and name are read only when ver
        // equals "1.0".
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                String.valueOf(account.getAccount().getUserId()), Context.MODE_PRIVATE);
        String savedAddr = sharedPreferences.getString("center_addr", "");
        if (savedAddr == null || savedAddr.trim().length() <= 0) {
            goToBindPage();
            return;
        }
        
        // Index 3 skips the bonded-device check: addr is passed through CenterAddressStore and the
        // info panel is shown, even when ver is not "1.0", in which case the name is the empty
        // initial value.
        if (PhoneApplication.getCenterVersionIndex() == 3) {
            try {
                JSONObject addrJSON = new JSONObject(savedAddr);
                String ver = addrJSON.optString("ver");
                if (ver.equals("1.0")) {
                    btAddress = addrJSON.optString("addr");
                    btAddress = CenterAddressStore.getAddress(btAddress);
                    deviceName = addrJSON.optString("name");
                }
                // 设置信息显示，没有设置信息进行提示
                settingLayout.setVisibility(View.VISIBLE);
                nothingTipTv.setVisibility(View.GONE);
                nameTv.setText(deviceName);
            }
            catch (Exception e) {
                // Saved data that cannot be parsed is removed, so the next call sees an empty
                // value and goes to binding; on this call the views keep their layout state.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("center_addr");
                editor.commit();
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(logTag, 2, "parse addr json str fail", e);
                }
            }
        }
        else {
            // 获取绑定过的所有蓝牙地址并解析保存的信息
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Read before parsing so the saved address can be checked against the paired devices.
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            try {
                JSONObject addrJSON = new JSONObject(savedAddr);
                String ver = addrJSON.optString("ver");
                // If ver is anything else in this branch, neither view's visibility is changed.
                if (ver.equals("1.0")) {
                    btAddress = addrJSON.optString("addr");
                    deviceName = addrJSON.optString("name");
                    boolean miss = true;
                    for (BluetoothDevice device : devices) {
                        if (device.getAddress().equals(btAddress)) {
                            miss = false;
                            break;
                        }
                    }
                    // Example: with three bonded devices and none matching the saved address, the
                    // saved center is removed and binding opens; with zero bonded devices the
                    // saved center is kept and shown.
                    if (miss && devices.size() != 0) {
                        // 保存的中心已不在已配对列表中
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.remove("center_addr");
                        editor.commit();
                        goToBindPage();
                        return;
                    }
                    
                    // 设置信息显示，没有设置信息进行提示
                    settingLayout.setVisibility(View.VISIBLE);
                    nothingTipTv.setVisibility(View.GONE);
                    nameTv.setText(deviceName);
                }
            }
            catch (Exception e) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("center_addr");
                editor.commit();
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(logTag, 2, "parse addr json str fail", e);
                }
            }
        }
    }
    
    // 如果没有配对信息则直接转到绑定页面
    private void goToBindPage() {
        // Indexes 1 and 2 open BindCenterFirstActivity and index 3 opens
        // WifiSmartConfigFirstActivity, each one second later and then finishing this screen; any
        // other index leaves the user on this screen.
        int centerVersionIndex = PhoneApplication.getCenterVersionIndex();
        switch (centerVersionIndex) {
            case 1:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(BtSettingActivity.this, BindCenterFirstActivity.class);
                        // Each target gets cancel_paired_activity set to false, and the runnable
                        // holds a reference to this activity for the one-second delay.
                        intent.putExtra("cancel_paired_activity", false);
                        startActivity(intent);
                        BtSettingActivity.this.finish();
                    }
                }, 1000L);
                break;
            case 2:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(BtSettingActivity.this, BindCenterFirstActivity.class);
                        intent.putExtra("cancel_paired_activity", false);
                        startActivity(intent);
                        BtSettingActivity.this.finish();
                    }
                }, 1000L);
                break;
            case 3:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(BtSettingActivity.this, WifiSmartConfigFirstActivity.class);
                        intent.putExtra("cancel_paired_activity", false);
                        startActivity(intent);
                        BtSettingActivity.this.finish();
                    }
                }, 1000L);
                break;
        }
    }
    
    private void showUnbindDialog() {
        CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
        // 设置title
        dialog.setTitleText((CharSequence) getString(R.string.unbind_dialog_title));
        // 设置message
        dialog.setMessage(getString(R.string.unbind_tips));
        // 设置取消按钮文本
        dialog.setCancelButton(getString(R.string.common_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    
                    // The cancel handler is empty; unbinding happens only from the confirm button.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                    }
                });
        
        // 设置确定按钮文本
        dialog.setConfirmButton(getString(R.string.unbind), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cancel command is sent before unbindDevice clears the saved address and the
                // dispatcher's center address; a successful reply is reported by cancelBtListener.
                PhoneCommands.sendCancelBtPaired(account.getAccount());
                unbindDevice();
            }
        });
        dialog.show();
    }
    
    /**
     * Registered under CancelBtPaired; a failed reply or any other command name produces nothing.
     */
    private CenterResultListener cancelBtListener = new CenterResultListener() {
        
        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean succ, Object obj) {
            String cmd = response.getCmd();
            if (cmd.equals("CancelBtPaired") && succ) {
                Toast.makeText(BtSettingActivity.this, BtSettingActivity.this.getString(R.string.bt_cancel_tip),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
}
