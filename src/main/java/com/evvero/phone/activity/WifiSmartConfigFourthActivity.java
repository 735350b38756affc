/*
 * Reconnects the phone to the center whose address was saved for the logged-in account, by
 * scanning Wi-Fi and matching device names. Once the account is ready it registers a result
 * listener, loads the stored address JSON from per-account preferences, binds the views and starts
 * a discovery scan. A found device whose name equals the stored address goes to connectToDevice,
 * which records it and, for Wi-Fi devices, sends a flagged DetectUserPermissionAndVer request one
 * second later. The listener routes the reply to onBindSuccess or onBindFailed, which switch the
 * layout and write the address preferences. A scan that stops without a match also ends in
 * onBindFailed, and the reconnect button restarts the search.
 */
package com.evvero.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.wifi.CenterAddressStore;
import com.evvero.phone.ctoc.wifi.WifiDiscovery;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.WifiDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WifiSmartConfigFourthActivity extends AbsActivityLogin implements View.OnClickListener{
    
    /**
     * Bound to the main looper, so the delayed reconnect request posted in connectToDevice runs on
     * the UI thread and may touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    private android.net.wifi.WifiManager wifiManager;
    
    // 未连接到音箱的提示语布局
    private ViewGroup beforeConnectGroup;
    // 连接对时的文字提示
    private TextView connectTipText;
    // 重连按钮
    private TextView reconnectText;
    // 连接进度条
    private ImageView connectProcessImage;
    
    // 连接音箱成功布局
    private ViewGroup connectSuccessGroup;
    // 连接音箱成功的文字提示
    private TextView connectSuccessText;
    // 下一步按钮
    private TextView nextStepText;
    
    /**
     * Every device reported by the current scan; cleared at the start of each search.
     */
    private List<WifiDevice> findedDevices = new ArrayList<WifiDevice>();
    
    /**
     * Stored center address, set only when the saved JSON has version "1.0". While it is null no
     * device name can equal it, so the scan ends in onBindFailed(0).
     */
    private String centerAddr = null;
    
    /**
     * The JSON exactly as loaded, kept so onBindFailed can write it back. saveCenterAddr builds a
     * local of the same name and does not change this field.
     */
    private JSONObject centerAddrJson;
    
    /**
     * Set by connectToDevice; stays null until a matching device is found, in which case
     * saveCenterAddr would write an empty address.
     */
    private WifiDevice selectedDevice;
    
    /**
     * Reset at each search and set on a name match; onScanStopped reports failure only while it is
     * false.
     */
    private boolean centerFound = false;
    
    private CenterResultListener messageListener = new CenterResultListener() {

        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg fromCenterMsg,
                boolean isResponseSuccess, Object result) {
            String cmd = fromCenterMsg.getCmd();
            // Only replies to this command are handled. The "sendWhenReconnect" extra marks
            // requests built by sendReconnectRequest, so other requests with the same command are
            // only logged.
            if (cmd.equals("DetectUserPermissionAndVer")) {
                Boolean sendWhenBind = (Boolean) request.getExtra("sendWhenReconnect");
                if (sendWhenBind != null && sendWhenBind.booleanValue()) {
                    if (isResponseSuccess) {
                        onBindSuccess();
                    } else {
                        int errorCode = fromCenterMsg.getRetCode();
                        // Return code -3 takes the same path as a successful reply; any other code
                        // goes to onBindFailed.
                        if (errorCode == -3) {
                            onBindSuccess();
                        } else {
                            onBindFailed(errorCode);
                        }
                    }
                } else {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("ui.activity", 2, "send GET_USER_IDENTITY_FLAG msg when bind");
                    }
                }
            }
        }
    };
    
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_wifi_smart_config_fourth);
        
        wifiManager = (android.net.wifi.WifiManager) getSystemService(Context.WIFI_SERVICE);
        
        // Registered before the search starts because the request it answers is sent from the scan
        // callback; releaseListeners removes it with the same key.
        CenterResultDispatcher.getInstance().addListener("DetectUserPermissionAndVer", messageListener);
        
        // Must run before startSearch, since onDeviceFound compares device names with centerAddr;
        // initViews must also precede it because startSearch changes those views.
        loadCenterAddr();
        
        initViews();
        
        startSearch();
    }
    
    private void loadCenterAddr() {
        // The preferences file is named after the account name; writeCenterAddrPrefs uses the same
        // file and key.
        SharedPreferences preferences = getSharedPreferences(String.valueOf(account.getAccount().getName()), MODE_PRIVATE);
        String centerAddrStr = preferences.getString("center_addr", "");
        try {
            // An empty or malformed string throws here and is only logged, leaving centerAddr and
            // centerAddrJson null, so onBindFailed writes nothing back.
            JSONObject json = new JSONObject(centerAddrStr);
            String ver = json.optString("ver");
            json.optInt("type", PhoneApplication.getCenterVersionIndex());
            // Any other version still keeps the JSON in centerAddrJson but leaves centerAddr null.
            if (ver.equals("1.0")) {
                centerAddr = json.optString("addr");
            }
            centerAddrJson = json;
        } catch (Exception e) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("ui.activity", 2, "parse addr json str fail", e);
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "手机连接智能音箱";
    }
    
    /**
     * 发送检测用户权限和版本的消息
     * @param user
     */
    private void sendReconnectRequest(Account user) {
        CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
        ToCenterMsg messageToCenter = new ToCenterMsg();
        messageToCenter.setCmd("DetectUserPermissionAndVer");
        // This flag is what makes the listener treat the reply as the bind result; without it the
        // reply is only logged.
        messageToCenter.putExtra("sendWhenReconnect", Boolean.TRUE);
        
        messageToCenter.setName(user.getName());
        messageToCenter.setDestAddress(user.getDestAddress());
        messageToCenter.setSrcAddress(user.getSrcAddress());
        dispatcher.resend(messageToCenter, false);
    }
    
    /**
     * 获取中心id
     * @param user
     */
    private void sendGetCenterIdRequest(Account user) {
        ToCenterMsg messageToCenter = new ToCenterMsg();
        messageToCenter.setCmd("GetCenterID");

        messageToCenter.setName(user.getName());
        messageToCenter.setDestAddress(user.getDestAddress());
        messageToCenter.setSrcAddress(user.getSrcAddress());
        CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
        dispatcher.resend(messageToCenter, false);
    }
    
    /**
     * Puts the screen in the searching state and clears the previous scan's results, so it serves
     * both the first search and the reconnect button. Example: with stored address "B", a scan
     * reporting "A" then "B" adds both to the list and calls connectToDevice only for "B".
     */
    private void startSearch() {
        beforeConnectGroup.setVisibility(View.VISIBLE);
        connectSuccessGroup.setVisibility(View.GONE);
        connectTipText.setText("手机正在搜索智能音箱...");
        connectProcessImage.setImageResource(R.drawable.connect_anim_bind_process);
        
        findedDevices.clear();
        centerFound = false;
        WifiDiscovery discover = WifiDiscovery.getInstance();
        discover.startScanDefault(new WifiDiscovery.DiscoveryListener() {
            
            @Override
            public void onDeviceFound(WifiDevice device) {
                // 保存搜索到的音箱
                findedDevices.add(device);
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("ui.activity", 2, "onFoundDevice() device name:" + device.name + " centerAddr:"
                            + centerAddr);
                }
                // saveCenterAddr writes the device name as "addr", so a stored address matches the
                // device that was saved, compared by exact string equality.
                if (device.name.equals(centerAddr)) {
                    centerFound = true;
                    connectToDevice(device);
                }
            }

            @Override
            public void onScanStarted() {
                // do nothing
            }

            @Override
            public void onScanStopped() {
                // Code 0 means no device matched the stored address during this scan.
                if (!centerFound) {
                    onBindFailed(0);
                }
            }
        });
    }
    
    /**
     * 绑定成功第四步
     */
    private void onBindSuccess() {
        // Stores the matched device as the new address in the "1.0" format, shows the success
        // group, then asks the center for its ID.
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("ui.activity", 2, "fourth onBindSuccess() is called,mSelectedDevice is:" + selectedDevice);
        }
        
        connectTipText.setText(String.format(getString(R.string.tips_phone_try_to_connect_center)));
        connectProcessImage.setImageResource(R.drawable.connect_line_bind_before);
        reconnectText.setVisibility(View.INVISIBLE);
        
        saveCenterAddr(selectedDevice);
        beforeConnectGroup.setVisibility(View.GONE);
        connectSuccessGroup.setVisibility(View.VISIBLE);
        connectSuccessText.setText(getString(R.string.tips_phone_connect_center_success2));
        
        sendGetCenterIdRequest(account.getAccount());
    }
    
    private void onBindFailed(int errorCode) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("ui.activity", 2, "fourth onBindFail() is called,mSelectedDevice is:" + 
                    selectedDevice + ",errorCode is:" + errorCode);
        }
        
        // Rewrites the JSON loaded at start, as a string, and shows the reconnect button so the
        // user can search again.
        connectTipText.setText(String.format(getString(R.string.tips_phone_connect_center_failed)));
        connectProcessImage.setImageResource(R.drawable.connect_line_bind_before);
        reconnectText.setVisibility(View.VISIBLE);
        if (centerAddrJson != null) {
            writeCenterAddrPrefs(centerAddrJson.toString());
        }
    }

    private void initViews() {
        beforeConnectGroup = (ViewGroup) findViewById(R.id.before_connect_center_group);
        connectTipText = (TextView) findViewById(R.id.connect_tip_tv);
        reconnectText = (TextView) findViewById(R.id.reconnect_tv);
        connectProcessImage = (ImageView) findViewById(R.id.connect_process_line_iv);
        
        connectSuccessGroup = (ViewGroup) findViewById(R.id.connect_success_group);
        connectSuccessText = (TextView) findViewById(R.id.connect_success_text_tv);
        nextStepText = (TextView) findViewById(R.id.next_step_tv);
        
        // The success group starts hidden, and the reconnect button is INVISIBLE rather than GONE,
        // so it still keeps its layout space.
        beforeConnectGroup.setVisibility(View.VISIBLE);
        connectSuccessGroup.setVisibility(View.GONE);
        reconnectText.setVisibility(View.INVISIBLE);
        
        reconnectText.setOnClickListener(this);
        nextStepText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.reconnect_tv:
            // 重新搜索音箱
            startSearch();
            break;
        case R.id.next_step_tv:
            try {
                // Any exception from closing the other activities is ignored so that MainActivity
                // is still opened.
                BaseActivity.finishAll();
            } catch(Exception e) {};
            Intent intent = new Intent(PhoneApplication.getInstance(), MainActivity.class);
            // These extras tell MainActivity which flow it was opened from.
            intent.putExtra("FromWhere", "BindCenterActivity");
            intent.putExtra("TaskId", 1);
            startActivity(intent);
            break;
        }
    }
    
    /**
     * A null device writes an empty string, clearing the stored address. For a device named "X"
     * the stored value is {"ver":"1.0","name":"X","addr":"X","type":n}, which loadCenterAddr reads
     * back as the address "X".
     */
    private void saveCenterAddr(WifiDevice device) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("ui.activity", 2, 
                    "saveCenterAddr is called,addr is:" + ((null != device) ? device.name : ""));
        }

        String addr = "";
        try {
            if (device != null) {
                addr = device.name;
                JSONObject centerAddrJson = new JSONObject();
                centerAddrJson.put("ver", "1.0");
                centerAddrJson.put("name", device.name);
                centerAddrJson.put("addr", addr);
                centerAddrJson.put("type", PhoneApplication.getCenterVersionIndex());
                addr = centerAddrJson.toString();
            }
            
            writeCenterAddrPrefs(addr);
        } catch (Exception e) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("ui.activity", 2, "save center addr fail", e);
            }
        }
    }
    
    private void writeCenterAddrPrefs(String addr) {
        SharedPreferences preferences = getSharedPreferences(String.valueOf(account.getAccount().getName()), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("center_addr", addr);
        // commit writes synchronously on the calling UI thread, so the value is on disk before
        // later reads.
        editor.commit();
    } 
    
    /**
     * Records the name-to-IP mapping and makes this name the dispatcher's center address before
     * any request is sent. Only TYPE_WIFI devices get the delayed reconnect request; for other
     * types nothing further is triggered here.
     */
    private void connectToDevice(final WifiDevice x) {
        // 连接音箱
        connectTipText.setText("手机正在重新连接智能音箱...");
        reconnectText.setVisibility(View.INVISIBLE);
        selectedDevice = x;
        CenterAddressStore.saveAddress(x.name, x.ip);
        CenterMsgDispatcher.getInstance().setCenterAddress(x.name);
        if (x.type == WifiDevice.TYPE_WIFI) {
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    // The account is read when the runnable runs, one second after the match, not
                    // when it is posted.
                    sendReconnectRequest(account.getAccount());
                }
            }, 1000);
        }
    }
    
    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        
        CenterResultDispatcher.getInstance().removeListener("DetectUserPermissionAndVer", messageListener);
    };

}
