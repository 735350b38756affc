package com.evvero.phone.mini.device.state;

/** Standby time the headset reports, in minutes (0 = off, negative = unknown). */
public interface StandbyTimeListener {

	void onStandbyTimeChanged(int standbyTime);
}
