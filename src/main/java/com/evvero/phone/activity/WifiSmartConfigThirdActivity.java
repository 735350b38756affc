/*
 * Third step of pairing a speaker centre over Wi-Fi. It scans nearby networks, lets the user pick
 * one and type its password, and sends that configuration to the centre. When the centre answers
 * with code 1, the phone joins the same network and searches for a device named like the stored
 * centre address. It then sends a permission check whose reply decides whether the page shows
 * success or failure. The stored centre address must be loaded before the first scan, because both
 * the scan receiver and the device search compare against it. The dispatcher listeners and the
 * broadcast receiver are registered in onCreate and removed together in releaseListeners.
 */
package com.evvero.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.log.LogHelper;
import com.evvero.phone.Account;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.wifi.CenterAddressStore;
import com.evvero.phone.ctoc.wifi.WifiConnector;
import com.evvero.phone.ctoc.wifi.WifiDiscovery;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.WifiDevice;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.PrefsUtils;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**  wifi配置第三页
  *
  */
public class WifiSmartConfigThirdActivity extends AbsActivityLogin implements OnClickListener {
    private EditText passwordInput;
    private EditText ssidInput;
    private TextView connectButton;
    private TextView selectedWifiNameView;
    private TextView reselectWifiView;
    private TextView nextStepView;
    private TextView setPhoneWifiView;
    private ListView wifiListView;
    private TextView scanTipView;
    private CommonDialog loadingDialog;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Centre name read from the per-user "center_addr" JSON, set only when its "ver" is "1.0";
     * stays null otherwise, so scans hide nothing and device discovery can never match.
     */
    private String centerAddr = null;
    /** 是否已扫描到目标音箱设备 */
    private boolean centerFound = false;
    /**
     * True from startWifiScan until the first scan-results broadcast is handled, so each
     * startWifiScan fills the list at most once.
     */
    private boolean scanPending = false;
    /**
     * Network currently chosen in the list, either tapped by the user or picked automatically as
     * the strongest signal.
     */
    private WifiDevice targetWifi;
    /**
     * Credentials last sent to the centre, kept so startBinding can join the phone to the same
     * network after the centre accepts them.
     */
    private String pendingSsid;
    private String pendingPassword;
    private WifiDeviceAdapter wifiAdapter = new WifiDeviceAdapter();

    private ProgressBar progressBar;
    private View beforeConnectGroup;
    private View afterConnectGroup;
    private ImageView connectLineView;
    private ImageView centerIconView;
    private ImageView wifiIconView;
    private View connectingLayout;
    private TextView connectSuccessView;
    private TextView connectFailedView;
    /**
     * Device matched during discovery; saveCenterAddr writes its name as the new centre address on
     * success.
     */
    private WifiDevice boundDevice;
    private WifiManager wifiManager;
    /**
     * Parsed copy of the previously stored address, written back unchanged by onBindFail so a
     * failed attempt keeps the old value.
     */
    private JSONObject centerAddrJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_smart_config_third);

        wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Paired with unregisterReceiver in releaseListeners; the receiver ignores broadcasts
        // unless a scan is pending.
        registerReceiver(scanReceiver, filter);
        CenterResultDispatcher rd = CenterResultDispatcher.getInstance();
        // One listener serves both commands and branches on the response command name.
        rd.addListener("device.SetWifiConfig", controlListener);
        rd.addListener("DetectUserPermissionAndVer", controlListener);
        // Must run before startWifiScan, since the scan receiver filters out the centre's own SSID
        // by centerAddr.
        loadCenterAddr();
        initViews();
        startWifiScan();
    }

    private void loadCenterAddr() {
        // Preferences are kept in a file named after the user id, shared with persistCenterAddr.
        long sipID = account.getAccount().getUserId();
        SharedPreferences preferences = getSharedPreferences(String.valueOf(sipID), Context.MODE_PRIVATE);
        String centerAddrInfo = preferences.getString("center_addr", "");
        try {
            // An empty or malformed stored string makes the JSONObject constructor throw, leaving
            // centerAddr and centerAddrJson null.
            JSONObject addrJson = new JSONObject(centerAddrInfo);
            String version = addrJson.optString("ver");
            int type = addrJson.optInt("type", PhoneApplication.getCenterVersionIndex());
            if (version.equals("1.0")) {
                centerAddr = addrJson.optString("addr");
            }
            centerAddrJson = addrJson;
        } catch (Exception e) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("ui.activity", 2, "parse addr json str fail", e);
            }
        }
    }

    public void startBinding() {
        // Called only after the centre accepted the configuration; a connection leads to
        // discovery, and a failure goes straight to the failed state with the connector's reason.
        WifiConnector.getInstance().connectAsync(this, pendingSsid, pendingPassword, new WifiConnector.ConnectCallback() {
            @Override
            public void onConnected() {
                startDeviceSearch();
            }

            @Override
            public void onConnectFailed(int reason) {
                onBindFail(reason);
            }
        });
    }

    private CenterResultListener controlListener = new CenterResultListener() {
        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean success, Object result) {
            String cmd = response.getCmd();
            if (cmd.equals("device.SetWifiConfig")) {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if (success) {
                    // When success is true, result carries the center's return code as an Integer, and
                    // only 1 moves the page on to connecting the phone. Any other code, or a
                    // failed request, shows a failure toast and leaves the page on the input step.
                    int retCode = ((Integer) result).intValue();
                    if (retCode == 1) {
                        showBindingProgress();
                    } else {
                        ToastUtil.showToast("设置音箱WIFI失败！");
                    }
                } else {
                    ToastUtil.showToast("设置音箱WIFI失败！");
                }
            } else if (cmd.equals("DetectUserPermissionAndVer")) {
                // Only requests built by sendDetectPermission carry this extra; a missing flag
                // gives null and falls to the logging-only branch.
                Boolean bindFrom = (Boolean) request.getExtra("sendWhenReconnect");
                if (bindFrom != null && bindFrom.booleanValue()) {
                    /**来源是重新连接*/
                    if (success) {
                        onBindSuccess();
                    } else {
                        int retCode = response.getRetCode();
                        switch (retCode) {
                            // A -3 return code from the centre is handled the same way as a
                            // successful reply.
                            case -3:
                                onBindSuccess();
                                break;
                            default:
                                onBindFail(retCode);
                                break;
                        }
                    }
                } else {
                    /**来源是绑定，sendWhenReconnect-->FALSE*/
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("ui.activity", 2, "send GET_USER_IDENTITY_FLAG msg when bind");
                    }
                }
            }
        }
    };

    /**
     * Final success state: icons and the next button switch to finished, the matched device is
     * stored as the centre address, and a GetCenterID request follows.
     */
    private void onBindSuccess() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("ui.activity", 2, "WifiSmartConfigThirdActivity  onBindSuccess() is called,mSelectedDevice is:"+boundDevice);
        }
        // Read by onClick to decide whether the next button opens the main screen or goes back to
        // the first step.
        bindSucceeded = true;
        centerIconView.setImageResource(R.drawable.center2_bind_success);
        wifiIconView.setImageResource(R.drawable.wifi_connect_success);
        connectLineView.setImageResource(R.drawable.connect_line_bind_before);
        nextStepView.setText(getString(R.string.finish));
        nextStepView.setEnabled(true);
        saveCenterAddr(boundDevice);
        connectingLayout.setVisibility(View.INVISIBLE);
        connectSuccessView.setVisibility(View.VISIBLE);
        connectFailedView.setVisibility(View.INVISIBLE);
        sendGetCenterId(account.getAccount());
    }

    /**
     * Shows the failed state and enables the button as a retry that returns to the first step.
     */
    private void onBindFail(int reason) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("ui.activity", 2, "WifiSmartConfigThirdActivity onBindFail() is called,mSelectedDevice is:" + boundDevice + ",errorCode is:" + reason);
        }
        bindSucceeded = false;
        centerIconView.setImageResource(R.drawable.center2_bind_before);
        wifiIconView.setImageResource(R.drawable.wifi_connect_before);
        connectLineView.setImageResource(R.drawable.connect_line_bind_before);
        nextStepView.setText("返回重试");
        nextStepView.setEnabled(true);
        connectingLayout.setVisibility(View.INVISIBLE);
        connectSuccessView.setVisibility(View.INVISIBLE);
        connectFailedView.setVisibility(View.VISIBLE);
        // Restores the address string read at start, which is only available when it parsed.
        if (centerAddrJson != null) {
            persistCenterAddr(centerAddrJson.toString());
        }
    }

    private void startDeviceSearch() {
        // Reset so the stop callback reports failure only when no device in this 60-second run
        // matched.
        centerFound = false;
        WifiDiscovery.getInstance().startScan(new WifiDiscovery.DiscoveryListener() {
            @Override
            public void onDeviceFound(WifiDevice device) {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("ui.activity", 2, "onFoundDevice() device name:" + device.name + " centerAddr:" + centerAddr);
                }
                // Devices are matched by comparing their name with centerAddr; when centerAddr is
                // null this never matches, and the scan ends in onBindFail(0).
                if (device.name.equals(centerAddr)) {
                    centerFound = true;
                    bindDevice(device);
                }
            }

            @Override
            public void onScanStarted() {

            }

            @Override
            public void onScanStopped() {
                // Reason 0 marks a discovery timeout, as opposed to the connector's own failure
                // codes.
                if (!centerFound) {
                    onBindFail(0);
                }
            }
        }, 60000);
    }

    /**
     * Points the message dispatcher at the found device so later requests reach it.
     */
    private void bindDevice(WifiDevice device) {
        boundDevice = device;
        CenterAddressStore.saveAddress(device.name, device.ip);
        CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
        dispatcher.setCenterAddress(device.name);
        // The permission check is only sent for TYPE_WIFI devices. centerFound is already true, so
        // for other types the scan stop does not report failure either.
        if (device.type == WifiDevice.TYPE_WIFI) {
            // The check is posted on the main looper one second after the match instead of being
            // sent at once.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendDetectPermission(account.getAccount());
                }
            }, 1000);
        }
    }

    /**向音箱发送DetectUserPermissionAndVer消息，并标记为音箱重新连接之后发送*/
    private void sendDetectPermission(Account account) {
        CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
        ToCenterMsg request = new ToCenterMsg();
        request.setCmd("DetectUserPermissionAndVer");
        // This flag makes controlListener treat the reply as the outcome of binding; without it
        // the reply is only logged.
        request.putExtra("sendWhenReconnect", true);
        request.setName(account.getName());
        request.setDestAddress(account.getDestAddress());
        request.setSrcAddress(account.getSrcAddress());
        dispatcher.resend(request, false);
    }

    private void sendGetCenterId(Account ac) {
        ToCenterMsg request = new ToCenterMsg();
        request.setCmd("GetCenterID");
        request.setName(ac.getName());
        request.setDestAddress(ac.getDestAddress());
        request.setSrcAddress(ac.getSrcAddress());
        CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
        dispatcher.resend(request, false);
    }

    private void saveCenterAddr(WifiDevice device) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("ui.activity", 2, "saveCenterAddr is called,addr is:"+(device!=null?device.name:""));
        }
        try {
            String addStr = "";
            if (device != null) {
                String addr = device.name;
                JSONObject json = new JSONObject();
                // Version "1.0" is the only one loadCenterAddr accepts when reading "addr" back,
                // so the next visit can hide this centre's SSID.
                json.put("ver", "1.0");
                json.put("name", addr);
                json.put("addr", addr);
                json.put("type", PhoneApplication.getCenterVersionIndex());
                addStr = json.toString();
            }
            // With a null device an empty string is stored, which loadCenterAddr later fails to
            // parse.
            persistCenterAddr(addStr);
        } catch (Exception e) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("ui.activity", 2, "save center addr fail", e);
            }
        }
    }

    private void persistCenterAddr(String str) {
        long sipID = account.getAccount().getUserId();
        SharedPreferences preferences = getSharedPreferences(String.valueOf(sipID), Context.MODE_PRIVATE);

        Editor editor = preferences.edit();
        editor.putString("center_addr", str);
        // commit writes synchronously, so the value is on disk before the page moves on.
        editor.commit();
    }

    /**
     * Runs on centre return code 1: hides the input group, resets progress, shows the connecting
     * state, then joins the phone to the configured network.
     */
    public void showBindingProgress() {
        beforeConnectGroup.setVisibility(View.GONE);
        afterConnectGroup.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        connectLineView.setImageResource(R.drawable.connect_anim_bind_process);
        connectingLayout.setVisibility(View.VISIBLE);
        connectSuccessView.setVisibility(View.INVISIBLE);
        connectFailedView.setVisibility(View.INVISIBLE);
        startBinding();
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_bind_device);
    }

    /**
     * The next button starts disabled and is enabled only by onBindSuccess or onBindFail.
     */
    private void initViews() {
        beforeConnectGroup = findViewById(R.id.before_connect_center_group);
        afterConnectGroup = findViewById(R.id.after_connect_center_group);
        connectButton = (TextView) findViewById(R.id.connect_center_tv);
        passwordInput = (EditText) findViewById(R.id.wifi_setting_pwd);
        scanTipView = (TextView) findViewById(R.id.tv_search_wifi_tip);
        wifiListView = (ListView) findViewById(R.id.list_view);
        ssidInput = (EditText) findViewById(R.id.et_wifi_name);
        selectedWifiNameView = (TextView) findViewById(R.id.tv_select_wifi_name);
        reselectWifiView = (TextView) findViewById(R.id.tv_reselect_wifi);
        nextStepView = (TextView) findViewById(R.id.next_step_tv);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        setPhoneWifiView = (TextView) findViewById(R.id.tv_set_phone_wifi);
        connectLineView = (ImageView) findViewById(R.id.connect_process_line_iv);
        centerIconView = (ImageView) findViewById(R.id.iv_center_icon);
        wifiIconView = (ImageView) findViewById(R.id.iv_wifi_icon);
        connectingLayout = findViewById(R.id.lly_connecting);
        connectSuccessView = (TextView) findViewById(R.id.tv_connect_success);
        connectFailedView = (TextView) findViewById(R.id.tv_connect_failed);

        connectButton.setOnClickListener(this);
        reselectWifiView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        setPhoneWifiView.setOnClickListener(this);

        wifiListView.setAdapter(wifiAdapter);
        wifiListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
                WifiDevice device = wifiAdapter.getDevice(index);
                showSelectedWifi(device);
            }

        });
        beforeConnectGroup.setVisibility(View.VISIBLE);
        afterConnectGroup.setVisibility(View.GONE);
        nextStepView.setEnabled(false);
    }

    /**
     * False until onBindSuccess runs; onBindFail sets it back to false.
     */
    private boolean bindSucceeded = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connect_center_tv:
                checkAndConnect(ssidInput.getText().toString(), passwordInput.getText().toString());
                break;
            case R.id.next_step_tv:
            	// After success every activity is closed, and exceptions from that are ignored,
            	// before the main screen opens with extras naming this flow.
            	if (bindSucceeded ) {
                    try {
                        BaseActivity.finishAll();
                    } catch (Exception e) {
                    }

                    Intent baIntent = new Intent(PhoneApplication.getInstance(), MainActivity.class);
                    baIntent.putExtra("FromWhere", "BindCenterActivity");
                    baIntent.putExtra("TaskId", 1);
                    startActivity(baIntent);
            	}else{
                    // On failure the user goes back to the first step. CLEAR_TOP removes the
                    // activities above it if it is still on the stack.
                    Intent baIntent = new Intent(this, WifiSmartConfigFirstActivity.class);
                    baIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    baIntent.putExtra("wifi_smart_config_activity", true);
                    startActivity(baIntent);
            	}
                break;
            case R.id.tv_set_phone_wifi:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.tv_reselect_wifi:
                Intent reselectIntent = new Intent(this, WifiSmartConfigFirstActivity.class);
                reselectIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                reselectIntent.putExtra("wifi_smart_config_activity", true);
                startActivity(reselectIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Fills both name fields, restores any password saved under "wifi_pwd_" plus the SSID by
     * startWifiConfig, and enables the connect button.
     */
    private void showSelectedWifi(WifiDevice device) {
        targetWifi = device;
        ssidInput.setText(targetWifi.name);
        selectedWifiNameView.setText(targetWifi.name);
        String pwd = PrefsUtils.getStringPref(PhoneApplication.getInstance(), "wifi_pwd_" + targetWifi.name, "");
        passwordInput.setText(pwd);
        wifiAdapter.setSelectedDevice(targetWifi);
        connectButton.setEnabled(true);
    }

    private void startWifiScan() {
        scanTipView.setVisibility(View.VISIBLE);
        // The list is hidden while scanning, so clearing the adapter without a refresh does not
        // show stale rows.
        wifiListView.setVisibility(View.INVISIBLE);
        scanTipView.setText("正在搜索附近WIFI...");
        wifiAdapter.clearDevices();
        scanPending = true;
        // When Wi-Fi is off the method only turns it on and returns. scanPending stays true, so
        // the next scan-results broadcast still fills the list.
        if (!wifiManager.isWifiEnabled()){
            wifiManager.setWifiEnabled(true);
            return;
        }
        wifiManager.startScan();
    }

    BroadcastReceiver scanReceiver  =   new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (scanPending) {
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                    List<ScanResult> scanResults = wifiManager.getScanResults();
                    WifiDeviceAdapter adapter = (WifiDeviceAdapter)wifiListView.getAdapter();
                    WifiDevice bestWifi = null;
                    for(ScanResult res:scanResults) {
                        // The centre's own access point is left out, so the user cannot pick it as
                        // the home network.
                        if(centerAddr !=null &&
                                centerAddr.equals(res.SSID))
                        {
                            continue;
                        }
                        WifiDevice device = new WifiDevice();
                        // Every scanned network gets the same fixed IP and the AP type; only the
                        // name and level come from the scan.
                        device.ip = "192.168.43.1";
                        device.name = res.SSID;
                        device.type = WifiDevice.TYPE_AP;
                        // The RSSI is mapped to a 0..99 level, so for example a stronger signal
                        // gives a larger number than a weaker one.
                        device.level = WifiManager.calculateSignalLevel(res.level, 100);
                        adapter.addDevice(device);
                        // Keeps the highest level; on a tie the earlier result stays, because the
                        // comparison is strict.
                        if (bestWifi == null) {
                            bestWifi = device;
                        } else {
                            if (device.level > bestWifi.level) {
                                bestWifi = device;
                            }
                        }
                    }
                    if (bestWifi != null) {
                        showSelectedWifi(bestWifi);
                    }
                    refreshScanResults();
                }
                // Cleared after any broadcast received while pending, even one with a different
                // action.
                scanPending = false;
            }
        }
    };

    private void checkAndConnect(String ssid, String password) {
        // The SSID must contain at least one non-whitespace character; for example "   " shows the
        // first tip.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(ssid.trim())) {
            Toast.makeText(this, getString(R.string.wifi_setting_illegal_tip2), Toast.LENGTH_SHORT).show();
        } else if(!CommonUtils.isNotBlank(ssid)){
            Toast.makeText(this, getString(R.string.wifi_setting_illegal_tip3), Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(password) && !CommonUtils.isValidPassword(password)) {
            Toast.makeText(this, getString(R.string.wifi_setting_illegal_tip4), Toast.LENGTH_SHORT).show();
        } else {
            if (password == null) {
                password = "";
            }
            startWifiConfig(ssid, password);
        }
    }

    private void startWifiConfig(String ssid, String password) {
        // Dismisses any earlier dialog first, so only one is shown. The centre's SetWifiConfig
        // reply dismisses it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = DialogUtil.createProgressDialog(this, true);
        loadingDialog.show();
        if (centerAddr != null) {
           // The SSID is saved under "wifi_name" plus the centre name. The password is saved per
           // SSID so that showSelectedWifi can fill it in later.
           PrefsUtils.setStringPref(PhoneApplication.getInstance(),
                    "wifi_name" + centerAddr, ssid);
        }
        PrefsUtils.setStringPref(PhoneApplication.getInstance(),
                "wifi_pwd_" + ssid, password);
        PhoneCommands.sendSetWifiConfig(account.getAccount(), ssid, password);
        // Stored for startBinding, which runs only after the centre answers with code 1.
        pendingSsid = ssid;
        pendingPassword = password;
    }

    private void refreshScanResults() {
        WifiDeviceAdapter adapter = (WifiDeviceAdapter)wifiListView.getAdapter();
        // An empty adapter shows the "no Wi-Fi found" tip in place of the list.
        if (adapter.getCount() == 0) {
            scanTipView.setVisibility(View.VISIBLE);
            wifiListView.setVisibility(View.INVISIBLE);
            scanTipView.setText("未搜索到可用的WIFI");
        } else {
            scanTipView.setVisibility(View.INVISIBLE);
            wifiListView.setVisibility(View.VISIBLE);
            // Re-applies the selection so that the row chosen from the best signal is highlighted.
            adapter.setSelectedDevice(targetWifi);
        }
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        CenterResultDispatcher rd = CenterResultDispatcher.getInstance();
        rd.removeListener("device.SetWifiConfig", controlListener);
        rd.removeListener("DetectUserPermissionAndVer", controlListener);
        // Must match the registerReceiver in onCreate; the listeners are removed at the same point
        // so no replies reach this page afterwards.
        unregisterReceiver(scanReceiver);
    }

    /**
     * Caches a row's views in its tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView nameView;
        ImageView selectView;
    }

    /**
     * Holds the scanned networks and the selected one. A row is highlighted when its name matches
     * the selection.
     */
    class WifiDeviceAdapter extends BaseAdapter {
        ArrayList<WifiDevice> devices = new ArrayList<WifiDevice>();
        WifiDevice selectedDevice;

        @Override
        public Object getItem(int index) {
            return getDevice(index);
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        public WifiDevice getDevice(int index) {
            return devices.get(index);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(WifiSmartConfigThirdActivity.this)
                        .inflate(R.layout.list_item_wifi, null);
                holder= new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.wifi_name);
                holder.selectView = (ImageView) convertView.findViewById(R.id.wifi_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            WifiDevice device = getDevice(position);
            String name = CommonUtils.defaultIfBlank(device.name, "");
            holder.nameView.setText(name);
            // The selection also matches when its name is the row's name wrapped in double quotes;
            // for example, a selection named "\"Home\"" marks the row "Home".
            if (selectedDevice != null &&
                    (selectedDevice.name.equals(device.name)
                            ||selectedDevice.name.equals("\""+device.name+"\""))
                    ) {
                holder.nameView.setTextColor(getResources().getColor(R.color.main_color_light_blue));
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.font_color_black));
                holder.selectView.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Rejects null or whitespace-only names, and any device already in the list as judged by
         * WifiDevice.equals.
         */
        public void addDevice(WifiDevice device) {
            String name = device.name;
            if (name == null) {
                return;
            }
            name = name.trim();
            if (name.length() == 0) {
                return;
            }
            if (!devices.contains(device)) {
                devices.add(device);
                notifyDataSetChanged();
            }
        }

        /**
         * Does not notify the list view; startWifiScan hides the list until new results arrive.
         */
        public void clearDevices() {
            if (devices != null) {
                devices.clear();
            }
        }

        public void setSelectedDevice(WifiDevice device) {
            this.selectedDevice = device;
            notifyDataSetChanged();
        }

    }

}
