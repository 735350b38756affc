/*
 * Shows a help screen for when a speaker in smart-config mode cannot be found: once the account is
 * ready it sets its layout, uses the back-key title mode and a fixed title, and its click and
 * listener-release hooks add nothing beyond the base class.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.view.View;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;

/**
 * 连接Smartconfig模式的音箱，但是无法找到情形
 */
public class WifiSmartConfigCannotFindDeviceActivity extends AbsActivityLogin implements
        View.OnClickListener {
    
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        // The layout is set only after the superclass has handled the account-ready callback.
        setContentView(R.layout.activity_wifi_smart_config_cannot_find_device);
    }
    
    @Override
    protected int getLeftTitleMode() {
        return 2; // 返回键
    }
    
    @Override
    protected String getTitleText() {
        return "找不到音箱怎么办";
    }
    
    @Override
    public void onClick(View v) {

    }
    
    /*********************************************************************************************************/
    
    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }
    
}
