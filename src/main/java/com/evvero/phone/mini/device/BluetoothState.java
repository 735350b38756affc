package com.evvero.phone.mini.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

import com.evvero.phone.mini.device.state.BatteryMonitor;

/**
 * Link state of the mini headset: connected while the phone's Bluetooth adapter has an A2DP link
 * up. The TF card flag and the volume are the values the headset last reported (kept by
 * BatteryMonitor).
 */
public class BluetoothState {

	private static BluetoothState instance;

	private BluetoothState() {
	}

	public static synchronized BluetoothState getInstance() {
		if (instance == null) {
			instance = new BluetoothState();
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
	 * False until the headset reports a card, and always false without a link.
	 */
	public boolean isTfCardInserted() {
		return isConnected() && BatteryMonitor.getInstance().isTfCardInserted();
	}

	/**
	 * Volume in percent, 0 to 100. Without a link nothing is sent and nothing changes.
	 */
	public void setVolume(int volumePercent) {
		if (!isConnected()) {
			return;
		}
		BatteryMonitor.getInstance().setVolume(Math.max(0, Math.min(100, volumePercent)));
	}
}
