package com.evvero.phone.mini.device.state;

/** The headset connected (true) or went away (false). */
public interface DeviceEventListener {

	void onConnectionChanged(boolean connected);
}
