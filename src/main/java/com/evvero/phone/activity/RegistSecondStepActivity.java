/*
 * Second step of a phone-number sign-up that doubles as the password-reset form when the
 * "is_find_pwd" extra is set. The user enters a password twice; on submit the two entries are
 * checked, hashed with MD5 and sent through SendManager along with the phone number and code
 * carried over in the launching intent. The server's reply comes back to resultListener, which is
 * registered under "Register" and "ResetPassword" in onCreate and removed in onDestroy. On success
 * it closes the sign-up and login screens, stores the account and opens the next screen. The
 * hashed password kept in a field between the click and the reply is what gets saved with the
 * account.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.Messages;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.channel.SendManager;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.Account;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctos.push.PushRegistrar;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DelEditText;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.TipMessages;
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.Md5Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RegistSecondStepActivity extends BaseActivity {
	private String mobilePhone;
	/**
	 * Code passed in by the previous step through the "valCode" extra; sent unchanged with the
	 * request.
	 */
	private String valCode;
	private DelEditText valCodeEdit;
	private DelEditText passwordEdit;
	private CheckBox showPwdCheck = null;
	/**
	 * MD5 hex of the entered password, set just before the request is sent and read again in
	 * resultListener to build the stored Account.
	 */
	private String encryptedPassword;
	private CommonDialog progressDialog;
	private int paddingPx;
	/**
	 * Value of the "isRegisted" extra, 0 when absent, forwarded as the last argument of
	 * loginByMd5.
	 */
	private int registedFlag = 0;
	/**
	 * When true the screen works as password reset: the button label and title change, and the
	 * click calls register instead of loginByMd5.
	 */
	private boolean findPwdMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All launch data comes from the intent extras, so a missing phone number or code stays
		// null and is sent as null.
		Intent intent = getIntent();
		mobilePhone = intent.getStringExtra("mobilePhoneNum");
		valCode     = intent.getStringExtra("valCode");
		registedFlag = intent.getIntExtra("isRegisted", 0);
		findPwdMode = getIntent().getBooleanExtra("is_find_pwd", false);

		setContentView(R.layout.regist_second_step);

		// Despite its name this field takes the first password entry; the click handler requires
		// it to equal passwordEdit.
		valCodeEdit = (DelEditText) this.findViewById(R.id.val_code_el);
		valCodeEdit.setHint("6-16\u4f4d\u5B57\u6BCD\u6570\u5B57");

		passwordEdit = (DelEditText) this.findViewById(R.id.password_el);
		passwordEdit.setHint("\u8BF7\u518D\u6B21\u8F93\u5165\u5BC6\u7801");

		TextView registSubmitButton = (TextView) this
				.findViewById(R.id.confirm_regist_tv);
		if(findPwdMode) {
			registSubmitButton.setText("\u5B8C\u6210");
		}
		// 8 dp converted to pixels for the current screen density; kept in a field because the
		// focus listeners reapply it.
		paddingPx = ViewUtil.dpToPx(this.getResources().getDisplayMetrics(), 8.0F);

		valCodeEdit.setPadding(paddingPx, 0, paddingPx, 0);
		passwordEdit.setPadding(paddingPx, 0, paddingPx, 0);
		showPwdCheck = (CheckBox)findViewById(R.id.regist_pwd_show);
		showPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Both fields switch together, so the two entries are always shown or hidden the
				// same way.
				if(isChecked) {
					//显示密码
					valCodeEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					valCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});

		valCodeEdit.setOnTextFocusChangeListener(
				new DelEditText.FocusChangeListener() {

					@Override
					public void onFocusChanged(View v, boolean hasFocus) {
						if(hasFocus) {
							valCodeEdit.setBackgroundResource(R.drawable.edit_text_bg_focus);
						} else {
							valCodeEdit.setBackgroundResource(R.drawable.edit_text_bg_normal);
						}
						// Setting a background drawable replaces the view's padding with the
						// drawable's own, so the 8 dp padding is set again after each swap.
						valCodeEdit.setPadding(paddingPx, 0, paddingPx, 0);
					}
				}
			);

		passwordEdit.setOnTextFocusChangeListener(
				new DelEditText.FocusChangeListener() {

					@Override
					public void onFocusChanged(View v, boolean hasFocus) {
						if(hasFocus) {
							passwordEdit.setBackgroundResource(R.drawable.edit_text_bg_focus);
						} else {
							passwordEdit.setBackgroundResource(R.drawable.edit_text_bg_normal);
						}
						passwordEdit.setPadding(paddingPx, 0, paddingPx, 0);
					}
				}
			);

		registSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: first entry empty, second entry empty, entries differ, then
				// CommonUtils.isValidPassword; the first failure shows a toast and stops the click
				// with nothing sent.
				Editable valCode = valCodeEdit.getText();
				if(valCode == null || valCode.length() == 0) {
					Toast.makeText(RegistSecondStepActivity.this, "\u8BF7\u8F93\u5165\u5BC6\u7801", Toast.LENGTH_SHORT).show();
					return;
				}

				Editable password = passwordEdit.getText();
				if(password == null || password.length() == 0) {
					Toast.makeText(RegistSecondStepActivity.this, "\u8BF7\u8F93\u5165\u5BC6\u7801", Toast.LENGTH_SHORT).show();
					return;
				}

				if(!valCode.toString().equals(password.toString())) {
					Toast.makeText(RegistSecondStepActivity.this, "\u4E24\u6B21\u5BC6\u7801\u8F93\u5165\u4E0D\u4E00\u81F4", Toast.LENGTH_SHORT).show();
					return;
				}

				if(!CommonUtils.isValidPassword(password.toString())) {
					Toast.makeText(RegistSecondStepActivity.this, "\u5BC6\u7801\u4E0D\u7B26\u5408\u8981\u6C42\uFF0C\u8BF7\u8F93\u51656-16\u4F4D\u5B57\u6BCD\u6570\u5B57", Toast.LENGTH_SHORT).show();
					return;
				}

				// An earlier dialog still on screen is dismissed first, so repeated taps leave
				// only one progress dialog open.
				if (progressDialog != null
						&& progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = DialogUtil
						.createProgressDialog(RegistSecondStepActivity.this,
								true);
				progressDialog.show();

				String plainPassword  = password.toString();
				// Only the hash leaves the device; the field keeps it for the reply handler.
				encryptedPassword = Md5Utils.md5String(plainPassword);
				if(findPwdMode) {
					// The qualified name reaches the intent code in the field, because the local
					// Editable named valCode hides it here.
					SendManager.getInstance().register(mobilePhone, encryptedPassword, RegistSecondStepActivity.this.valCode);
				} else {
					SendManager.getInstance().loginByMd5(mobilePhone, RegistSecondStepActivity.this.valCode, encryptedPassword, registedFlag);
				}
			}
		});

		ServerResultDispatcher resultDispatcher = MessageDispatcher
				.getInstance().getResultManager();
		// One listener serves both commands and tells them apart by the response's command name;
		// it must be removed with the same keys in onDestroy.
		resultDispatcher.addUiHandler("Register", resultListener);
		resultDispatcher.addUiHandler("ResetPassword", resultListener);

		if(findPwdMode) {
			// Replaces the title supplied by getTitleText when in reset mode.
			titleText.setText("\u627E\u56DE\u5BC6\u7801");
		}
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected String getTitleText() {
		return "\u6CE8\u518C";
	}

	/**
	 * Runs with each server result for "Register" or "ResetPassword"; each branch first closes the
	 * progress dialog opened by the click handler.
	 */
	UiResultListener resultListener = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest req, ServerResponse resp,
				boolean hasUIError, Object obj)  {
			String svrCmd = resp.getCmdName();
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("ui.activity", 2,
						"handleSvrResultOnUI() is called,svrCmd is:" + svrCmd);
			}

			final RegistSecondStepActivity activity = RegistSecondStepActivity.this;
			if(svrCmd!=null){
				if (svrCmd.equals("Register")) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					// Result 0 counts as success only if the response also carries data that
					// parses as Messages.TimedLabel; its time value becomes the account's user id.
					int resultCode = resp.getResultCode();
					if(resultCode == 0) {
						boolean ok = true;
						Account account = null;

						try {
							if (resp.getData() != null) {
								Messages.TimedLabel timedLabel = Messages.TimedLabel.parseFrom(resp.getData());
								account = new Account();
								account.setMobilePhoneNum(mobilePhone);
								account.setPassword(encryptedPassword);
								account.setUserId(timedLabel.getTime());

								PhoneApplication.getInstance().setAccount(account);
								PushRegistrar.getInstance().startReportDeviceToken();
							} else {
								// No payload is treated like a parse failure, ending in
								// tipRegist(-888) instead of the success tip.
								ok = false;
							}
						} catch(Exception e) {
							ok = false;
						}

						// Every live activity of the sign-up and login flow is finished, this one
						// included, by walking BaseActivity's weak references and skipping cleared
						// ones.
						if(ok) {
							// 注册成功，关闭注册及登录页面
							try {
								ArrayList<WeakReference<BaseActivity>> activitys = BaseActivity.getActivityRefs();
								final int size = activitys.size();
								for (int i = 0; i < size; i++) {
									WeakReference<BaseActivity> baseActivityRef = activitys.get(i);
									if (baseActivityRef != null && baseActivityRef.get() != null) {
										BaseActivity b = baseActivityRef.get();
										if (b instanceof RegistFirstStepActivity || b instanceof RegistSecondStepActivity || b instanceof LoginActivity) {
											b.finish();
										}
									}
								}

								// Login state 1 and the new account are written to storage before
								// the next screen opens; any exception here is swallowed and the
								// success tip is still shown.
								PhoneApplication.getInstance().getAccountStorage().setLoginState(1);
								PhoneApplication.getInstance().getAccountStorage().updateAccount(account);

								Intent intent = new Intent(activity,CenterTypeSelectActivity.class);
								startActivity(intent);
							} catch(Exception e) {
							}
						}

						if(ok) {
							TipMessages.tipRegist(0, activity);
						} else {
							TipMessages.tipRegist(-888, activity);
						}
					} else if (resultCode != -1006) {
						TipMessages.tipRegist(resultCode, activity);
					}
				} else if (svrCmd.equals("ResetPassword")) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					int resultCode = resp.getResultCode();
					// On reset success the same flow screens are closed, LoginActivity is opened
					// fresh, and an account holding only the phone number and new hash is saved.
					if(resultCode == 0) {
						Toast.makeText(RegistSecondStepActivity.this, "\u91CD\u7F6E\u5BC6\u7801\u6210\u529F\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55", Toast.LENGTH_SHORT).show();
						// 重置成功，关闭注册及登录页面
						ArrayList<WeakReference<BaseActivity>> activitys = BaseActivity.getActivityRefs();
						final int size = activitys.size();
						for (int i = 0; i < size; i++) {
							WeakReference<BaseActivity> baseActivityRef = activitys.get(i);
							if (baseActivityRef != null && baseActivityRef.get() != null) {
								BaseActivity b = baseActivityRef.get();
								if (b instanceof RegistFirstStepActivity
										|| b instanceof RegistSecondStepActivity || b instanceof LoginActivity) {
									b.finish();
								}
							}
						}
						Intent intent = new Intent(activity, LoginActivity.class);
						startActivity(intent);

						Account account = new Account();
						account.setMobilePhoneNum(mobilePhone);
						account.setPassword(encryptedPassword);
						PhoneApplication.getInstance().getAccountStorage().saveAccount(account);
					} else {
						TipMessages.tipResetPwd(resultCode, activity);
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ServerResultDispatcher resultDispatcher = MessageDispatcher
				.getInstance().getResultManager();
		// Unregisters by the keys used in onCreate so the dispatcher no longer calls into this
		// destroyed activity.
		resultDispatcher.removeUiHandler("Register", resultListener);
		resultDispatcher.removeUiHandler("ResetPassword", resultListener);
	}
}
