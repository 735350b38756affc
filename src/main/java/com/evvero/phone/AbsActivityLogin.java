/*
 * Keeps screens from running without a logged-in account. onCreate reads the application's runtime
 * account and calls onAccountReady if one exists. If none exists but stored credentials allow
 * auto-login, it sends a login, installs the saved account and starts device-token reporting. It
 * then calls onAccountReady and routes to the main screen or the center-type selection screen,
 * using a per-user preference, before finishing. Otherwise it calls onLoginRequired, finishes and
 * starts the login screen. onDestroy picks the release hook from whether an account was obtained
 * here.
 */
package com.evvero.phone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.evvero.log.LogHelper;
import com.evvero.net.channel.SendManager;
import com.evvero.phone.activity.CenterTypeSelectActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.ctos.push.PushRegistrar;

/**
 * 需要登录状态的界面基类
 */
public abstract class AbsActivityLogin extends BaseActivity {
	/**
	 * Runtime account as seen during onCreate. It stays null when the screen was redirected to
	 * login, and onDestroy relies on that to choose between the two release hooks.
	 */
	protected PhoneAccountRuntime account;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		account = PhoneApplication.getInstance().getAccountRuntime();
		if (account == null) {
			boolean needLogin = true;
			// Auto-login needs the stored login state to be 1 and a saved account with a non-empty
			// phone number, a non-empty password and a user id other than -1; failing any of these
			// falls through to the login screen.
			if (1 == PhoneApplication.getInstance().getAccountStorage().getLoginState()) { // 1代表自动登录
				Account accountSaved = PhoneApplication.getInstance().getAccountStorage().getSavedAccount();
				if (!"".equals(accountSaved.getMobilePhoneNum()) 
						&& !"".equals(accountSaved.getPassword()) 
						&& -1 != accountSaved.getUserId()) {
					SendManager.getInstance().phoneLogin(accountSaved.getMobilePhoneNum(), accountSaved.getPassword());
					PhoneApplication.getInstance().setAccount(accountSaved);
					PushRegistrar.getInstance().startReportDeviceToken();
					// Re-read after setAccount so the field is no longer null; the later onDestroy
					// then goes to onReleaseWithAccount.
					account = PhoneApplication.getInstance().getAccountRuntime();
					onAccountReady(savedInstanceState);
					needLogin = false;
				}
			}
			if (needLogin) {
				// The hook runs before finish and before the login screen starts, while this
				// instance is still alive.
				onLoginRequired(savedInstanceState);
				PhoneApplication application = PhoneApplication.getInstance();
				String pkgName = application.getPackageName();
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("ui.activity", Log.VERBOSE,
							"AccountRuntime is null,start login activity,pkgName is:" 
							+ pkgName + ",curr activity is:" + this.getClass().getSimpleName());
				}
				finish();
				application.startLoginActivity();
			} else {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("ui.activity", Log.VERBOSE,
							"enter MainActivity");
				}
				SharedPreferences sp;
				// The preferences file is named after the user id, so the center type is
				// remembered per user; a missing key reads as 0.
				sp = getSharedPreferences(
						String.valueOf(PhoneApplication.getInstance()
								.getAccountRuntime().getAccount().getUserId()),
						MODE_PRIVATE);
				int centerType = sp.getInt("center_type", 0);
				PhoneApplication.setCenterVersionIndex(centerType);
				// 未选择过中控类型时进入选择界面
                if (PhoneApplication.getCenterVersionIndex() == 1) {
                	// Types 1, 2 and 3 each open the main screen with the same extras; any other
                	// value, including the default 0, opens the type selection screen.
                	Intent intent = new Intent(PhoneApplication.getInstance(), MainActivity.class);
					intent.putExtra("FromWhere", "SysCreateActivity");
			        intent.putExtra("TaskId", 1);
					this.startActivity(intent);
				} else if (PhoneApplication.getCenterVersionIndex() == 2) {
					Intent intent = new Intent(PhoneApplication.getInstance(), MainActivity.class);
					intent.putExtra("FromWhere", "SysCreateActivity");
			        intent.putExtra("TaskId", 1);
					this.startActivity(intent);
				} else if (PhoneApplication.getCenterVersionIndex() == 3) {
					Intent intent = new Intent(PhoneApplication.getInstance(), MainActivity.class);
					intent.putExtra("FromWhere", "SysCreateActivity");
			        intent.putExtra("TaskId", 1);
					this.startActivity(intent);
				} else {
	                Intent intent = new Intent(this, CenterTypeSelectActivity.class);
	                this.startActivity(intent);
				}
				// After auto-login this screen finishes even though onAccountReady has already run
				// on it, so subclasses should not assume they stay visible.
				finish();
			}
		} else {
			onAccountReady(savedInstanceState);
		}
	}
	
	protected void onLoginRequired(Bundle savedInstanceState) {
		
	}
	
	/**
	 * Called at most once per onCreate: either the account already existed, or auto-login just
	 * installed one.
	 */
	protected void onAccountReady(Bundle savedInstanceState) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (account == null) {
			onReleaseWithoutAccount();
		} else {
			onReleaseWithAccount();
		}
	}

	protected void onReleaseWithoutAccount() {
		
	}
	
	/**
	 * The default with-account release delegates to releaseListeners; an override that skips super
	 * also skips that call.
	 */
	protected void onReleaseWithAccount() {
		releaseListeners();
	}

	/** The screens release their account-side listeners here. */
	protected void releaseListeners() {
		
	}
	
	public void onCenterType(int type) {
		
	}
}
