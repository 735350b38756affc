package com.evvero.phone.mini.device.state;

/** Volume (percent) and play order the headset reports. */
public interface DeviceStatusListener {

	void onVolumeChanged(int volume);

	void onPlayOrderChanged(int playOrder);
}
