/*
 * Lets the logged-in user choose which center device type to bind, remembers that choice for each
 * user, and hands off to the matching setup screen. When the account is ready, the layout is
 * inflated and the previously saved type is read from a preferences file named after the user id,
 * and its radio button is checked. Every row, icon, label, radio button and the next button is
 * routed to one click handler. Row clicks update centerType and the radio states. The next button
 * saves centerType, passes it to the application and starts a setup activity for a result, and
 * this screen closes once that activity reports success.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.util.VersionInfoUtil;

public class CenterTypeSelectActivity extends AbsActivityLogin implements View.OnClickListener {

    private RadioButton radioNormal;
    private RadioButton radio3g;
    private RadioButton radioWifi;
    private Button nextButton;

    private View normalWifiDeviceLayout;
    private View normal3gDeviceLayout;
    private View normalDeviceLayout;

    /**
     * Request code used when starting the setup activities; onActivityResult only reacts to
     * results that carry it.
     */
    private final int requestCode = 1001;
    /**
     * Currently selected type. DEFAULT_TYPE (0) means nothing has been chosen yet, and proceedNext
     * rejects it with a toast.
     */
    private int centerType = DEFAULT_TYPE;
    private static final int DEFAULT_TYPE = 0;
    private static final int NORMAL_TYPE = 1;
    private static final int THREEG_TYPE = 2;
    private static final int WIFI_TYPE = 3;


    @Override
    protected int getLeftTitleMode() {
        return 3;
    }

    @Override
    protected String getTitleText() {
        return "设备选择";
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * All view setup happens here, and it uses the account field to find the user's preferences
     * file, so the views only exist after this has run.
     */
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);

        setContentView(R.layout.activity_center_type_select);

        radioNormal = (RadioButton) findViewById(R.id.rb_normal);
        radio3g = (RadioButton) findViewById(R.id.rb_3g);
        radioWifi = (RadioButton) findViewById(R.id.rb_wifi);

        normalDeviceLayout = findViewById(R.id.normal_device_layout);
        normal3gDeviceLayout = findViewById(R.id.normal_3g_device_layout);
        normalWifiDeviceLayout = findViewById(R.id.normal_wifi_device_layout);

        nextButton = (Button) findViewById(R.id.btn_next);

        // restore the center type if one was selected before (from the user's file, where
        // proceedNext stores it)
        SharedPreferences selectDeviceSP = getSharedPreferences(String.valueOf(account.getAccount().getUserId()), MODE_PRIVATE);
        // A missing key yields 0, so a first visit leaves every radio unchecked. A stored value
        // outside 1..3 matches no case below and stays in centerType unchanged.
        centerType = selectDeviceSP.getInt("center_type", 0);

        switch (centerType) {
            case NORMAL_TYPE:
                radioNormal.setChecked(true);
                centerType = NORMAL_TYPE;
                break;
            case THREEG_TYPE:
                radio3g.setChecked(true);
                centerType = THREEG_TYPE;
                break;
            case WIFI_TYPE:
                radioWifi.setChecked(true);
                centerType = WIFI_TYPE;
                break;
        }

        // The row, icon, label and radio of each option share one handler, so tapping anywhere on
        // a row has the same effect as tapping its radio.
        normal3gDeviceLayout.setOnClickListener(this);
        findViewById(R.id.normal_3g_device_iv).setOnClickListener(this);
        findViewById(R.id.normal_3g_device_tv).setOnClickListener(this);

        normalWifiDeviceLayout.setOnClickListener(this);
        findViewById(R.id.normal_wifi_device_iv).setOnClickListener(this);
        findViewById(R.id.normal_wifi_device_tv).setOnClickListener(this);

        normalDeviceLayout.setOnClickListener(this);
        findViewById(R.id.normal_device_ic).setOnClickListener(this);
        findViewById(R.id.normal_device_tv).setOnClickListener(this);


        radioWifi.setOnClickListener(this);
        radio3g.setOnClickListener(this);
        radioNormal.setOnClickListener(this);

        nextButton.setOnClickListener(this);
        VersionInfoUtil.clearLocalUpgradeInfo(UserManager.getCurrentUser());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_3g_device_layout:
            case R.id.normal_3g_device_iv:
            case R.id.normal_3g_device_tv:
            case R.id.rb_3g:
                selectThreeG();
                break;
            // Tapping the WIFI option only unchecks its radio and shows a toast. centerType is
            // left as it was, so an earlier 3G or normal choice survives the tap.
            case R.id.normal_wifi_device_layout:
            case R.id.normal_wifi_device_iv:
            case R.id.normal_wifi_device_tv:
            case R.id.rb_wifi:
                // the WIFI version is not supported yet
                radioWifi.setChecked(false);
                ToastUtil.showToast("暂不支持智能音箱 - WIFI版");
                break;
            case R.id.normal_device_layout:
            case R.id.normal_device_ic:
            case R.id.normal_device_tv:
            case R.id.rb_normal:
                selectNormal();
                break;
            case R.id.btn_next:
                proceedNext();
                break;
        }
    }

    /**
     * Sets all three radios explicitly so that only the 3G one shows checked, then records the
     * type that proceedNext reads.
     */
    private void selectThreeG() {
        radioWifi.setChecked(false);
        radio3g.setChecked(true);
        radioNormal.setChecked(false);
        centerType = THREEG_TYPE;
    }

    private void selectNormal() {
        radioWifi.setChecked(false);
        radio3g.setChecked(false);
        radioNormal.setChecked(true);
        centerType = NORMAL_TYPE;
    }

    /**
     * The choice is saved before branching, so even DEFAULT_TYPE is written back. commit writes
     * synchronously, so the value is stored before the next screen starts. Example: centerType 2
     * is stored, passed to setCenterVersionIndex, and opens BindCenterFirstActivity.
     */
    private void proceedNext() {
        SharedPreferences sp = getSharedPreferences(String.valueOf(PhoneApplication.getInstance().getAccountRuntime().getAccount().getUserId()),
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("center_type", centerType);
        editor.commit();
        PhoneApplication.setCenterVersionIndex(centerType);
        // A WIFI_TYPE value restored in onAccountReady can still reach this branch, because the
        // click handler never sets WIFI_TYPE itself.
        if (centerType == WIFI_TYPE) {
            Intent intent = new Intent(CenterTypeSelectActivity.this, WifiSmartConfigFirstActivity.class);
            intent.putExtra("FromWhere", "CenterTypeSelectActivity");
            startActivityForResult(intent, requestCode);
        } else if (centerType == THREEG_TYPE) {
            Intent intent = new Intent(CenterTypeSelectActivity.this, BindCenterFirstActivity.class);
            intent.putExtra("FromWhere", "CenterTypeSelectActivity");
            startActivityForResult(intent, requestCode);
        } else if (centerType == NORMAL_TYPE) {
            Intent intent = new Intent(CenterTypeSelectActivity.this, BindCenterFirstActivity.class);
            intent.putExtra("FromWhere", "CenterTypeSelectActivity");
            startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(this, "你还未选择类型", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for this screen's request closes it. A cancelled setup returns
        // here, so the user can pick again.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }
}
