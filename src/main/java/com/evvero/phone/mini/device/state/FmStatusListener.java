package com.evvero.phone.mini.device.state;

/** FM transmitter switched on or off. */
public interface FmStatusListener {

	void onUpdateFMStatus(boolean fmStatus);
}
