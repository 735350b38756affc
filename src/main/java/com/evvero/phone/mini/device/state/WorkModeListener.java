package com.evvero.phone.mini.device.state;

/** Work mode of the headset: 0 Bluetooth speaker, 2 TF card. */
public interface WorkModeListener {

	void onModeChanged(int currMode, int preMode);
}
