/*
 * Runs the phone-number login screen. The login button validates input, shows a progress dialog
 * and sends the phone number with an MD5 password hash through SendManager; the "Login" result
 * comes back to loginListener, which stores the account, marks the login state and opens the next
 * screen through gotoHome. A drop-down of saved accounts lets the user pick one, which fills the
 * fields and sends that account's stored hash instead of hashing the typed text. The fields
 * passwordFromSaved and savedPasswordHash carry that choice between the popup, the password
 * watcher, the button and the listener.
 */
package com.evvero.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.Messages;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.channel.SendManager;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.log.FileLogger;
import com.evvero.log.LogHelper;
import com.evvero.phone.Account;
import com.evvero.phone.AccountStorage;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctos.push.PushRegistrar;
import com.evvero.phone.util.DelEditText;
import com.evvero.phone.util.DelEditText.FocusChangeListener;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.PrefsUtils;
import com.evvero.phone.util.TipMessages;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.Md5Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Because isLoginRequired returns false, this screen can open with no logged-in account.
 */
public class LoginActivity extends BaseActivity{
	private DelEditText userNameEdit, passwordEdit;
	private TextView loginButton;
	private TextView registerText;
	private TextView forgetPasswordText;
	private ImageView moreUserButton = null;
	private LinearLayout phoneNumberLayout = null, passwordLayout = null;
	private PopupWindow moreUserPopup = null;//历史账号弹出框
	private AccountAdapter userAdapter = null;
	/**
	 * Holds the saved accounts that AccountStorage.loadAccounts fills; AccountAdapter reads it
	 * live, so each reload must be followed by notifyDataSetChanged.
	 */
	List<Account> userList = new ArrayList<Account>();
	
	/**
	 * True only after a saved account was picked and before any edit of the password field; while
	 * true, the stored hash is sent in place of a hash of the field text.
	 */
	private boolean passwordFromSaved = false;
	private String savedPasswordHash = "";
	@Override
	protected boolean isLoginRequired(){
		return false;
	}

	/**
	 * Copied from the inputs at send time, so the listener builds the account from what was sent,
	 * not from later edits.
	 */
	private String phoneNumber;
	private String password;
	private CommonDialog loadingDialog;//加载提示框

	/**
	 * 获取登录结果的监听器，包括登录成功或者失败
	 */
	private UiResultListener loginListener = new UiResultListener(){
		@Override
		public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object obj) {
			// The dispatcher routes by command name, and this listener only acts on "Login"
			// responses.
			if (response.getCmdName().equals("Login")) {
				Account account = new Account();
				account.setMobilePhoneNum(phoneNumber);
				// Builds the same hash that the button sent, so the stored account matches the
				// credentials the server checked.
				if(!passwordFromSaved)
					account.setPassword(Md5Utils.md5String(password));
				else
					account.setPassword(savedPasswordHash);
				
				// The dialog is closed before any branch, so failure paths and gotoHome both leave
				// no spinner behind.
				if (loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				if (success) {//登录回来的登录结果判断
					try {
						byte[] data = response.getData();
						// A successful response with no data does nothing beyond closing the
						// dialog.
						if(data != null){
							Messages.NumberLabel numLabel = Messages.NumberLabel.parseFrom(data);
							account.setUserId(numLabel.getNumber());
							PhoneApplication.getInstance().setAccount(account);
							// Push registration starts only after setAccount, so it runs with the
							// new account in place.
							PushRegistrar.getInstance().startRegisterXGPush();
							PhoneApplication.getInstance().getAccountStorage().setLoginState(1);//登录成功，设置登录状态。
							PhoneApplication.getInstance().getAccountStorage().updateAccount(account);//登录成功，更新账号信息。
							gotoHome();
						}
					} catch (Exception e) {
						Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
					}	
				} else {
					// For result code 130, login still goes ahead if this phone number is already
					// saved and the stored login state is 1. The user id is then taken from the
					// saved entry with the same number. In every other case a tip for the result
					// code is shown.
					if(response.getResultCode() == 130){
						//找出登录成功的account
						AccountStorage as = PhoneApplication.getInstance().getAccountStorage();
						// An account not in storage ends here with the tip and skips the
						// login-state check below.
						if(as.containsAccount(account) == true){
							List<Account> users = as.getAccounts();
							int size = users.size();
							for(int i = 0; i < size; i++){
								Account acct = users.get(i);
								if(acct.getMobilePhoneNum().equals(phoneNumber)){
									account.setUserId(acct.getUserId());
									break;
								}
							}
						}else{//登录失败
							TipMessages.tipLogin(response.getResultCode(), LoginActivity.this);
							return;
						}
						
						if (1 == PhoneApplication.getInstance().getAccountStorage().getLoginState()) {
							PhoneApplication.getInstance().setAccount(account);
							PhoneApplication.getInstance().getAccountStorage().setLoginState(1);//登录成功，设置登录状态。
							PhoneApplication.getInstance().getAccountStorage().updateAccount(account);//登录成功，更新账号信息。
							gotoHome();
							return;
						}
					}
					// Reached for codes other than 130, and for 130 when the stored login state is
					// not 1.
					TipMessages.tipLogin(response.getResultCode(), LoginActivity.this);
				}
			}
		}
	};
	
	/**
	 * Reads the per-user preferences, named by the user id as a string, and picks the next screen
	 * from "center_type". Values 1, 2 and 3 all open MainActivity with the same extras, and
	 * anything else opens CenterTypeSelectActivity. Example: a new user id has no stored value, so
	 * 0 is read and the selection screen opens.
	 */
	private void gotoHome(){
		// The user id is read back from the account runtime, so setAccount must have run before
		// this call.
		SharedPreferences setting = getSharedPreferences(String.valueOf(PhoneApplication.getInstance().getAccountRuntime().getAccount().getUserId()), 0);
		int centerType = setting.getInt("center_type", 0);
		PhoneApplication.setCenterVersionIndex(centerType);
		Intent i = null;
		switch(centerType){
			case 1:
				i = new Intent(LoginActivity.this, MainActivity.class);
				i.putExtra("FromWhere", "LoginActivity");
				i.putExtra("TaskId", 1);
				break;
			case 2:
				i = new Intent(LoginActivity.this, MainActivity.class);
				i.putExtra("FromWhere", "LoginActivity");
				i.putExtra("TaskId", 1);
				break;
			case 3:
				i = new Intent(LoginActivity.this, MainActivity.class);
				i.putExtra("FromWhere", "LoginActivity");
				i.putExtra("TaskId", 1);
				break;
			default:
				i = new Intent(LoginActivity.this, CenterTypeSelectActivity.class);
			  	break;
		}
		startActivity(i);
		// Finishing removes the login screen, so Back from the next screen does not return here.
		finish();
	}
	/**
	 * 初始化监听器
	 */
	@Override
	protected void onCreate(Bundle savedInstance){
		super.onCreate(savedInstance);
		setContentView(R.layout.login);

		userNameEdit = (DelEditText) findViewById(R.id.user_name_el);
		passwordEdit = (DelEditText) findViewById(R.id.password_el);
		moreUserButton = (ImageView) findViewById(R.id.login_username_more);
		phoneNumberLayout = (LinearLayout) findViewById(R.id.login_layout_phone_number);
		passwordLayout = (LinearLayout) findViewById(R.id.login_layout_phone_pwd);
		// Sets hidden password entry in code, on top of whatever the layout declares.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		loginButton = (TextView) findViewById(R.id.login_tv);
		forgetPasswordText = (TextView) findViewById(R.id.forget_password_tv);
		registerText = (TextView)findViewById(R.id.regist_tv);
		
		userNameEdit.setOnTextFocusChangeListener(new FocusChangeListener(){
			@Override
			public void onFocusChanged(View v, boolean hasFocus) {
				if (hasFocus) {
				    phoneNumberLayout.setBackgroundResource(R.drawable.edit_text_bg_focus);
				} else {
				    phoneNumberLayout.setBackgroundResource(R.drawable.edit_text_bg_normal);
				}
			}
			
		});
		passwordEdit.setOnTextFocusChangeListener(new FocusChangeListener() {
			@Override
			public void onFocusChanged(View v, boolean hasFocus) {
			    if (hasFocus) {
				   passwordLayout.setBackgroundResource(R.drawable.edit_text_bg_focus);
			    } else {
				   passwordLayout.setBackgroundResource(R.drawable.edit_text_bg_normal);
			    }
			}
			
		});
		
		loginButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Editable phoneEditable = userNameEdit.getText();
				// The phone check runs first, so an invalid number reports only the number error
				// even if the password is invalid too.
				if(phoneEditable != null && CommonUtils.isPhoneNumber(phoneEditable.toString())){
					Editable passwordEditable = passwordEdit.getText();
					if(passwordEditable != null && CommonUtils.isValidPassword(passwordEditable.toString())){
						// A request is sent only when no progress dialog is showing, so repeated
						// taps during a login send one request.
						if (loadingDialog == null || !loadingDialog.isShowing()) {//弹出提示框
							loadingDialog = DialogUtil.createProgressDialog(LoginActivity.this, true);
							loadingDialog.show();
						
							phoneNumber = phoneEditable.toString();
							password = passwordEditable.toString();

							// Example: after picking a saved account the field holds fixed text,
							// but the stored hash is sent, so that text is never hashed.
							String targetMd5Str = !passwordFromSaved ? Md5Utils.md5String(password) : savedPasswordHash;
							SendManager.getInstance().phoneLogin(phoneNumber, targetMd5Str);
						}
					}else{
						Toast.makeText(LoginActivity.this, "请输入有效的密码", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(LoginActivity.this, "请输入有效的手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		forgetPasswordText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegistFirstStepActivity.class);
				intent.putExtra("is_find_pwd", true);
				startActivity(intent);
			}
		});
		
		// Any change to the password text means the saved hash no longer applies. fillCredentials
		// also fires this watcher, which is why it sets the flag after setText.
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				passwordFromSaved = false;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		registerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegistFirstStepActivity.class);
				startActivity(intent);
			}
		});
		
		moreUserButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreUsersPopup();
			}
		});
		
		//注册结果监听器
		MessageDispatcher.getInstance().getResultManager().addUiHandler("Login", loginListener);
		//获取已保存的账号列表
		PhoneApplication.getInstance().getAccountStorage().loadAccounts(userList);
		// The arrow that opens the saved-account list is hidden when nothing is saved.
		if(userList.size() == 0){
			moreUserButton.setVisibility(View.GONE);
		}else{
			moreUserButton.setVisibility(View.VISIBLE);
		}

		// The intro screen opens on top of this one while the shared "show_type_version_id" value
		// is below 2, which includes when it is missing and 0 is read.
		if (PrefsUtils.getIntPref(this, "show_type_version_id"
				, 0, "public_sp") < 2){
			Intent intent = new Intent(this, IntroduceActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 这是实现登录的触发类，监听的销毁同样在当前
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		passwordFromSaved = false;
		MessageDispatcher.getInstance().getResultManager().removeUiHandler("Login", loginListener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(moreUserPopup != null && moreUserPopup.isShowing()){
			moreUserPopup.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back closes every activity, shuts down the file logger and then kills the process, so
		// nothing of the app keeps running.
		super.onBackPressed();
		if (LogHelper.isDebugEnabled())
			LogHelper.log("ui.activity", 2, "onBackPressed() is called");
		BaseActivity.finishAll();
		FileLogger.shutdown();
		
        android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * The order matters: setText on the password fires the watcher, which clears
	 * passwordFromSaved, so the flag must be set last. Dismissing the popup also runs its dismiss
	 * listener, which resets moreUserPopup to null.
	 */
	private void fillCredentials(String phoneNum, String password){
		userNameEdit.setText(phoneNum);
		userNameEdit.setSelection(phoneNum.length());
		passwordEdit.setText(password);
		moreUserPopup.dismiss();
		passwordFromSaved = true;
	}
	
	private void showMoreUsersPopup(){
		// The popup takes the width of the phone-number row so the list lines up under it.
		int popupWindowWidth = phoneNumberLayout.getWidth();
		
		View contentView = LayoutInflater.from(this).inflate(R.layout.login_window_more_user, null);
		ListView moreUserList = (ListView) contentView.findViewById(R.id.login_more_user_list);
		// With no saved accounts, no popup is built and a tap on the arrow does nothing.
		if(userList != null && userList.size() > 0){
			//将输入框右端编辑按钮设置成展开状态
			moreUserButton.setImageResource(R.drawable.indicate_more_oper_icon_open);
			userAdapter = new AccountAdapter();
			moreUserList.setAdapter(userAdapter);
			moreUserList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The hash is captured before fillCredentials, which turns passwordFromSaved
					// on so the button sends this hash.
					savedPasswordHash = userList.get(position).getPassword();
					fillCredentials(userList.get(position).getMobilePhoneNum(), "123456789");
				}
				
			});
			
			moreUserPopup = new PopupWindow(contentView, popupWindowWidth, LayoutParams.WRAP_CONTENT);
			moreUserPopup.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					moreUserButton.setImageResource(R.drawable.indicate_more_oper_icon_normal);
					// Nulling the field lets onPause and confirmDeleteUser tell that no popup is
					// open.
					moreUserPopup = null;
				}
			});
			
			int colorValue = getResources().getColor(R.color.main_color_deep_gray);
			ColorDrawable colorDrawable = new ColorDrawable(colorValue); 
			moreUserPopup.setBackgroundDrawable(colorDrawable);
			// A background drawable is set along with outside-touch, so a tap outside the popup
			// dismisses it.
			moreUserPopup.setOutsideTouchable(true);//设置该选项，点击PopupWindow外的区域PopupWindow消失
			moreUserPopup.setFocusable(true);//获得焦点
			moreUserPopup.setAnimationStyle(R.style.popwin_anim_style);
			moreUserPopup.showAsDropDown(phoneNumberLayout, 0, 0);
		}
	}
	
	/**
	 * Reads the activity's userList directly rather than a copy, so it reflects each reload once
	 * notified.
	 */
	class AccountAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return userList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return userList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Every row reports id 0; callers here use the position instead.
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and reused through the ViewHolder stored as the tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.login_more_user_item, null);
				holder.deleteButton = (ImageView) convertView.findViewById(R.id.login_more_user_delete);
				holder.phoneText = (TextView) convertView.findViewById(R.id.login_more_user_pno);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.phoneText.setText(userList.get(position).getMobilePhoneNum());
			// The listener is set again on every bind because a reused row can show a different
			// position.
			holder.deleteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDeleteUser(userList.get(position));
				}
			});
			return convertView;
		}
		
	}
	
	class ViewHolder{
		TextView phoneText = null;
		ImageView deleteButton = null;
	}
	
	/**
	 * Asks for confirmation before removing a saved account; the cancel listener is empty.
	 */
	private void confirmDeleteUser(final Account account){
		CommonDialog confirmDialog = new CommonDialog(this, R.style.CommonDialogStyle);
		confirmDialog.setTitleText((CharSequence) getString(R.string.dialog_delete_user_title));
		confirmDialog.setMessage(getString(R.string.dialog_delete_user_message));
		confirmDialog.setCancelButton(getString(R.string.dialog_delete_user_cancel)
				, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		confirmDialog.setConfirmButton(getString(R.string.dialog_delete_user_submit)
				, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PhoneApplication.getInstance().getAccountStorage().removeAccount(account);
				// The list is reloaded from storage after removal, so userList and the adapter
				// show what storage now holds.
				PhoneApplication.getInstance().getAccountStorage().loadAccounts(userList);
				// When the last account is removed, the arrow is hidden and any open popup is
				// dismissed rather than left showing an empty list.
				if(userList.size() == 0){
					moreUserButton.setVisibility(View.GONE);
					if(moreUserPopup != null){
						moreUserPopup.dismiss();
					}
				}else{
					moreUserButton.setVisibility(View.VISIBLE);
					userAdapter.notifyDataSetChanged();
				}
			}
		});
		confirmDialog.show();
	}
	
}
