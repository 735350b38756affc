/*
 * Shows a menu screen with the center device's battery, network, play channel, FM state and input
 * source, plus navigation entries. onCreate registers statusListener with the shared
 * CenterResultDispatcher for a fixed set of command names, and releaseListeners removes them.
 * onAccountReady builds the views, then sends status queries whose replies come back through
 * statusListener and update those views. PhoneApplication.getCenterVersionIndex() picks the menu
 * layout, the visible status rows and which queries are sent. fmState and inputSource stay at -1
 * until a reply arrives, and the status rows that open settings do nothing until then.
 */
package com.evvero.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.messages.MessageTypes;

import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.clock.CenterClockActivity;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;

public class MenuActivity extends AbsActivityLogin implements
		View.OnClickListener {

	private TextView fmSwitchView;
	private TextView bluetoothSwitchView;
	private TextView batteryView;
	private TextView networkView;
	private TextView channelView;
	private LinearLayout barContainer;
	private ImageView networkIconView;
	/**
	 * Holds the ratio from the last GetPlayChannel or GetFrequency reply; -1 until one is
	 * received.
	 */
	private float fmFrequency = -1;
	/**
	 * -1 means the input source is not known yet; set only from device.GetInputSrc or
	 * device.SetInputSrc replies.
	 */
	private int inputSource = -1;
	/**
	 * -1 means the FM state is not known yet; set only from device.GetFmState or device.SetFmState
	 * replies.
	 */
	private int fmState = -1;

	/**
	 * Handles the status rows; the menu entries and header icons go to the activity's own onClick
	 * instead.
	 */
	View.OnClickListener barClickListener = new View.OnClickListener() {

		@Override

		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.bar_fm_switch:
				// Opens the settings screen only after a reply has stored a state, passing the
				// type key "fmState" and the current value.
				if (fmState > -1) {
					intent = new Intent(MenuActivity.this,
							SetCenterConfigActivity.class);
					intent.putExtra("centerConfigType", "fmState");
					intent.putExtra("centerConfigValue", fmState);
					startActivity(intent);
				}

				break;
			case R.id.bar_bluetooth_switch:
				if (inputSource > -1) {
					intent = new Intent(MenuActivity.this,
							SetCenterConfigActivity.class);
					intent.putExtra("centerConfigType", "inputSrc");
					intent.putExtra("centerConfigValue", inputSource);
					startActivity(intent);
				}
				break;
			case R.id.bar_voice_channel:
				intent = new Intent(MenuActivity.this,
						VoiceChannelSettingActivity.class);
				startActivity(intent);
				break;
			case R.id.bar_network:
				// Version index 3 goes to the smart-config Wi-Fi screen, and every other index
				// goes to the center Wi-Fi settings.
				if (PhoneApplication.getCenterVersionIndex() == 3) {
					intent = new Intent(MenuActivity.this,
							WifiSmartConfigSettingActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(MenuActivity.this,
							CenterWifiSettingActivity.class);
					startActivity(intent);
				}

				break;
			case R.id.bar_sim_manager:
				intent = new Intent(MenuActivity.this, SimManageActivity.class);
				startActivity(intent);
				break;
			case R.id.bar_power:
				intent = new Intent(MenuActivity.this, BatteryActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Branches on msg.getCmd(). Each branch casts `extra` to the message type of that command, so
	 * it relies on the dispatcher delivering that type for that name. On failure only the battery
	 * and network branches change the views; the others leave them as they were.
	 */
	private CenterResultListener statusListener = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg msg,
				boolean ok, Object extra) {
			String cmdName = msg.getCmd();
			if (cmdName.equals("GetCenterBatteryLevel")) {
				if (ok) {
					MessageTypes.GetCenterBatteryLevelResult value = (MessageTypes.GetCenterBatteryLevelResult) extra;
					int battery = value.getValue();
					batteryView.setText(battery + "%");
				} else {
					// On failure the battery row shows an "unknown" text in a reddish color.
					batteryView.setText("电量未知");
					batteryView.setTextColor(Color.rgb(0xae, 0x4c, 0x54));
				}
			} else if (cmdName
					.equals("device.NotifyCenterNetworkInfo")) {
				if (ok) {
					int type = ((MessageTypes.IntAndItem) extra).getValue();
					// Type 0 clears the text, 1 shows 3G, 2 shows Wi-Fi, and any other value shows
					// no network with the drawables removed.
					if (type == 0) {
						networkView.setText("");
					} else if (type == 1) {
						networkView
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										null,
										getResources().getDrawable(
												R.drawable.ic_network_3g), null);
						networkView.setText(R.string.network_3G);
						// networkIconView is only assigned for version index 2 or 3, so it is null
						// on the version-1 menu.
						if (networkIconView != null) {
							networkIconView
									.setImageResource(R.drawable.ic_nav_menu_network_3g);
						}
					} else if (type == 2) {
						networkView
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										null,
										getResources().getDrawable(
												R.drawable.ic_network_wifi),
										null);
						networkView.setText(R.string.network_wifi);
						if (networkIconView != null) {
							networkIconView
									.setImageResource(R.drawable.ic_nav_menu_network_wifi);
						}
					} else {
						networkView.setCompoundDrawables(null, null, null, null);
						networkView.setText(R.string.no_network);
						if (networkIconView != null) {
							networkIconView
									.setImageResource(R.drawable.ic_nav_menu_network);
						}
					}
				} else {
					networkView.setText("");
				}
			} else if (cmdName
					.equals("GetPlayChannel")) {
				if (ok) {
					MessageTypes.IntDetailRatio value = (MessageTypes.IntDetailRatio) extra;
					// Value 1 shows the Bluetooth speaker label; any other value shows "FM"
					// followed by the ratio, for example 98.5 gives "FM98.5".
					if (value.getValue() == 1) {
						channelView.setText("蓝牙音箱");
					} else {
						fmFrequency = value.getRatio();
						channelView.setText("FM" + value.getRatio());
					}
				}
			} else if (cmdName
					.equals("NotityBtStateChange")) {
				if (ok) {
					MessageTypes.IntsWithDetail value = (MessageTypes.IntsWithDetail) extra;
					// first == 1 shows a bare "FM" and asks for the play channel to fill in the
					// frequency; first 3 with second 4 shows the speaker label; other pairs leave
					// the text unchanged.
					if (value.getFirst() == 1) {
						channelView.setText("FM");
						PhoneCommands
								.sendGetPlayChannel(account.getAccount());
					} else if (value.getFirst() == 3 && value.getSecond() == 4) {
						channelView.setText("蓝牙音箱");
					}
				}
			} else if (cmdName
					.equals("SetPlayChannel")) {
				if (ok) {

					try {
						// The chosen channel comes from the original request's data rather than
						// from the reply. Value 0 shows "FM" and asks for the play channel again,
						// and value 1 shows the speaker label. A parse failure is only printed.
						MessageTypes.ValueAndDetail obj = MessageTypes.ValueAndDetail
								.parseFrom(request.getData());
						if (obj.getValue() == 0) {
							channelView.setText("FM");
							PhoneCommands.sendGetPlayChannel(account
									.getAccount());
						} else if (obj.getValue() == 1) {
							channelView.setText("蓝牙音箱");
						}
					} catch (InvalidProtocolBufferMicroException e) {
						e.printStackTrace();
					}
				}

			} else if (cmdName
					.equals("GetFrequency")) {
				if (ok) {
					MessageTypes.FloatValue obj = (MessageTypes.FloatValue) extra;
					float newFrequency = obj.getValue();
					// A zero frequency is ignored. A new frequency is applied only while the
					// channel text already starts with "FM", so it never replaces the speaker
					// label.
					if (newFrequency != 0) {
						String oldChannel = channelView.getText().toString()
								.trim();
						if (oldChannel.startsWith("FM")) {
							fmFrequency = obj.getValue();
							channelView.setText("FM" + obj.getValue());
						}
					}
				}
			} else if (cmdName.equals("device.GetFmState")) {
				if (ok) {
					MessageTypes.GetFmStateResult fmStateMsg = (MessageTypes.GetFmStateResult) extra;
					// Get and Set replies both store the returned state and refresh the same text,
					// so either reply keeps the row current.
					fmState = fmStateMsg.getValue();
					setFmStateText(fmState);
				}
			} else if (cmdName
					.equals("device.GetInputSrc")) {
				if (ok) {
					MessageTypes.GetInputSrcResult inputSrcMsg = (MessageTypes.GetInputSrcResult) extra;
					inputSource = inputSrcMsg.getValue();
					setBluetoothStateText(inputSource);
				}
			} else if (cmdName
					.equals("device.SetFmState")) {
				if (ok) {
					MessageTypes.SetFmStateResult fmStateMsg = (MessageTypes.SetFmStateResult) extra;
					fmState = fmStateMsg.getValue();
					setFmStateText(fmState);
				}
			} else if (cmdName
					.equals("device.SetInputSrc")) {
				if (ok) {
					MessageTypes.SetInputSrcResult bluetoothMsg = (MessageTypes.SetInputSrcResult) extra;
					inputSource = bluetoothMsg.getValue();
					setBluetoothStateText(inputSource);
				}
			}
		}

	};

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate, before the account is ready, with the same listener for every
		// command name; onReleaseWithoutAccount removes them again.
		CenterResultDispatcher d = CenterResultDispatcher.getInstance();
		d.addListener("GetCenterBatteryLevel",
				statusListener);
		d.addListener("device.NotifyCenterNetworkInfo",
				statusListener);
		d.addListener("device.GetCenterNetworkInfo",
				statusListener);
		d.addListener("GetPlayChannel",
				statusListener);
		d.addListener("SetPlayChannel",
				statusListener);
		d.addListener("NotityBtStateChange",
				statusListener);
		d.addListener("GetFrequency",
				statusListener);
		d.addListener("device.GetFmState", statusListener);
		d.addListener("device.GetInputSrc",
				statusListener);
		d.addListener("device.SetFmState",
				statusListener);
		d.addListener("device.SetInputSrc",
				statusListener);
	}

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.activity_menu);
		// The translucent status bar flag is set only on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// The views are looked up before any query goes out, so the status views exist by the time
		// replies reach statusListener.
		initMenuViews();
		// Queries are sent only when PhoneApplication.initialized is true; otherwise the rows keep
		// their layout defaults.
		if (PhoneApplication.initialized) {
			PhoneCommands.sendGetCenterBatteryLevel(account.getAccount());
			PhoneCommands.sendGetCenterNetworkInfo(account.getAccount());
			// Index 1 asks for the play channel, and indexes 2 and 3 ask for FM state and input
			// source; any other index sends neither.
			switch (PhoneApplication.getCenterVersionIndex()) {
			case 1:
				PhoneCommands.sendGetPlayChannel(account.getAccount());
				break;
			case 2:
				PhoneCommands.sendGetFmState(account.getAccount());
				PhoneCommands.sendGetInputSrc(account.getAccount());
				break;
			case 3:
				PhoneCommands.sendGetFmState(account.getAccount());
				PhoneCommands.sendGetInputSrc(account.getAccount());
				break;
			}
		}
	}

	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		// Removes the listener for the same command names that onCreate registered.
		CenterResultDispatcher d = CenterResultDispatcher.getInstance();
		d.removeListener("GetCenterBatteryLevel",
				statusListener);
		d.removeListener("device.GetCenterNetworkInfo",
				statusListener);
		d.removeListener("device.NotifyCenterNetworkInfo",
				statusListener);
		d.removeListener("GetPlayChannel",
				statusListener);
		d.removeListener("SetPlayChannel",
				statusListener);
		d.removeListener("NotityBtStateChange",
				statusListener);
		d.removeListener("GetFrequency",
				statusListener);
		d.removeListener("device.GetInputSrc",
				statusListener);
		d.removeListener("device.GetFmState",
				statusListener);
		d.removeListener("device.SetFmState",
				statusListener);
		d.removeListener("device.SetInputSrc",
				statusListener);
	}

	/**
	 * onCreate adds the listeners with or without an account, so they go here too.
	 */
	@Override
	protected void onReleaseWithoutAccount() {
		super.onReleaseWithoutAccount();
		releaseListeners();
	}

	private void showDisconnectDialog() {
		CommonDialog dialog = new CommonDialog(this,
				R.style.CommonDialogStyle);
		dialog.setTitleText("提示");
		dialog.setMessage("打开外部连接\n确定要更改外部连接设置？");
		dialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		dialog.setConfirmButton("去连接", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Closes the CenterMsgDispatcher connection first. LAN or PHONE play mode then
				// opens the external player screen, BLUETOOTH only shows a toast, and any other
				// mode just dismisses the dialog.
				CenterMsgDispatcher.getInstance().onClose();
				int playMode = PlayControl.getInstance().getPlayMode();
				if (playMode == PlayControl.LAN
						|| playMode == PlayControl.PHONE) {
					Intent intent = new Intent(MenuActivity.this,
							ExternalPlayerActivity.class);
					startActivity(intent);
				} else if (playMode == PlayControl.BLUETOOTH) {
					ToastUtil.showToast("手机已经连接上蓝牙音箱");
				}
				dialogInterface.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// Leaving by back or home finishes with a fade-in and a slide-out to the bottom.
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.slide_out_to_bottom);
			break;
		case R.id.iv_portrait:
			startActivity(new Intent(this, UserActivity.class));
			break;
		case R.id.lly_home:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.slide_out_to_bottom);
			break;
		case R.id.lly_gps:
			startActivity(new Intent(this, LocationActivity.class));
			break;
		case R.id.lly_bluetooth:
			// 弹出dialog
			showDisconnectDialog();
			break;
		case R.id.lly_card:
			startActivity(new Intent(this, RedPacketActivity.class));
			break;
		case R.id.lly_shopping:
			ToastUtil.showToast("商城功能尚未开放！");
			break;
		case R.id.lly_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case R.id.lly_sim_manager:
			startActivity(new Intent(this, SimManageActivity.class));
			break;
		case R.id.lly_clock:
			startActivity(new Intent(this, CenterClockActivity.class));
			break;
		case R.id.lly_network:
			if (PhoneApplication.getCenterVersionIndex() == 3) {
				intent = new Intent(this, WifiSmartConfigSettingActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, CenterWifiSettingActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	private void initMenuViews() {
		TextView phoneNumView = (TextView) findViewById(R.id.tv_phone_num);
		String phoneNum = account.getAccount().getMobilePhoneNum();
		// The number is shown only when it is non-null and non-empty; otherwise the layout's text
		// stays.
		if (phoneNum != null && !"".equals(phoneNum)) {
			phoneNumView.setText(phoneNum);
		}
		barContainer = (LinearLayout) findViewById(R.id.lly_menu_container);
		fmSwitchView = (TextView) findViewById(R.id.tv_fm_switch_value);
		bluetoothSwitchView = (TextView) findViewById(R.id.tv_bluetooth_value);
		batteryView = (TextView) findViewById(R.id.tv_power);
		networkView = (TextView) findViewById(R.id.tv_network);
		channelView = (TextView) findViewById(R.id.tv_voice_channel);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_portrait).setOnClickListener(this);
		findViewById(R.id.bar_bluetooth_switch).setOnClickListener(
				barClickListener);
		findViewById(R.id.bar_fm_switch).setOnClickListener(barClickListener);
		findViewById(R.id.bar_voice_channel)
				.setOnClickListener(barClickListener);
		findViewById(R.id.bar_network).setOnClickListener(barClickListener);
		findViewById(R.id.bar_power).setOnClickListener(barClickListener);
		findViewById(R.id.bar_sim_manager).setOnClickListener(
				barClickListener);
		// The container's children are replaced with the menu for the version index. Index 1 shows
		// the voice-channel and SIM rows and hides the FM and Bluetooth switch rows. Indexes 2 and
		// 3 do the reverse and also hide the network row. Any other index keeps the layout's
		// default container.
		switch (PhoneApplication.getCenterVersionIndex()) {
		case 1:
			LayoutInflater inflater501Merge = LayoutInflater.from(this);
			View menuMerge = inflater501Merge.inflate(R.layout.menu_for_501,
					null);
			barContainer.removeAllViews();
			barContainer.addView(menuMerge, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only the entries present in the inflated menu get a click handler, so onClick cases
			// for ids absent from that menu are never reached.
			menuMerge.findViewById(R.id.lly_home).setOnClickListener(this);
			menuMerge.findViewById(R.id.lly_gps).setOnClickListener(this);
			menuMerge.findViewById(R.id.lly_bluetooth).setOnClickListener(this);
			menuMerge.findViewById(R.id.lly_card).setOnClickListener(this);
			menuMerge.findViewById(R.id.lly_shopping).setOnClickListener(this);
			menuMerge.findViewById(R.id.lly_settings).setOnClickListener(this);
			findViewById(R.id.bar_fm_switch).setVisibility(View.GONE);
			findViewById(R.id.bar_bluetooth_switch).setVisibility(View.GONE);
			findViewById(R.id.bar_voice_channel).setVisibility(View.VISIBLE);
			findViewById(R.id.v_div_voice_channel).setVisibility(View.VISIBLE);
			findViewById(R.id.bar_sim_manager).setVisibility(View.VISIBLE);
			findViewById(R.id.v_div_sim_manager).setVisibility(View.VISIBLE);
			break;
		case 2:
		case 3:
			LayoutInflater inflater510 = LayoutInflater.from(this);
			View menu510 = inflater510.inflate(R.layout.menu_for_601, null);
			barContainer.removeAllViews();
			barContainer.addView(menu510, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			menu510.findViewById(R.id.lly_home).setOnClickListener(this);
			menu510.findViewById(R.id.lly_card).setOnClickListener(this);
			menu510.findViewById(R.id.lly_clock).setOnClickListener(this);
			menu510.findViewById(R.id.lly_sim_manager).setOnClickListener(this);
			menu510.findViewById(R.id.lly_network).setOnClickListener(this);
			menu510.findViewById(R.id.lly_settings).setOnClickListener(this);
			// This is the only place networkIconView is set, which is why statusListener checks it
			// for null.
			networkIconView = (ImageView) menu510
					.findViewById(R.id.iv_network_icon);
			findViewById(R.id.bar_fm_switch).setVisibility(View.VISIBLE);
			findViewById(R.id.bar_bluetooth_switch).setVisibility(View.VISIBLE);
			findViewById(R.id.bar_voice_channel).setVisibility(View.GONE);
			findViewById(R.id.bar_sim_manager).setVisibility(View.GONE);
			findViewById(R.id.v_div_voice_channel).setVisibility(View.GONE);
			findViewById(R.id.bar_network).setVisibility(View.GONE);
			findViewById(R.id.v_div_sim_manager).setVisibility(View.GONE);
			findViewById(R.id.v_div_voice_channel).setVisibility(View.GONE);
			findViewById(R.id.v_div_network).setVisibility(View.GONE);
			break;
		}

	}

	private void setFmStateText(int value) {
		// 1 shows "开" and any other value, including 0, shows "关".
		if (value == 1) {
			fmSwitchView.setText("开");
		} else {
			fmSwitchView.setText("关");
		}
	}

	private void setBluetoothStateText(int value) {
		// 1 shows "开" and any other value shows "关", the same mapping as the FM text.
		if (value == 1) {
			bluetoothSwitchView.setText("开");
		} else {
			bluetoothSwitchView.setText("关");
		}
	}

}
