package com.evvero.phone.mini.device;

import com.actions.ibluz.manager.BluzManager;

/**
 * FM transmitter of the mini headset. The frequency is in hundredths of a MHz (9850 = 98.5 MHz).
 * Each command goes to the headset (BluetoothState); its report reaches BatteryMonitor's listeners.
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
		BluetoothState.getInstance().send(BluzManager.KEY_FM_FREQUENCY, frequency);
	}

	public void stopFm() {
		BluetoothState.getInstance().send(BluzManager.KEY_FM_STATE, 0);
	}
}
