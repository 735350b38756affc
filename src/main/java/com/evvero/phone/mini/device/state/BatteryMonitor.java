/*
 * Holds the mini headset's last reported state and passes each report to the registered listeners.
 * Each setter stores its value and then walks a snapshot of the one shared listener list, calling
 * each listener whose type takes that report; setFmOn and notifyStandbySetting only notify.
 * setConnected(false) resets every value to unknown before the link report goes out.
 * HeadsetMusicManager and MiniCMDUtil read it and feed it.
 */
package com.evvero.phone.mini.device.state;

import java.util.ArrayList;
import java.util.List;

/**
 * What the mini headset last reported: battery, FM, standby time, work mode, volume and play order,
 * and the listeners that show it. A listener may be any of the listener types of this package;
 * each report goes to the listeners of its type. Values not reported yet are unknown (-1, or 0 for
 * the FM frequency).
 */
public class BatteryMonitor {

	private static BatteryMonitor instance;

	/**
	 * Typed as Object so one list can hold every listener kind; each notifier picks its receivers
	 * with instanceof and skips any listener of no matching type.
	 */
	private final List<Object> listeners = new ArrayList<Object>();

	private int batteryLevel = -1;
	private boolean charging = false;
	private int fmFrequency = 0;
	private int standbyTime = -1;
	private int workMode = -1;
	private int volume = -1;
	/**
	 * The unknown play order is 0, the same value the headset uses for list loop.
	 */
	private int playOrder = 0;
	private boolean tfCardInserted = false;

	private BatteryMonitor() {
	}

	public static synchronized BatteryMonitor getInstance() {
		if (instance == null) {
			instance = new BatteryMonitor();
		}
		return instance;
	}

	public void addListener(Object listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(Object listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Callbacks run on this snapshot outside the lock, so a listener may add or remove listeners
	 * while it is being notified.
	 */
	private List<Object> copyListeners() {
		synchronized (listeners) {
			return new ArrayList<Object>(listeners);
		}
	}

	public int getBatteryLevel() {
		return batteryLevel;
	}

	public boolean isCharging() {
		return charging;
	}

	public int getFmFrequency() {
		return fmFrequency;
	}

	public int getStandbyTime() {
		return standbyTime;
	}

	public int getWorkMode() {
		return workMode;
	}

	public int getVolume() {
		return volume;
	}

	public int getPlayOrder() {
		return playOrder;
	}

	public boolean isTfCardInserted() {
		return tfCardInserted;
	}

	public void setBattery(int level, boolean charging) {
		this.batteryLevel = level;
		this.charging = charging;
		for (Object l : copyListeners()) {
			// Because of the else-if, an object that is both a BatteryListener and a
			// DeviceStateListener gets only the BatteryListener calls: the level first, then the
			// level with the charging flag.
			if (l instanceof BatteryListener) {
				((BatteryListener) l).onBatteryLevelChanged(level);
				((BatteryListener) l).onBatteryChanged(level, charging);
			} else if (l instanceof DeviceStateListener) {
				((DeviceStateListener) l).onUpdateBatteryCapacity(level);
			}
		}
	}

	public void setFmFrequency(int frequency) {
		this.fmFrequency = frequency;
		for (Object l : copyListeners()) {
			if (l instanceof BatteryListener) {
				((BatteryListener) l).onFmFrequencyChanged(frequency);
			} else if (l instanceof DeviceStateListener) {
				((DeviceStateListener) l).onUpdateFMFrequency(frequency);
			}
		}
	}

	public void setFmOn(boolean on) {
		for (Object l : copyListeners()) {
			if (l instanceof FmStatusListener) {
				((FmStatusListener) l).onUpdateFMStatus(on);
			}
		}
	}

	public void setStandbyTime(int minutes) {
		this.standbyTime = minutes;
		for (Object l : copyListeners()) {
			if (l instanceof StandbyTimeListener) {
				((StandbyTimeListener) l).onStandbyTimeChanged(minutes);
			}
		}
	}

	/**
	 * Only notifies and leaves standbyTime as it was, so MiniCMDUtil's failed setting reports the
	 * old value.
	 */
	public void notifyStandbySetting(boolean result, int minutes) {
		for (Object l : copyListeners()) {
			if (l instanceof StandbySettingListener) {
				((StandbySettingListener) l).onStandbySettingResult(result, minutes);
			}
		}
	}

	public void setWorkMode(int mode) {
		// Read before the overwrite so listeners get both values; the first report after start or
		// after a lost link gives preMode -1.
		int pre = this.workMode;
		this.workMode = mode;
		for (Object l : copyListeners()) {
			if (l instanceof WorkModeListener) {
				((WorkModeListener) l).onModeChanged(mode, pre);
			}
		}
	}

	public void setVolume(int volume) {
		this.volume = volume;
		for (Object l : copyListeners()) {
			if (l instanceof DeviceStatusListener) {
				((DeviceStatusListener) l).onVolumeChanged(volume);
			} else if (l instanceof DeviceStateListener) {
				((DeviceStateListener) l).onUpdateSoundValue(volume);
			}
		}
	}

	public void setPlayOrder(int playOrder) {
		this.playOrder = playOrder;
		for (Object l : copyListeners()) {
			if (l instanceof DeviceStatusListener) {
				((DeviceStatusListener) l).onPlayOrderChanged(playOrder);
			}
		}
	}

	/**
	 * Stored without notifying any listener, so readers have to poll isTfCardInserted.
	 */
	public void setTfCardInserted(boolean inserted) {
		this.tfCardInserted = inserted;
	}

	/**
	 * The headset's link came up or went away; a lost link makes every reported value unknown.
	 */
	public void setConnected(boolean connected) {
		// The reset comes before the notification, so a listener that reads the getters during the
		// link report already sees unknown values.
		if (!connected) {
			batteryLevel = -1;
			charging = false;
			fmFrequency = 0;
			standbyTime = -1;
			workMode = -1;
			volume = -1;
			playOrder = 0;
			tfCardInserted = false;
		}
		for (Object l : copyListeners()) {
			// Each listener gets one link report: DeviceEventListener wins over BatteryListener,
			// which wins over StandbySettingListener; state is 1 when connected and 0 when the
			// link is lost.
			if (l instanceof DeviceEventListener) {
				((DeviceEventListener) l).onConnectionChanged(connected);
			} else if (l instanceof BatteryListener) {
				((BatteryListener) l).onStateChanged(connected ? 1 : 0);
			} else if (l instanceof StandbySettingListener) {
				((StandbySettingListener) l).onStateChanged(connected ? 1 : 0);
			}
		}
	}
}
