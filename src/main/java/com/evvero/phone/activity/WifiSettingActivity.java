package com.evvero.phone.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.core.CtocListener;
import com.evvero.phone.ctoc.core.CtocManager;
import com.evvero.phone.protocol.WifiConfigApi;
import com.evvero.phone.util.DelEditText;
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
	private CtocListener wifiConfigListener = new WifiConfigCallback(this);
	
	 @Override
		protected void onAccountReady(Bundle savedInstanceState) {
			
			super.onAccountReady(savedInstanceState);
			
			setContentView(R.layout.main_wifi_setting);
			// 初始化界面
			initViews();
	 }
	 
	 // 初始化界面方法
	    private void initViews() {
	        CtocManager manager = CtocManager.getInstance();
	        // These are registered before the getWifiConfig request below is sent, so its reply
	        // already has a listener waiting.
	        manager.register("music.GetWifiConfig", wifiConfigListener);
	        manager.register("music.SetWifiConfig", wifiConfigListener);
	        // 发送获取wifi信息请求
	        WifiConfigApi.getWifiConfig(account.getAccount());
	        nameInput = (DelEditText) findViewById(R.id.wifi_setting_name);
	        passwordInput = (DelEditText) findViewById(R.id.wifi_setting_pwd);
	        setButton = (TextView) findViewById(R.id.wifi_setting_set);
	        setButton.setOnClickListener(new SetButtonClickListener(this));
	    }
	 
	    
	    @Override
		protected int getStyle() {
			return 2;
		}

		@Override
		protected String getTitleText() {
			return getResources().getString(R.string.wifi_setting_title);
		}


		@Override
		public void onStateChanged(int state) {
			
		}
		
		 @Override
		    protected void onReleaseWithAccount() {
		        super.onReleaseWithAccount();
		        CtocManager manager = CtocManager.getInstance();
		        manager.unregister("music.GetWifiConfig", wifiConfigListener);
		        manager.unregister("music.SetWifiConfig", wifiConfigListener);
		    }
		 
		    /**
		     * 设置WIFI信息 
		     */
		    final void submitWifiConfig() {
		        String wifiName = nameInput.getText().toString();
		        String pwd = passwordInput.getText().toString();
		        // An empty name or password shows the same tip as an invalid one, and nothing is
		        // sent.
		        if (wifiName == null || "".equals(wifiName) || pwd == null || "".equals(pwd)) {
		            Toast.makeText(this, getString(R.string.wifi_setting_illegal_tip), Toast.LENGTH_SHORT).show();
		        } else {
		        	
		            // Each check returns early, so setWifiConfig runs only when both the name and
		            // the password pass.
		            if (!CommonUtils.isNotBlank(wifiName)) {
		                // wifi名称不合法
		                Toast.makeText(this, getString(R.string.wifi_setting_illegal_tip), Toast.LENGTH_SHORT).show();
		                return;
		            }
		            if (!CommonUtils.isAtLeast8Chars(pwd)) {
		                // wifi密码不合法
		                Toast.makeText(this, getString(R.string.wifi_setting_illegal_tip), Toast.LENGTH_SHORT).show();
		                return;
		            }
		            WifiConfigApi.setWifiConfig(account.getAccount(), wifiName, pwd);
		        }
		    }

}
