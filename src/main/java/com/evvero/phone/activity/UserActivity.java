/*
 * Shows the logged-in user's phone number and a logout link, under its own title bar whose back
 * icon acts as the back key. Logout sends a logout request through SendManager and sets the stored
 * login state to 0. After a 500 ms delay on the main thread, it closes this screen, stops the
 * account runtime and opens LoginActivity.
 */
package com.evvero.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.net.channel.SendManager;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

public class UserActivity extends AbsActivityLogin {
    Context context;

    private CommonDialog loadingDialog;

    TextView logoutView = null;

    TextView phoneView = null;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.main_user_center);
        // Kept so the delayed logout task can build the LoginActivity intent from this activity.
        context = this;
        initTitleBar();
        initViews();
    }

    private void initViews() {
        logoutView = (TextView) findViewById(R.id.user_center_logout);

        phoneView = (TextView) findViewById(R.id.user_center_phone);

        String uname = account.getAccount().getMobilePhoneNum();
        // A null or empty number leaves whatever text the layout defines.
        if (null != uname && !"".equals(uname)) {
            phoneView.setText(uname);
        }

        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                logout();
            }
        });
    }
    /**
     * 完成布局
     */
    private void initTitleBar() {
        TextView mTitleNameTv = (TextView) findViewById(R.id.title_name_tv);
        TextView mLeftTv = (TextView) findViewById(R.id.title_left_tv);
        ImageView mLeftIv = (ImageView) findViewById(R.id.title_left_iv);
        TextView mRightTv = (TextView) findViewById(R.id.title_right_tv);
        ImageView mRightIv = (ImageView) findViewById(R.id.title_right_iv);

        // Only the title and the back icon are visible; the right icon is given an image below but
        // stays hidden.
        mTitleNameTv.setVisibility(View.VISIBLE);
        mLeftIv.setVisibility(View.VISIBLE);
        mLeftTv.setVisibility(View.GONE);
        mRightIv.setVisibility(View.GONE);
        mRightTv.setVisibility(View.GONE);

        mTitleNameTv.setText(getString(R.string.user_center_title));
        mLeftIv.setImageResource(R.drawable.title_common_back_icon);
        mRightIv.setImageResource(R.drawable.center_right_search_selector);

        mLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void logout(){
        // loadingDialog is created here and never cleared, so only the first tap starts a logout;
        // later taps while this screen lives do nothing.
        if (null == loadingDialog) {
            loadingDialog = DialogUtil.createProgressDialog(context,true);
            loadingDialog.show();
            Account ref = account.getAccount();
            String uname = ref.getMobilePhoneNum();
            SendManager.getInstance().logout(ref,uname);
            // The login state is cleared right away, before the delayed steps run.
            PhoneApplication.getInstance().getAccountStorage().setLoginState(0);
            Handler mH = new Handler(Looper.getMainLooper());
            // The 500 ms wait runs on the main looper. The dialog is dismissed only if it is still
            // showing, and then finish, stopAccountRuntime and the login screen start run in that
            // order.
            mH.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != loadingDialog&&loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    UserActivity.this.finish();

                    PhoneApplication.getInstance().stopAccountRuntime();

                    Intent it = new Intent(UserActivity.this.context, LoginActivity.class);
                    startActivity(it);
                }
            },500);
        }
    }
}
