package com.evvero.phone.mini.device;

import com.actions.ibluz.manager.BluzManager;
import com.evvero.phone.mini.device.state.BatteryMonitor;

/**
 * Commands to the mini headset. Each command needs a link (BluetoothState); the headset's answer
 * is what BatteryMonitor then holds and reports to its listeners.
 */
public class MiniCMDUtil {

	/** Work mode in which the headset plays its TF card. */
	public static final int MODE_TF_CARD = 2;

	private static MiniCMDUtil instance;

	private MiniCMDUtil() {
	}

	public static synchronized MiniCMDUtil getInstance() {
		if (instance == null) {
			instance = new MiniCMDUtil();
		}
		return instance;
	}

	/**
	 * Minutes, 0 switches standby off. Without a link the setting fails and the current value
	 * stays.
	 */
	public void setStandbyTime(int minutes) {
		if (!BluetoothState.getInstance().send(BluzManager.KEY_STANDBY_TIME, minutes)) {
			BatteryMonitor monitor = BatteryMonitor.getInstance();
			monitor.notifyStandbySetting(false, monitor.getStandbyTime());
		}
	}

	/**
	 * Asks for battery, FM frequency, standby time and work mode; listeners get what the headset
	 * answers.
	 */
	public void queryDeviceInfo() {
		BluetoothState.getInstance().send(BluzManager.KEY_QUERY, 0);
	}

	public void switchToTfMode() {
		BluetoothState.getInstance().send(BluzManager.KEY_MODE, MODE_TF_CARD);
	}
}
