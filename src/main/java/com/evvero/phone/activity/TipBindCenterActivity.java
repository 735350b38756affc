/*
 * Shows a prompt with one tappable link that opens the device-binding flow matching the value
 * PhoneApplication.getCenterVersionIndex returns at the moment of the tap.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;

public class TipBindCenterActivity extends AbsActivityLogin {

    private String pageTag = "ui.activity";

    TextView jumpView = null;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);

        setContentView(R.layout.tip_bind_center);

        initViews();
    }

    private void initViews() {
        jumpView = (TextView) findViewById(R.id.jump_bind_center_tv);
        jumpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Index 1 and index 2 both open BindCenterFirstActivity, and index 3 opens
                // WifiSmartConfigFirstActivity; any other value makes the tap do nothing. The
                // index is read again for each comparison, not cached.
                if (PhoneApplication.getCenterVersionIndex() == 1) {
                    Intent intent = new Intent(TipBindCenterActivity.this, BindCenterFirstActivity.class);
                    startActivity(intent);
                } else if (PhoneApplication.getCenterVersionIndex() == 2) {
                    Intent intent = new Intent(TipBindCenterActivity.this, BindCenterFirstActivity.class);
                    startActivity(intent);
                } else if (PhoneApplication.getCenterVersionIndex() == 3) {
                    Intent intent = new Intent(TipBindCenterActivity.this, WifiSmartConfigFirstActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected int getLeftTitleMode() {
        return 3;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_bind_device);
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }

}
