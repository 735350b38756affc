package com.evvero.phone.mini.device;

import com.evvero.phone.mini.device.state.BatteryMonitor;

/**
 * FM transmitter of the mini headset. The frequency is in hundredths of a MHz (9850 = 98.5 MHz).
 */
public class FmController {

	private static FmController instance;

	private FmController() {
	}

	public static synchronized FmController getInstance() {
		if (instance == null) {
			instance = new FmController();
		}
		return instance;
	}

	public void setFrequency(int frequency) {
		if (BluetoothState.getInstance().isConnected()) {
			BatteryMonitor.getInstance().setFmFrequency(frequency);
			BatteryMonitor.getInstance().setFmOn(true);
		}
	}

	public void stopFm() {
		if (BluetoothState.getInstance().isConnected()) {
			BatteryMonitor.getInstance().setFmOn(false);
		}
	}
}
