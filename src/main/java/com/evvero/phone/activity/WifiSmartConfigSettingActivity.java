/*
 * Shows the Wi-Fi name saved for the account's bound center and lets the user restart Wi-Fi setup.
 * The center address is read from the per-account preferences JSON in the same "1.0" format the
 * reconnect step writes, and it keys a "wifi_name" preference read through PrefsUtils. "未知" is
 * shown when either lookup yields nothing, and the reset button opens the first setup step.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.util.PrefsUtils;

import org.json.JSONObject;

public class WifiSmartConfigSettingActivity extends AbsActivityLogin {

    private String TAG = "ui.activity";

    private TextView wifiNameText = null;
    private TextView wifiResetText = null;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.main_wifi_setting);

        initViews();
    }

    private void initViews() {

        wifiNameText = (TextView) findViewById(R.id.tv_wifi_name);
        wifiResetText = (TextView) findViewById(R.id.tv_wifi_reset);

        String centerAddr = getCenterAddr();
        String wifiName = null;
        // With no address the lookup is skipped; for address "X" the key read is "wifi_name" +
        // "X", that is "wifi_nameX".
        if (!TextUtils.isEmpty(centerAddr)) {
            wifiName = PrefsUtils
                    .getStringPref(PhoneApplication.getInstance(), "wifi_name" + centerAddr, "");
        }

        // Covers a missing address, a missing preference, and a stored empty name alike.
        if (TextUtils.isEmpty(wifiName)) {
            wifiNameText.setText("未知");
        } else {
            wifiNameText.setText(wifiName);
        }

        wifiResetText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoFirstActivity();
            }
        });
    }

    /**
     * Returns the "addr" field only for version "1.0" JSON. An empty, malformed or other-version
     * value returns null, and parse errors are only logged.
     */
    private String getCenterAddr() {
        SharedPreferences preferences = getSharedPreferences(
                String.valueOf(account.getAccount().getName()), MODE_PRIVATE);
        String centerAddrStr = preferences.getString("center_addr", "");
        try {
            JSONObject json = new JSONObject(centerAddrStr);
            String ver = json.optString("ver");
            json.optInt("type", PhoneApplication.getCenterVersionIndex());
            if (ver.equals("1.0")) {
                return json.optString("addr");
            }
        } catch (Exception e) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(TAG, 2, "parse addr json str fail", e);
            }
        }

        return null;
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.wifi_setting_title);
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }

    private void gotoFirstActivity() {
        // This screen stays on the back stack beneath the first step.
        Intent intent = new Intent(this, WifiSmartConfigFirstActivity.class);
        startActivity(intent);
    }
}
