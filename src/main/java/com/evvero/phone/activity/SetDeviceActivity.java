/*
 * Shows the device battery level and storage figures reported by the center and links to their
 * detail screens. onAccountReady sets the layout, wires the rows and registers one listener for
 * three commands, then requests memory info and battery level. Each reply's raw data is parsed
 * with the message type's parseFrom and written into a text view. onResume asks for the SIM number
 * each time the screen returns, and releaseListeners removes the same three registrations.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.messages.MessageTypes.GetCenterBatteryLevelResult;
import app.messages.MessageTypes.LongMessage;
import app.messages.MessageTypes.TextAndCount;

import com.evvero.phone.Account;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;

public class SetDeviceActivity extends AbsActivityLogin implements
		View.OnClickListener {
	private String tag = "ui.activity";
	private LinearLayout batteryLayout = null; // 设备电量
	private LinearLayout storageLayout = null; // 容量信息
	private TextView storageInfoTv = null;
	private TextView batteryShowTv = null;

	/**
	 * Branches on the command name of each reply; a parse exception is printed and leaves the view
	 * as it was.
	 */
	private CenterResultListener callback = new CenterResultListener() {
		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg response,
				boolean success, Object result) {
			String cmd = response.getCmd();
			if (cmd.equals("GetCenterBatteryLevel")) {
				// 得到电量
				try {
					if (success && response.getData() != null) {
						GetCenterBatteryLevelResult intMsg = GetCenterBatteryLevelResult.parseFrom(response
								.getData());
						// E.g. a value of 80 is shown as "80%".
						batteryShowTv.setText(intMsg.getValue() + "%");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (cmd.equals("GetSimNumber")) {
				try {
					if (success && response.getData() != null) {
						TextAndCount txtCount = TextAndCount.parseFrom(response
								.getData());
						txtCount.getCount();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (cmd.equals("GetMemoryInfo")) {
				// Storage text changes only for a successful reply that carries data.
				if (success) {
					try {
						if (response.getData() != null) {
							LongMessage longMsg = LongMessage.parseFrom(response
									.getData());
							// Shown as available/total. availableSize is the available size and totalSize
							// the total, e.g. "1.20 GB/8.00 GB", with the format following the
							// device locale.
							String availableMem = Formatter.formatFileSize(
									SetDeviceActivity.this,
									longMsg.getAvailableSize());
							String totalMem = Formatter.formatFileSize(
									SetDeviceActivity.this,
									longMsg.getTotalSize());
							storageInfoTv.setText(availableMem + "/" + totalMem);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.main_device_setting);
		initViews();
		CenterResultDispatcher dispatcher = CenterResultDispatcher
				.getInstance();
		dispatcher.addListener("GetMemoryInfo",
				callback);
		dispatcher.addListener("GetCenterAppId",
				callback);
		dispatcher.addListener("GetCenterBatteryLevel",
				callback);
		// Listeners are added before the requests go out, so a reply that comes back quickly still
		// finds its listener.
		Account ac = this.account.getAccount();
		PhoneCommands.sendGetMemoryInfo(ac);
		PhoneCommands.sendGetCenterBatteryLevel(ac);
	}

	/**
	 * Must run after setContentView, because each view is looked up in that layout.
	 */
	private void initViews() {
		batteryLayout = (LinearLayout) findViewById(R.id.set_battery_layout);
		storageInfoTv = (TextView) findViewById(R.id.set_sys_stroge_info);
		batteryShowTv = (TextView) findViewById(R.id.set_battery_show);
		storageLayout = (LinearLayout) findViewById(R.id.set_music_stroge_layout);
		batteryLayout.setOnClickListener(this);
		storageLayout.setOnClickListener(this);
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.title_device_info_detail);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the request repeats each time the screen comes back to the
		// foreground.
		PhoneCommands.sendGetSimNumber(account.getAccount());
	}

	@Override
	protected void releaseListeners() {
		// Removes exactly the three commands added in onAccountReady, so the dispatcher keeps no
		// reference to this screen.
		super.releaseListeners();
		CenterResultDispatcher dispatcher = CenterResultDispatcher
				.getInstance();
		dispatcher.removeListener("GetMemoryInfo",
				callback);
		dispatcher.removeListener("GetCenterAppId",
				callback);
		dispatcher.removeListener(
				"GetCenterBatteryLevel", callback);
	}

	/**
	 * Each row opens its own detail screen; other view ids do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_music_stroge_layout:
			startActivity(new Intent(this, StorageActivity.class));
			break;
		case R.id.set_battery_layout:
			startActivity(new Intent(this, BatteryActivity.class));
			break;
		}
	}
}
