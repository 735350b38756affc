package com.evvero.phone.mini.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

import com.actions.ibluz.manager.BluzManager;
import com.evvero.phone.mini.device.state.BatteryMonitor;

/**
 * Link state of the mini headset: connected while the phone's Bluetooth adapter has an A2DP link
 * up. Commands go to the headset through the ibluz SDK's manager; what the headset reports comes
 * back here and is handed on (BatteryMonitor keeps the values, HeadsetMusicManager the songs).
 */
public class BluetoothState implements BluzManager.OnReportListener {

	private static BluetoothState instance;

	private BluetoothState() {
	}

	public static synchronized BluetoothState getInstance() {
		if (instance == null) {
			instance = new BluetoothState();
			BluzManager.getInstance().setOnReportListener(instance);
		}
		return instance;
	}

	public boolean isConnected() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled()) {
			return false;
		}
		return adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
	}

	/**
	 * Sends a command to the headset; false (nothing sent) without a link.
	 */
	boolean send(int key, int arg) {
		if (!isConnected()) {
			return false;
		}
		BluzManager.getInstance().send(key, arg);
		return true;
	}

	@Override
	public void onReport(int key, int arg1, int arg2, Object obj) {
		BatteryMonitor monitor = BatteryMonitor.getInstance();
		switch (key) {
		case BluzManager.KEY_CONNECT:
			if (arg1 == 1) {
				monitor.setConnected(true);
			} else {
				HeadsetMusicManager.getInstance().disconnect();
			}
			break;
		case BluzManager.KEY_BATTERY:
			monitor.setBattery(arg1, arg2 == 1);
			break;
		case BluzManager.KEY_FM_FREQUENCY:
			monitor.setFmFrequency(arg1);
			break;
		case BluzManager.KEY_FM_STATE:
			monitor.setFmOn(arg1 == 1);
			break;
		case BluzManager.KEY_STANDBY_TIME:
			monitor.setStandbyTime(arg1);
			if (arg2 == 1) {
				monitor.notifyStandbySetting(true, arg1);
			}
			break;
		case BluzManager.KEY_MODE:
			monitor.setWorkMode(arg1);
			break;
		case BluzManager.KEY_VOLUME:
			monitor.setVolume(arg1);
			break;
		case BluzManager.KEY_LOOP:
			monitor.setPlayOrder(arg1);
			break;
		case BluzManager.KEY_CARD:
			monitor.setTfCardInserted(arg1 > 0);
			break;
		default:
			HeadsetMusicManager.getInstance().onReport(key, arg1, arg2, obj);
			break;
		}
	}

	/**
	 * False until the headset reports a card, and always false without a link.
	 */
	public boolean isTfCardInserted() {
		return isConnected() && BatteryMonitor.getInstance().isTfCardInserted();
	}

	/**
	 * Volume in percent, 0 to 100. Without a link nothing is sent and nothing changes.
	 */
	public void setVolume(int volumePercent) {
		send(BluzManager.KEY_VOLUME, Math.max(0, Math.min(100, volumePercent)));
	}
}
