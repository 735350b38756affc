/*
 * Second step of the center setup flow, choosing between configuring the center's Wi-Fi and going
 * straight to the main screen. The device passed in the "WifiDevice" extra decides the layout: the
 * Wi-Fi group is shown for TYPE_WIFI, the AP group otherwise. Setting Wi-Fi opens the third step
 * on top of this screen. Skip and finish both close all activities and open MainActivity with the
 * same extras.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.entity.WifiDevice;

/**
 * 配置智能音箱的wifi
 *
 */
public class WifiSmartConfigSecondActivity extends AbsActivityLogin implements View.OnClickListener {
    // 配置wifi按钮
    private TextView setWifiText;
    // 跳过wifi配置按钮
    private TextView skipWifiText;
    private ViewGroup wifiConnectGroup;
    private ViewGroup apConnectGroup;
    // 完成按钮
    private TextView finishText;
    /**
     * May be null when the intent lacks the extra; initViews then shows the AP group.
     */
    private WifiDevice device;
    
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_wifi_smart_config_second);
        
        device = (WifiDevice) getIntent().getSerializableExtra("WifiDevice");
        
        initViews();
        
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "给智能音箱配置网络";
    }

    private void initViews() {
        apConnectGroup = (ViewGroup) findViewById(R.id.ap_connect_group);
        setWifiText = (TextView) findViewById(R.id.set_wifi_tv);
        skipWifiText = (TextView) findViewById(R.id.tv_skip_wifi_config);
        
        wifiConnectGroup = (ViewGroup) findViewById(R.id.wifi_connect_group);
        finishText = (TextView) findViewById(R.id.finish_tv);
        
        // Exactly one of the two groups is visible, chosen by the device type.
        if (device != null && device.type == WifiDevice.TYPE_WIFI) {
            apConnectGroup.setVisibility(View.GONE);
            wifiConnectGroup.setVisibility(View.VISIBLE);
        } else {
            apConnectGroup.setVisibility(View.VISIBLE);
            wifiConnectGroup.setVisibility(View.GONE);
        }
        
        setWifiText.setOnClickListener(this);
        skipWifiText.setOnClickListener(this);
        finishText.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.set_wifi_tv:
            // 配置智能音箱的Wi-Fi
            Intent intent = new Intent(this, WifiSmartConfigThirdActivity.class);
            // This screen is not finished here, so going back from the third step returns to it.
            startActivity(intent);
            break;
        case R.id.tv_skip_wifi_config:
            try {
                // An exception while closing activities is ignored so the main screen still opens.
                BaseActivity.finishAll();
            } catch(Exception e) {}
            Intent skipIntent = new Intent(PhoneApplication.getInstance(), MainActivity.class);
            skipIntent.putExtra("FromWhere", "BindCenterActivity");
            skipIntent.putExtra("TaskId", 1);
            startActivity(skipIntent);
            break;
        // Does the same as the skip button, including the extras MainActivity uses to tell where
        // it came from.
        case R.id.finish_tv:
            try {
                BaseActivity.finishAll();
            } catch(Exception e) {}
            Intent finishIntent = new Intent(PhoneApplication.getInstance(), MainActivity.class);
            finishIntent.putExtra("FromWhere", "BindCenterActivity");
            finishIntent.putExtra("TaskId", 1);
            startActivity(finishIntent);
            break;
        }
    }
    
    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    };

}
