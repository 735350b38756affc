package com.evvero.phone.mini.device.state;

/**
 * Battery, FM and link reports of the mini headset. A listener overrides the reports it shows.
 */
public interface BatteryListener {

	default void onStateChanged(int state) {
	}

	default void onFmFrequencyChanged(int frequency) {
	}

	default void onBatteryLevelChanged(int level) {
	}

	default void onBatteryChanged(int level, boolean charging) {
	}
}
