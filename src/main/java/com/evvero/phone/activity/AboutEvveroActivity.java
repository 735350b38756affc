/*
 * Shows the about screen and lets the user view and switch automatic upgrade of the center app.
 * Once the account is ready, it builds the views with the center-version and auto-upgrade rows
 * hidden. It registers one callback for both version commands on the shared
 * CenterResultDispatcher, then requests the center app version info. A successful reply reveals
 * those rows and sets the switch from the reported flag. Tapping or dragging the switch sends the
 * new flag, and a failed reply flips the switch back and shows a toast. releaseListeners removes
 * the same two registrations.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.BleProtocol;
import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.Switch;

public class AboutEvveroActivity extends AbsActivityLogin implements View.OnClickListener{

	private LinearLayout updateLayout = null;
	private TextView messageView = null;
	private TextView feedbackView = null;
	private TextView updateShowView = null;

	private LinearLayout centerVersionLayout = null;
	private TextView centerVersionView = null;
	private Switch autoUpgradeSwitch = null;
	private LinearLayout autoUpgradeLayout = null;
	private CommonDialog upgradeDialog = null;

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.setting_item_about_evvero);
	}

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.activity_about_evvero);

		initViews();

		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		// One callback serves both commands and branches on the response's command name, so it is
		// registered once per command key.
		dispatcher.addListener("version.SetCenterAppAutoUpgrade", versionCallback);
		dispatcher.addListener("version.GetCenterAppVersionInfo", versionCallback);

		// Sent only after both registrations, so the listener is already in place when the version
		// reply is handled.
		PhoneCommands.sendGetCenterAppVersionInfo(getSession().getAccount());
	}

	public PhoneAccountRuntime getSession() {
		return account;
	}

	@Override
	protected void releaseListeners() {
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		// Mirrors the two addListener calls in onAccountReady with the same keys and the same
		// callback instance.
		dispatcher.removeListener("version.SetCenterAppAutoUpgrade", versionCallback);
		dispatcher.removeListener("version.GetCenterAppVersionInfo", versionCallback);

		super.releaseListeners();
	}

	private void initViews(){

		messageView = (TextView) findViewById(R.id.set_other_message);
		feedbackView = (TextView) findViewById(R.id.set_other_feedback);
		updateShowView = (TextView) findViewById(R.id.set_other_update_show);
		// Shows the first element of the array returned by CommonUtils.getVersionInfo for this
		// activity.
		updateShowView.setText(CommonUtils.getVersionInfo(this)[0]);
		updateLayout = (LinearLayout) findViewById(R.id.set_other_update_layout);

		centerVersionLayout = (LinearLayout) findViewById(R.id.set_center_version_layout);
		// Stays hidden until a successful version.GetCenterAppVersionInfo reply makes it visible;
		// a failed reply hides it again.
		centerVersionLayout.setVisibility(View.GONE);
		centerVersionView =  (TextView) findViewById(R.id.set_center_version_show);

		autoUpgradeLayout = (LinearLayout) findViewById(R.id.auto_center_app_version_upgrade_layout);
		// Also hidden until a successful version reply; a failed reply leaves it as it is.
		autoUpgradeLayout.setVisibility(View.GONE);
		autoUpgradeSwitch = (Switch) findViewById(R.id.auto_center_app_version_upgrade_switch);
		autoUpgradeSwitch.setOnClickListener(this);
		// Drag ends are handled apart from taps, but both paths read isChecked() and send 1 when
		// checked and 0 otherwise.
		autoUpgradeSwitch.setOnSwitchDragListener(new Switch.OnSwitchDragListener() {
			@Override
			public void onDragStopped(View switchView, MotionEvent event) {
				if(LogHelper.isDebugEnabled())
					LogHelper.log("ui.activity", 2, "onSwitchDrag() is called");

				Switch sw = (Switch)switchView;
				if(sw.isChecked()){
					PhoneCommands.sendSetCenterAppAutoUpgrade(account.getAccount(), 1);
				}else{
					PhoneCommands.sendSetCenterAppAutoUpgrade(account.getAccount(), 0);
				}
			}
		});

		messageView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		centerVersionLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view){
		switch (view.getId()){
			case R.id.set_other_message:
				Intent messageIntent = new Intent(this, NewsActivity.class);
				startActivity(messageIntent);
				break;
			case R.id.set_other_feedback:
				Intent feedIntent = new Intent(this, FeedBackActivity.class);
				startActivity(feedIntent);
				break;
			case R.id.set_other_update_layout:
			case R.id.set_center_version_layout:
				// Closes the dialog if it is showing, so it does not stay open over the screen
				// being left.
				if(upgradeDialog != null && upgradeDialog.isShowing()){
					upgradeDialog.dismiss();
				}
				Intent updateIntent = new Intent(this, UpgradeActivity.class);
				// The phone update row and the center version row both open UpgradeActivity with
				// the extra keyFrom set to 2.
				updateIntent.putExtra("keyFrom", 2);
				startActivity(updateIntent);
				break;
			// Tap path of the switch; it sends the same 1 or 0 as the drag listener.
			case R.id.auto_center_app_version_upgrade_switch:
				Switch sw = (Switch)view;
				if(sw.isChecked()){
					PhoneCommands.sendSetCenterAppAutoUpgrade(account.getAccount(), 1);
				}else{
					PhoneCommands.sendSetCenterAppAutoUpgrade(account.getAccount(), 0);
				}
				break;
			default:
				break;
		}
	}

	private CenterResultListener versionCallback = new CenterResultListener(){
		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean success, Object result) {
			String cmd = response.getCmd();
			if(cmd.equals("version.GetCenterAppVersionInfo")){
				if(success){
					BleProtocol.CenterAppVersionInfo versionInfo = (BleProtocol.CenterAppVersionInfo) result;
					autoUpgradeLayout.setVisibility(View.VISIBLE);
					centerVersionLayout.setVisibility(View.VISIBLE);
					centerVersionView.setText(versionInfo.getVersion());
					int autoUpgradeValue = versionInfo.getAutoUpgrade();
					// Only the value 1 checks the switch; any other value, including 0, leaves it
					// unchecked.
					if(autoUpgradeValue == 1){//set the swith checked
						autoUpgradeSwitch.setChecked(true);
					}else{
						autoUpgradeSwitch.setChecked(false);//set the swith unchecked
					}
				}else{//hide the center version layout
					centerVersionLayout.setVisibility(View.GONE);
				}
			}else if(cmd.equals("version.SetCenterAppAutoUpgrade")){
				// A successful reply needs no change, since the switch already shows the value the
				// user picked.
				if(success){//do nothing
					BleProtocol.SetCenterAutoUpgradeResponse upgradeRst = (BleProtocol.SetCenterAutoUpgradeResponse) result;
				}else{//restore status and alert message
					// The sent flag is read back from the request's "autoUpgrade" extra and the
					// switch is set to its opposite; for example, a failed request that sent 1
					// unchecks the switch again.
					int autoUpgradeValue = (Integer) request.getExtra("autoUpgrade");
					if(autoUpgradeValue == 1){
						autoUpgradeSwitch.setChecked(false);
					}else{
						autoUpgradeSwitch.setChecked(true);
					}
					Toast.makeText(AboutEvveroActivity.this, "设置车机是否自动升级失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

}
