/*
 * Shows the account's phone number and logs the account out. A tap on logout shows a progress
 * dialog and stores login state 0. After 500 ms, DismissLoadingRunnable closes the dialog,
 * finishes this screen, stops the account runtime and opens LoginActivity.
 */
package com.evvero.phone.mini.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.LoginActivity;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

/**
 * 帐号管理界面
 */
public class MiniAccountManagerActivity extends AbsActivityLogin {
	// 注销帐号
	TextView logoutView = null;
	//电话号码 设置
	TextView phoneView = null;
	// 提示框
	CommonDialog loadingDialog;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {

		super.onAccountReady(savedInstanceState);

		setContentView(R.layout.activity_mini_account_manager);

		initViews();
	}

	private void initViews() {
		// 注销界面id
		logoutView = (TextView) findViewById(R.id.user_center_logout);
		phoneView = (TextView) findViewById(R.id.user_center_phone);
		// 获取手机号码
		String phone = account.getAccount().getMobilePhoneNum();
		// 手机号码
		if (phone != null && !"".equals(phone)) {
			phoneView.setText(phone);
		}

		logoutView.setOnClickListener(new LogoutClickListener(this));

	}

	@Override
	protected void onReleaseWithAccount() {

		super.onReleaseWithAccount();
	}


	@Override
	public void onCenterType(int state) {

	}

	/**
	 * 注销
	 */
	void logout() {

		// 显示加载提示框
		if (loadingDialog == null) {

			loadingDialog = DialogUtil.createProgressDialog(this, true);
			loadingDialog.show();
			account.getAccount();
			// The stored login state is changed at once, before the delayed steps run.
			PhoneApplication.getInstance().getAccountStorage().setLoginState(0);

			// The rest of the logout runs 500 ms later on the main thread, so the progress dialog
			// is visible for that time.
			new Handler(Looper.getMainLooper()).postDelayed(new DismissLoadingRunnable(this), 500L);
		}
	}
	
	@Override
	protected int getLeftTitleMode() {

		return 2;
	}

	@Override
	protected String getTitleText() {

		return getResources().getString(R.string.mini_account_manager);
	}

	static class LogoutClickListener implements View.OnClickListener {
		private final MiniAccountManagerActivity activity;

		LogoutClickListener(MiniAccountManagerActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.logout();
		}
	}

	/**
	 * Ends the logout: the dialog closes, this screen and the account runtime stop, and the login
	 * screen opens.
	 */
	static class DismissLoadingRunnable implements Runnable {
		private final MiniAccountManagerActivity activity;

		DismissLoadingRunnable(MiniAccountManagerActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The dialog is dismissed before finish() so it does not outlive the activity that
			// owns it.
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			activity.finish();
			PhoneApplication.getInstance().stopAccountRuntime();
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}
}
