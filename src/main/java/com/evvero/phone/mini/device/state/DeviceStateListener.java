package com.evvero.phone.mini.device.state;

/**
 * Status updates of the headset's device panel. Every update is optional; a listener overrides the
 * ones it shows.
 */
public abstract class DeviceStateListener {

	protected void onUpdateBackLight(int backLightValue) {
	}

	protected void onUpdateBatteryCapacity(int capacity) {
	}

	protected void onUpdateBatteryRemaining(int remaining) {
	}

	protected void onUpdateDateTime(long dateTime) {
	}

	protected void onUpdateFMFrequency(int frequency) {
	}

	protected void onUpdateWifiStatus(boolean status) {
	}

	public void onUpdateSoundValue(int value) {
	}

	/** The headset's link changed from oldMode to curMode (HeadsetMusicManager.STATE_*). */
	public void onDeviceChanged(int oldMode, int curMode) {
	}
}
