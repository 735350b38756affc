/*
 * Screen where the user types an FM frequency and saves it to the device through FmController.
 * Opening it stops FM unless the launching intent carried FromWhere "FromBind", which also changes
 * the save button label. The device-state and FM-status listeners added to BatteryMonitor in
 * onAccountReady are removed in onReleaseWithAccount; their callbacks are empty.
 */
package com.evvero.phone.mini.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.mini.device.FmController;
import com.evvero.phone.mini.device.state.BatteryMonitor;
import com.evvero.phone.mini.device.state.DeviceStateListener;
import com.evvero.phone.mini.device.state.FmStatusListener;
import com.evvero.phone.util.FrequencyValidator;

public class MiniFmSettingActivity extends AbsActivityLogin {
	private String pageName = "ui.activity";

	float fmFrequency;

	EditText frequencyInput = null;

	private String fromWhere;
	private TextView saveButton = null;
	/**
	 * Registered with `BatteryMonitor` in `onAccountReady` and removed in `onReleaseWithAccount`.
	 * The two calls must stay paired so the monitor does not keep this activity.
	 */
	DeviceStateListener fmListener = new DeviceStateListener() {
		@Override
		protected void onUpdateBackLight(int backLightValue) {

		}

		@Override
		protected void onUpdateBatteryCapacity(int capacity) {

		}

		@Override
		protected void onUpdateBatteryRemaining(int remaining) {

		}

		@Override
		protected void onUpdateDateTime(long dateTime) {

		}

		@Override
		protected void onUpdateFMFrequency(int frequency) {
		}

		@Override
		protected void onUpdateWifiStatus(boolean status) {

		}
		public void onUpdateSoundValue(int value){
			
		}
	};

	FmStatusListener fmStatusListener = new FmStatusListener() {

		public void onUpdateFMStatus(boolean fmStatus) {
		}

	};

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.activity_mini_fmsetting);

		// A missing extra leaves fromWhere null, which both the button label and stopFmIfNotBound
		// treat as not launched from binding.
		fromWhere = getIntent().getStringExtra("FromWhere");

		BatteryMonitor.getInstance().addListener(fmListener);
		BatteryMonitor.getInstance().addListener(fmStatusListener);

		initViews();
	}

	@Override
	protected void onReleaseWithAccount() {
		super.onReleaseWithAccount();
		BatteryMonitor.getInstance().removeListener(fmListener);
		BatteryMonitor.getInstance().removeListener(fmStatusListener);
	}
	
	private void initViews() {

		frequencyInput = (EditText) findViewById(R.id.fm_setting_text);

		frequencyInput.setHint(getString(R.string.fm_setting_fre_tip));

		saveButton = (TextView) findViewById(R.id.fm_setting_set);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveFrequency("FmSettingActivity.onSave");
			}
		});

		if ("FromBind".equals(fromWhere)) {
			saveButton.setText("保存并返回");
		} else {
			saveButton.setText("保存设置");
		}
		stopFmIfNotBound("FmSettingActivity.onCreate");
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}
	public void onTitleBarClick(int title) {

	}
	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.fm_setting_title);
	}
	/**
	 * Null, or any value other than "FromBind", stops FM.
	 */
	private void stopFmIfNotBound(String fromObj) {
		if ((fromWhere == null || !fromWhere.equals("FromBind"))) {
			FmController.getInstance().stopFm();
		}

	}


	private void setFmFrequency(float frequency, String fromObj) {

		// The device takes hundredths of the typed value, rounded: "98.5" becomes 9850 and "101.1"
		// 10110 (a plain cast of the float gave 10109).
		FmController.getInstance().setFrequency(Math.round(frequency * 100));
	}

	/**
	 * Empty text and text rejected by FrequencyValidator.isFmFrequency show the same toast and
	 * send nothing. Float.valueOf throws on text it cannot parse, so this path depends on the
	 * validator accepting only numeric text.
	 */
	private void saveFrequency(String fromObj) {
		String freString = frequencyInput.getText().toString();
		if (freString != null && !"".equals(freString)) {
			if (FrequencyValidator.isFmFrequency(freString)) {
				float frequency = Float.valueOf(freString);
				setFmFrequency(frequency, fromObj);
			} else {
				Toast.makeText(this,
						getString(R.string.fm_setting_illegal_tip),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this,
					getString(R.string.fm_setting_illegal_tip),
					Toast.LENGTH_SHORT).show();
		}
	}
	

}
