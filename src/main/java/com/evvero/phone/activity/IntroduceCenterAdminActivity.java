/*
 * Shows a static administrator help layout with a fixed title once the login account is ready. It
 * has no data loading, no listeners and nothing to release beyond what the base class does.
 */
package com.evvero.phone.activity;

import android.os.Bundle;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;

public class IntroduceCenterAdminActivity extends AbsActivityLogin {
    private String pageTag = "ui.activity";

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);

        this.setContentView(R.layout.instroduce_center_admin);
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "管理员帮助";
    }
    
    @Override
    protected void onReleaseWithAccount() {
        super.onReleaseWithAccount();
    }

}
