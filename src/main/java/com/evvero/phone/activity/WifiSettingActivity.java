/*
 * Edits the Wi-Fi name and password of a center through request and reply commands. Once the
 * account is ready, the screen registers one listener for both music.GetWifiConfig and
 * music.SetWifiConfig, then asks for the current configuration, and the reply fills the two input
 * fields. The submit button checks both fields and sends music.SetWifiConfig, and that reply is
 * shown as a toast. onReleaseWithAccount removes the same listener object from both command names,
 * so registration and removal must stay paired.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.DelEditText;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import app.protocol.MusicNotify;
import com.evvero.phone.util.CommonUtils;

/**
 * wifi设置页面
 */
public class WifiSettingActivity extends AbsActivityLogin {
	private String logTag = "ui.activity";
	// 名称输入
	DelEditText nameInput = null;
	// 密码输入
	DelEditText passwordInput = null;
	// 提交
	TextView setButton = null;
	
	// 获取，设置回复处理
	private CenterResultListener wifiConfigListener = new WifiConfigCallback(this);
	
	 @Override
		protected void onAccountReady(Bundle savedInstanceState) {
			
			super.onAccountReady(savedInstanceState);
			
			setContentView(R.layout.main_wifi_setting);
			// 初始化界面
			initViews();
	 }
	 
	 // 初始化界面方法
	    private void initViews() {
	        // Both commands are registered before the request goes out, so a listener is already
	        // in place when the reply is dispatched.
	        CenterResultDispatcher manager = CenterResultDispatcher.getInstance();
	        manager.addListener("music.GetWifiConfig", wifiConfigListener);
	        manager.addListener("music.SetWifiConfig", wifiConfigListener);
	        // 发送获取wifi信息请求
	        PhoneCommands.sendGetWifiConfig(account.getAccount());
	        nameInput = (DelEditText) findViewById(R.id.wifi_setting_name);
	        passwordInput = (DelEditText) findViewById(R.id.wifi_setting_pwd);
	        setButton = (TextView) findViewById(R.id.wifi_setting_set);
	        setButton.setOnClickListener(new SetButtonClickListener(this));
	    }
	 
	    
	    @Override
		protected int getLeftTitleMode() {
			return 2;
		}

		@Override
		protected String getTitleText() {
			return getResources().getString(R.string.wifi_setting_title);
		}


		public void onStateChanged(int state) {
			
		}
		
		 @Override
		    protected void onReleaseWithAccount() {
		        super.onReleaseWithAccount();
		        CenterResultDispatcher manager = CenterResultDispatcher.getInstance();
		        manager.removeListener("music.GetWifiConfig", wifiConfigListener);
		        manager.removeListener("music.SetWifiConfig", wifiConfigListener);
		    }
		 
		    /**
		     * 设置WIFI信息 
		     */
		    final void submitWifiConfig() {
		        // An empty name or password is rejected first. A non-empty name must still pass
		        // CommonUtils.isNotBlank, and a non-empty password must pass
		        // CommonUtils.isValidPassword. Every rejection shows the same
		        // wifi_setting_illegal_tip toast and sends nothing.
		        String wifiName = nameInput.getText().toString();
		        String pwd = passwordInput.getText().toString();
		        if (wifiName == null || "".equals(wifiName) || pwd == null || "".equals(pwd)) {
		            Toast.makeText(this, getString(R.string.wifi_setting_illegal_tip), Toast.LENGTH_SHORT).show();
		        } else {
		        	
		            if (!CommonUtils.isNotBlank(wifiName)) {
		                // wifi名称不合法
		                Toast.makeText(this, getString(R.string.wifi_setting_illegal_tip), Toast.LENGTH_SHORT).show();
		                return;
		            }
		            if (!CommonUtils.isValidPassword(pwd)) {
		                // wifi密码不合法
		                Toast.makeText(this, getString(R.string.wifi_setting_illegal_tip), Toast.LENGTH_SHORT).show();
		                return;
		            }
		            // This is reached only after all checks pass. The outcome arrives later in
		            // WifiConfigCallback as a music.SetWifiConfig reply.
		            PhoneCommands.sendSetWifiConfig(account.getAccount(), wifiName, pwd);
		        }
		    }


		/**
		 * 提交按钮: sends the name and password entered.
		 */
		static class SetButtonClickListener implements View.OnClickListener {
			private final WifiSettingActivity activity;

			SetButtonClickListener(WifiSettingActivity activity) {
				this.activity = activity;
			}

			@Override
			public void onClick(View v) {
				activity.submitWifiConfig();
			}
		}

		/**
		 * Replies to music.GetWifiConfig fill the fields with the center's network; replies to
		 * music.SetWifiConfig are told by a toast.
		 */
		static class WifiConfigCallback implements CenterResultListener {
			private final WifiSettingActivity activity;

			WifiConfigCallback(WifiSettingActivity activity) {
				this.activity = activity;
			}

			@Override
			public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean succ, Object data) {
				// One listener handles both commands, so the reply's command name picks the
				// branch. Any other command is ignored.
				String cmd = response.getCmd();
				if ("music.GetWifiConfig".equals(cmd)) {
					if (succ) {
						// data is cast only when succ is true. A failed GetWifiConfig leaves the
						// fields as they are, while a SetWifiConfig reply shows a toast whether it
						// succeeded or failed.
						MusicNotify.GetWifiConfigResponse config = (MusicNotify.GetWifiConfigResponse) data;
						activity.nameInput.setText(config.getSsid());
						activity.passwordInput.setText(config.getPassword());
					}
				} else if ("music.SetWifiConfig".equals(cmd)) {
					Toast.makeText(activity, succ ? R.string.wifi_setting_setting_success
							: R.string.wifi_setting_setting_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}
}
