/*
 * Finds nearby speaker access points by Wi-Fi scanning and binds the app to one by sending it a
 * permission-detect request. The bind-now button starts a search mode that connects on its own to
 * the strongest matching SSID, while the reselect path opens a dialog listing matches for the user
 * to pick; both end in connectDevice, which saves the address, points CenterMsgDispatcher at the
 * device and sends DetectUserPermissionAndVer a second later. The scan-results receiver and the
 * WifiDiscovery listener both read the shared searchMode, selectedDevice and scanDialog fields to
 * choose between these paths. The reply comes back through userPermissionListener, registered in
 * onResume and removed in onPause, and ends in onBindSuccess, which stores the center address and
 * asks for the center ID, or in onBindFailed, which resets the screen.
 */
package com.evvero.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.wifi.CenterAddressStore;
import com.evvero.phone.ctoc.wifi.WifiDiscovery;
import com.evvero.phone.entity.WifiDevice;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索并绑定音箱
 */
public class WifiSmartConfigFirstActivity extends AbsActivityLogin implements View.OnClickListener {
    
    /**
     * Set only when startWifiScan is called with showDialog true; every scan callback checks
     * isShowing before touching its list.
     */
    private CommonDialog scanDialog = null;
    
    private TextView cannotFindDeviceText;// 找不到音箱活动入口
    private TextView searchTipText;
    private ImageView processLineImage;
    /**
     * Disabled while a search or connection runs; re-enabled when discovery stops with no device,
     * on bind success or failure, and on resume when opened from smart config.
     */
    private TextView connectCenterButton;
    private ViewGroup beforeConnectGroup;
    private ViewGroup connectSuccessGroup;
    private TextView currConnectCenterNameText;
    private TextView reselectText;
    private TextView nextStepText;
    private TextView networkStatusTipsText;
    
    private WifiManager wifiManager = null;
    /**
     * Main-looper handler that runs the delayed detect requests and the delayed finish after a
     * bind.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Latch so onBindFailed acts once per connection attempt; connectDevice clears it, so repeated
     * failure replies cannot stack several error dialogs.
     */
    private boolean bindFailed = false;
    /**
     * Read once from the cancel_paired_activity extra; when true, a successful bind hides the
     * next-step button and closes the screen after one second.
     */
    private boolean cancelPairedActivity = false;
    private boolean fromSmartConfig = false; // 从无法找到音箱活动界面进入
    /**
     * Set only by startWifiScan; when false, scan results only go into the device dialog.
     */
    private boolean searchMode = false; // 搜索模式，自动连接找到的音箱
    private boolean scanPending = false;
    
    /**
     * Null means no device chosen yet; a non-null value blocks further auto-connects in search
     * mode, and it is cleared only when a new search-connect starts.
     */
    private WifiDevice selectedDevice; // 当前连接的设备
    
    /**
     * Handles message 1: if the current SSID equals the selected device's name, it points the
     * dispatcher at that device and sends the detect request two seconds later; otherwise it
     * reports failure code 1. Scan results, bind success and bind failure each remove a pending
     * message 1.
     */
    private Handler scanTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null && wifiInfo.getSSID().equals(selectedDevice.name)) {
                    // step1：当连接指定AP，就认为连接成功
                    // step2：发送检测请求
                    CenterMsgDispatcher.getInstance().setCenterAddress(selectedDevice.name);
                    mainHandler.postDelayed(new Runnable() {
                        public void run() {
                            /** 下面发送检测请求 */
                            sendDetectPermission(account.getAccount());
                        }
                    }, 2 * 1000);
                } else {
                    onBindFailed(1);
                }
            }
        }
    };
    /**
     * On each SCAN_RESULTS_AVAILABLE broadcast it reads the scan list and either picks a device to
     * connect in search mode or fills the open dialog. Registered in onResume and unregistered in
     * onPause, so broadcasts sent while paused are not received.
     */
    BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // Results have arrived, so a pending message 1 must not fire on top of them.
                scanTimeoutHandler.removeMessages(1);
                List<ScanResult> scanResults = wifiManager.getScanResults();
                if (searchMode) {
                    WifiDevice matchedDevice = null;
                    if (scanResults.size() > 0) {
                        for (ScanResult scanResult : scanResults) {
                            String ssid = scanResult.SSID;
                            // Only SSIDs with these two prefixes count as speakers; the same
                            // filter is repeated in the dialog branch, the discovery listener and
                            // the adapter.
                            if (ssid.startsWith("M31")
                                    || ssid.startsWith("M61")) {
                                // 只取信号强度大的一个
                                WifiDevice wifiDevice = new WifiDevice();
                                wifiDevice.ip = "192.168.43.1";
                                wifiDevice.name = scanResult.SSID;
                                wifiDevice.type = WifiDevice.TYPE_AP;
                                // calculateSignalLevel maps RSSI to 0..99 here. For example,
                                // matches at levels 40 and 72 leave the 72 one in matchedDevice,
                                // and on a tie the first one seen is kept because the comparison
                                // is strict.
                                wifiDevice.level = WifiManager.calculateSignalLevel(
                                        scanResult.level, 100);
                                if (matchedDevice == null) {
                                    matchedDevice = wifiDevice;
                                } else {
                                    if (wifiDevice.level > matchedDevice.level) {
                                        matchedDevice = wifiDevice;
                                    }
                                }
                            }
                        }
                    }
                    // A device already chosen, by an earlier broadcast or by the discovery
                    // listener, wins; in that case the search is not restarted either.
                    if (selectedDevice != null) {
                        // 已有选中的设备，不再重复连接
                    } else if (matchedDevice != null) {
                        // 连接信号最强的一个
                        connectDevice(matchedDevice);
                    } else {
                        // With no match, the search hands off to WifiDiscovery, whose stop
                        // callback restores the idle screen if it also finds nothing.
                        startDeviceSearch();// 一直搜索下去...
                    }
                } else {
                    // 显示所有的
                    if (scanDialog != null && scanDialog.isShowing()) {
                        // The list view lives in the dialog body, so it is looked up through the
                        // dialog rather than the activity layout.
                        ListView listView = (ListView) scanDialog
                                .findViewById(R.id.device_list_lv);
                        WifiDeviceListAdapter adapter = (WifiDeviceListAdapter) listView
                                .getAdapter();
                        for (ScanResult scanResult : scanResults) {
                            String ssid = scanResult.SSID;
                            if (ssid.startsWith("M31")
                                    || ssid.startsWith("M61")) {
                                WifiDevice wifiDevice = new WifiDevice();
                                wifiDevice.ip = "192.168.43.1";
                                wifiDevice.name = scanResult.SSID;
                                wifiDevice.type = WifiDevice.TYPE_AP;
                                wifiDevice.level = WifiManager.calculateSignalLevel(
                                        scanResult.level, 100);
                                adapter.addDevice(wifiDevice);
                            }
                        }
                    }
                    // Runs whether or not the dialog is open, so in list mode discovery restarts
                    // after every broadcast.
                    startDeviceSearch();// 一直搜索下去...
                }
            }
        }
    };
    
    /**
     * The layout must be set before initViews, whose findViewById calls would otherwise return
     * null.
     */
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_wifi_pre_bind);
        
        Intent intent = getIntent();
        cancelPairedActivity = intent.getBooleanExtra("cancel_paired_activity", false);
        
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        initViews();
    }
    
    /**
     * Registers the scan receiver and the reply listener on every resume, paired with their
     * removal in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(scanResultReceiver, filter);
        
        // 注册内容协议回执
        CenterResultDispatcher.getInstance().addListener("DetectUserPermissionAndVer",
                userPermissionListener);
        
        Intent intent = getIntent();
        fromSmartConfig = intent.getBooleanExtra("wifi_smart_config_activity", false);
        // The extra is read again on every resume; when set, the idle prompt is restored and the
        // bind button enabled before any search has run.
        if (fromSmartConfig) {
            searchTipText.setText(String.format(getString(R.string.bt_search_wifi_device_illustration), "M31"));
            processLineImage.setImageResource(R.drawable.connect_line_bind_before);
            connectCenterButton.setEnabled(true);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(scanResultReceiver);
        CenterResultDispatcher.getInstance().removeListener("DetectUserPermissionAndVer",
                userPermissionListener);
    }
    
    @Override
    protected int getLeftTitleMode() {
        return 2; // 返回键
    }
    
    @Override
    protected String getTitleText() {
        return getString(R.string.title_bind_device);
    }
    
    /**
     * Builds the DetectUserPermissionAndVer request from the account's name and addresses; the
     * sendWhenBind extra is what userPermissionListener checks to tell this bind-time request from
     * others with the same command.
     */
    private void sendDetectPermission(Account account) {
        ToCenterMsg toCenterMsg = new ToCenterMsg();
        toCenterMsg.setCmd("DetectUserPermissionAndVer");
        toCenterMsg.putExtra("sendWhenBind", true); // 绑定时　检测状态
        toCenterMsg.setName(account.getName());
        toCenterMsg.setDestAddress(account.getDestAddress());
        toCenterMsg.setSrcAddress(account.getSrcAddress());
        CenterMsgDispatcher.getInstance().resend(toCenterMsg, false);
    }
    
    /**
     * Receives replies for the detect command. Only requests tagged sendWhenBind decide the bind:
     * a center callback counts as success, and any return code other than the one accepted below
     * goes to onBindFailed, where for example -2 selects the no-access message.
     */
    private CenterResultListener userPermissionListener = new CenterResultListener() {
        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean centerCallback,
                Object errorObj) {
            if (response.getCmd().equals("DetectUserPermissionAndVer")) {
                // 发送/协议回执
                Boolean isSendWhenBind = (Boolean) request.getExtra("sendWhenBind");
                // The extra is boxed and may be absent, so null is checked before unboxing to
                // avoid a NullPointerException.
                if (isSendWhenBind != null && isSendWhenBind == true) {
                    if (centerCallback) {
                        onBindSuccess();
                    } else {
                        int errorCode = response.getRetCode();
                        // -3 也当作绑定成功
                        if (errorCode == -3) {
                            onBindSuccess();
                        } else {
                            onBindFailed(errorCode);
                        }
                    }
                } else {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("ui.activity", Log.VERBOSE,
                                "send GET_USER_IDENTITY_FLAG msg when bind");
                    }
                }
            }
        }
    };
    
    /**
     * Sends GetCenterID with the same account fields as the detect request; it is called only
     * after a confirmed bind.
     */
    private void sendGetCenterId(Account account) {
        ToCenterMsg toCenterMsg = new ToCenterMsg();
        toCenterMsg.setCmd("GetCenterID");
        toCenterMsg.setName(account.getName());
        toCenterMsg.setDestAddress(account.getDestAddress());
        toCenterMsg.setSrcAddress(account.getSrcAddress());
        CenterMsgDispatcher.getInstance().resend(toCenterMsg, false);
    }
    
    // 开启wifi/AP扫描
    private void startDeviceSearch() {
        // Starts WifiDiscovery with a fresh listener on each call. In search mode the first
        // prefixed device found while none is selected gets connected and the scan stops;
        // otherwise matches go into the open dialog. On stop, search mode with no device restores
        // the idle screen, while list mode retitles the dialog.
        WifiDiscovery.getInstance().startScanDefault(new WifiDiscovery.DiscoveryListener() {
            @Override
            public void onScanStarted() {
            }
            
            @Override
            public void onDeviceFound(WifiDevice device) {
                if (searchMode) {
                    if ((device.name.startsWith("M31")
                            || device.name.startsWith("M61")) && selectedDevice == null) {
                        connectDevice(device);
                        // Stopping right after connecting keeps later finds from replacing
                        // selectedDevice; the null check above guards the same case.
                        WifiDiscovery.getInstance().stopScan(); // 找到一个退出
                    }
                } else {
                    if (device.name.startsWith("M31")
                            || device.name.startsWith("M61")) {
                        // 根据弹出框处理
                        if (scanDialog != null && scanDialog.isShowing()) {
                            ListView listView = (ListView) scanDialog
                                    .findViewById(R.id.device_list_lv);
                            WifiDeviceListAdapter adapter = (WifiDeviceListAdapter) listView
                                    .getAdapter();
                            adapter.addDevice(device);
                        }
                    }
                }
            }
            
            @Override
            public void onScanStopped() {
                if (searchMode) {
                    if (selectedDevice == null) {
                        searchTipText.setText(String.format(getString(R.string.bt_search_wifi_device_illustration), "M31"));
                        processLineImage.setImageResource(R.drawable.connect_line_bind_before);
                        connectCenterButton.setEnabled(true);
                        CenterMsgDispatcher.getInstance().setCenterAddress(null); // 不重连
                    }
                } else {
                    updateSearchStatus();
                }
            }
        });
    }
    
    /**
     * 根据列表内容更新搜索对话框标题
     */
    private void updateSearchStatus() {
        // The title becomes not-found only if the adapter is empty at the moment discovery stops;
        // a closed dialog is left alone.
        if (scanDialog != null && scanDialog.isShowing()) {
            ListView listView = (ListView) scanDialog.findViewById(R.id.device_list_lv);
            WifiDeviceListAdapter adapter = (WifiDeviceListAdapter) listView.getAdapter();
            if (adapter.getCount() == 0) {
                scanDialog.setTitleText(getString(R.string.not_find_device));
            } else {
                scanDialog.setTitleText(getString(R.string.show_devices));
            }
        }
    }
    
    /**
     * 绑定认证通过
     */
    private void onBindSuccess() {
        // Returns early when no device is selected, so a stray reply cannot switch the screen.
        // Otherwise it resets the search prompt, saves the device as the center address, swaps to
        // the success group and chooses the next-step label by device type.
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("ui.activity", Log.VERBOSE, "onBindSuccess() is called,"
                    + "mSelectedDevice is:" + selectedDevice);
        }
        if (selectedDevice == null) {
            return;
        }
        scanTimeoutHandler.removeMessages(1);
        searchTipText.setText(String.format(getString(R.string.bt_search_wifi_device_illustration), "M31"));
        processLineImage.setImageResource(R.drawable.connect_line_bind_before);
        connectCenterButton.setEnabled(true);
        saveCenterAddress(selectedDevice); // 这里能够保存当前已经连接的center
        beforeConnectGroup.setVisibility(View.GONE);
        connectSuccessGroup.setVisibility(View.VISIBLE);
        currConnectCenterNameText = (TextView) findViewById(R.id.curr_connect_center_name_tv);
        currConnectCenterNameText.setText(getString(R.string.bind_device)
                + selectedDevice.name);
        // The rest of this method still runs during the one-second wait, including setting the
        // labels and sending GetCenterID.
        if (cancelPairedActivity) {
            nextStepText.setVisibility(View.GONE);
            // 停顿1秒，提示连接成功再退出
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
        if (selectedDevice != null) {
            if (selectedDevice.type == WifiDevice.TYPE_WIFI) {
                networkStatusTipsText
                        .setText(getString(R.string.tips_center_wifi_connected));
                nextStepText.setText(getString(R.string.finish));
            } else {
                networkStatusTipsText.setText(getString(R.string.tips_need_set_center_wifi));
                nextStepText.setText(getString(R.string.next_step));
            }
        }
        // 取CenterId
        sendGetCenterId(account.getAccount());
    }
    
    /**
     * Acts only on the first failure since the last connectDevice. It restores the idle prompt and
     * clears the dispatcher address, and outside search mode it shows a dialog whose retry reopens
     * the device list. For example, -2 selects the no-access message, while 1 from the SSID check
     * or any other code selects the common one. selectedDevice is kept, so in search mode no
     * further auto-connect happens until startWifiScan runs again.
     */
    private void onBindFailed(int errorCode) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("ui.activity", Log.VERBOSE, "onBindFail() is called,"
                    + "mSelectedDevice is:" + selectedDevice + ",errorCode is:" + errorCode);
        }
        if (!bindFailed) {
            bindFailed = true;
            scanTimeoutHandler.removeMessages(1);
            // reset to searching mode
            searchTipText.setText(String.format(getString(R.string.bt_search_wifi_device_illustration), "M31"));
            processLineImage.setImageResource(R.drawable.connect_line_bind_before);
            connectCenterButton.setEnabled(true);
            CenterMsgDispatcher.getInstance().setCenterAddress(null); // 停止重连
            // 非搜索模式报错
            if (!searchMode) {
                CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
                dialog.setTitleText("连接失败");
                String message;
                message = errorCode == -2 ? getString(R.string.bind_failed_tips_no_right_access_devices)
                        : getString(R.string.bind_failed_tips_common);
                
                dialog.setMessage(message);
                dialog.setCancelButton(getString(R.string.common_dialog_cancel), null);
                dialog.setConfirmButton(getString(R.string.bt_pair_repair),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 重新搜索
                                startWifiScan(true, false);
                            }
                        });
                dialog.show();
            }
        }
    }
    
    /*********************************************************************************************************/
    
    private void initViews() {
        // Caches every view and wires four of them to onClick. The before-connect group gets an
        // empty click listener, which makes it clickable, so taps on it are consumed rather than
        // passed to views beneath it.
        getResources();
        beforeConnectGroup = (ViewGroup) findViewById(R.id.before_connect_center_group);
        beforeConnectGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        searchTipText = (TextView) findViewById(R.id.search_tip_tv);
        processLineImage = (ImageView) findViewById(R.id.connect_process_line_iv);
        connectCenterButton = (TextView) findViewById(R.id.connect_center_tv);
        connectSuccessGroup = (ViewGroup) findViewById(R.id.connect_success_group);
        currConnectCenterNameText = (TextView) findViewById(R.id.curr_connect_center_name_tv);
        reselectText = (TextView) findViewById(R.id.reselect_tv);
        nextStepText = (TextView) findViewById(R.id.next_step_tv);
        networkStatusTipsText = (TextView) findViewById(R.id.network_status_tips_tv);
        cannotFindDeviceText = (TextView) findViewById(R.id.cannot_find_any_device_tv);
        
        // Start state: only the before-connect group is shown until a bind succeeds.
        beforeConnectGroup.setVisibility(View.VISIBLE);
        connectSuccessGroup.setVisibility(View.GONE);
        
        connectCenterButton.setOnClickListener(this);
        reselectText.setOnClickListener(this);
        nextStepText.setOnClickListener(this);
        cannotFindDeviceText.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Bind-now starts an auto-connecting search without a dialog, reselect opens the dialog
        // list, and next-step branches on the selected device's type; next-step does nothing
        // before a device is chosen.
        switch (v.getId()) {
        case R.id.connect_center_tv:// 立即绑定
            startWifiScan(false, true);
            break;
        case R.id.cannot_find_any_device_tv: // 找不到音箱怎么办
            Intent intent = new Intent(this, WifiSmartConfigCannotFindDeviceActivity.class);
            startActivity(intent);
            break;
        case R.id.next_step_tv:
            if (selectedDevice != null) {
                if (selectedDevice.type == WifiDevice.TYPE_WIFI) {
                    // 主界面
                    try {
                        // Exceptions from finishAll are swallowed so that navigation to the main
                        // screen still happens.
                        BaseActivity.finishAll(); // 比较保险
                    } catch (Exception e) {
                        // do nothing
                    }
                    Intent mi = new Intent(PhoneApplication.getInstance(), MainActivity.class);
                    mi.putExtra("FromWhere", "BindCenterActivity");
                    mi.putExtra("TaskId", 1);
                    startActivity(mi);
                } else {
                    // Devices of any type other than TYPE_WIFI go on to the third setup screen.
                    Intent nextIntent = new Intent(this, WifiSmartConfigThirdActivity.class);
                    startActivity(nextIntent);
                }
            }
            break;
        case R.id.reselect_tv:
            startWifiScan(true, false);
            break;
        case R.id.tv_skip_wifi_config: // 跳过wifi配置
            startActivity(new Intent(this, BindCenterForthActivity.class));
            break;
        }
    }
    
    /**
     * showDialog opens a new device dialog in place of any shown one; searchConnect turns on
     * auto-connect mode and clears the selection so the next match is taken. For example, reselect
     * calls (true, false): the dialog is shown, search mode is off and the selection is kept.
     * Results come back through scanResultReceiver.
     */
    private void startWifiScan(boolean showDialog, boolean searchConnect) {
        searchMode = searchConnect; // 保存模式
        if (searchConnect) {
            selectedDevice = null;
            connectCenterButton.setEnabled(false);
            beforeConnectGroup.setVisibility(View.VISIBLE);
            connectSuccessGroup.setVisibility(View.GONE);
            searchTipText.setText("正在搜索附近的音箱...");
        }
        
        if (showDialog) {
            if (scanDialog != null && scanDialog.isShowing()) {
                scanDialog.dismiss();
            }
            // 搜索对话框
            scanDialog = createDeviceDialog();
            scanDialog.show();
        }
        
        boolean enabled = wifiManager.isWifiEnabled();
        if (!enabled) {
            wifiManager.setWifiEnabled(true);
            
            // When Wi-Fi was off, the scan starts two seconds after enabling it; this is posted as
            // a Runnable, so removeMessages(1) elsewhere does not cancel it.
            scanTimeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wifiManager.startScan();
                }
            }, 2 * 1000);
            
        } else {
            wifiManager.startScan();
        }
    }
    
    /**
     * Writes center_addr in the preferences file named after the account name: a JSON object
     * holding a version, the device name as both name and address, and the center version index,
     * or an empty string when device is null. Any failure, such as a JSON error or a null account,
     * is only logged.
     */
    private void saveCenterAddress(WifiDevice device) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("ui.activity", Log.VERBOSE,
                    "saveCenterAddr is called,addr is:" + (device != null ? device.name : ""));
        }
        
        try {
            SharedPreferences.Editor editor = getSharedPreferences(String.valueOf(account.getAccount().getName()),
                    Context.MODE_PRIVATE)
                    .edit();
            String addrJSON = "";
            if (device != null) {
                String centerAddr = device.name;
                JSONObject obj = new JSONObject();
                obj.put("ver", "1.0");
                obj.put("name", centerAddr);
                obj.put("addr", centerAddr);
                obj.put("type", PhoneApplication.getCenterVersionIndex());
                addrJSON = obj.toString();
            }
            editor.putString("center_addr", addrJSON);
            // commit writes synchronously and returns only once the write has finished.
            editor.commit();
        } catch (Exception e) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("ui.activity", Log.VERBOSE, "save center addr fail", e);
            }
        }
    }
    
    /**
     * Called from auto-search and from a dialog row tap. It shows the connecting prompt, selects
     * the device, records its name and IP in CenterAddressStore and points the dispatcher at it,
     * then sends the detect request one second later for either device type; onBindSuccess saves
     * the address again once the bind is confirmed.
     */
    private void connectDevice(WifiDevice device) {
        saveCenterAddress(null); // 没有真正连接之前保存清空地址
        // 重置界面以及样式
        beforeConnectGroup.setVisibility(View.VISIBLE);
        connectSuccessGroup.setVisibility(View.GONE);
        searchTipText.setText(getString(R.string.connecting_device_please_wait, device.name));
        processLineImage.setImageResource(R.drawable.connect_anim_bind_process);
        connectCenterButton.setEnabled(false);
        // Resetting the latch lets onBindFailed report this new attempt.
        bindFailed = false;
        selectedDevice = device;
        CenterAddressStore.saveAddress(device.name, device.ip); // 切换时保存
        CenterMsgDispatcher.getInstance().setCenterAddress(device.name);
        
        if (device.type == WifiDevice.TYPE_WIFI) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    /** 发送检测请求 */
                    sendDetectPermission(account.getAccount());
                }
            }, 1 * 1000);
        } else {
            // 使用AP模式
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    /** 发送检测请求 */
                    sendDetectPermission(account.getAccount());
                }
            }, 1 * 1000);
        }
    }
    
    /**
     * Builds a dialog around a fresh adapter; tapping a row connects that device and closes the
     * dialog. Rescan stops discovery, empties the list and scans again with both flags false, so
     * search mode is switched off. With auto-dismiss off and cancelling disabled, only the cancel
     * button or a row tap closes it.
     */
    private CommonDialog createDeviceDialog() {
        // show devices
        View listview = LayoutInflater.from(this).inflate(R.layout.scanned_center_list, null);
        
        ListView deviceListView = (ListView) listview.findViewById(R.id.device_list_lv);
        final CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
        dialog.addBodyView(listview);
        dialog.setTitleText(getString(R.string.tips_searching_devices));
        
        final WifiDeviceListAdapter adapter = new WifiDeviceListAdapter();
        deviceListView.setAdapter(adapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 连接点击的设备
                WifiDevice device = adapter.getDevice(position);
                connectDevice(device);
                dialog.dismiss();
            }
        });
        
        dialog.setCancelButton(getString(R.string.bt_pair_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        
        dialog.setConfirmButton(getString(R.string.bt_pair_rescan),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log("ui.activity", Log.VERBOSE,
                                    "scanDialog.onClick() is called");
                        }
                        dialog.setTitleText(getString(R.string.tips_searching_devices));
                        WifiDiscovery.getInstance().stopScan(); // 如果重复点击，还会重置
                        // clearDevices does not notify, so the explicit notify call is what
                        // empties the list on screen.
                        adapter.clearDevices();
                        adapter.notifyDataSetChanged();
                        startWifiScan(false, false);
                    }
                });
        dialog.setAutoDismiss(false); // 不自动dismiss
        dialog.setCancelable(false); // 不允许返回键取消
        dialog.setCanceledOnTouchOutside(false); // 不允许点击外面取消
        return dialog;
    }
    
    /*********************************************************************************************************/
    
    class WifiDeviceListAdapter extends BaseAdapter {
        
        /**
         * Backing list in discovery order; entries are added only through addDevice, which filters
         * them and drops entries the list already holds.
         */
        ArrayList<WifiDevice> devices = new ArrayList<WifiDevice>();
        
        @Override
        public Object getItem(int position) {
            return getDevice(position);
        }
        
        @Override
        public int getCount() {
            return devices.size();
        }
        
        public WifiDevice getDevice(int position) {
            return devices.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the row click handler uses the position instead.
            return 0;
        }
        
        /**
         * Reuses convertView with its holder stored under lv_item_tag_key; the second line shows
         * WIFI or AP depending on the device type.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DeviceViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(WifiSmartConfigFirstActivity.this).inflate(
                        R.layout.device_list_item, null);
                holder = new DeviceViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.device_name_tv);
                holder.addressText = (TextView) convertView.findViewById(R.id.addr_tv);
                convertView.setTag(R.id.lv_item_tag_key, holder);
            } else {
                holder = (DeviceViewHolder) convertView.getTag(R.id.lv_item_tag_key);
            }
            WifiDevice device = getDevice(position);
            String deviceName = CommonUtils.defaultIfBlank(device.name, "");
            holder.nameText.setText(deviceName);
            holder.addressText.setText(device.type == WifiDevice.TYPE_WIFI ? "WIFI" : "AP");
            holder.addressText.setVisibility(View.VISIBLE);
            return convertView;
        }
        
        /**
         * Ignores blank names and names without the two prefixes, and skips a device the list
         * already contains according to WifiDevice.equals; each accepted device triggers a redraw.
         */
        public void addDevice(WifiDevice device) {
            String name = device.name;
            if (name == null || name.trim().length() == 0) {
                return;
            }
            boolean isInterestedDevice = name.startsWith("M31")
                    || name.startsWith("M61");
            // 可以在此处加上其它的过滤条件
            if (!isInterestedDevice) { // 过滤
                return;
            }
            if (!devices.contains(device)) {
                devices.add(device);
                notifyDataSetChanged();
            }
        }
        
        public void clearDevices() {
            if (devices != null) {
                devices.clear();
            }
        }
    }
    
    /**
     * Holds the two row text views so that getView avoids repeated lookups on recycled rows.
     */
    class DeviceViewHolder {
        TextView nameText;
        TextView addressText;
    }
    
    /*********************************************************************************************************/
    
    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }
    
}
