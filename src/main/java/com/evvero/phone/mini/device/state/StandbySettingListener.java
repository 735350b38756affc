package com.evvero.phone.mini.device.state;

/** Result of a standby time command. */
public interface StandbySettingListener {

	default void onStateChanged(int state) {
	}

	void onStandbySettingResult(boolean result, int standbyTime);
}
