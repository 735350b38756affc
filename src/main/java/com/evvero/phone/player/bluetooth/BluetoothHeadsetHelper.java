/*
 * Static helpers that query and connect Bluetooth headsets. isDeviceConnected combines the
 * adapter-wide headset profile state from isHeadsetConnected with a search of the given headset
 * proxy's connected devices. connect returns false for null input or when the reflective call
 * fails.
 */
package com.evvero.phone.player.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import java.lang.reflect.Method;

public class BluetoothHeadsetHelper {
	// Checks whether the headset profile of the default adapter is in any
	// state other than disconnected.
	@SuppressLint("NewApi")
	public static boolean isHeadsetConnected() {
		try {
			// getProfileConnectionState needs API level 14, so older platforms report no headset.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				return false;
			}
			// On a device without Bluetooth the adapter is null, and the resulting exception is
			// caught below and reported as false.
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			return BluetoothProfile.STATE_DISCONNECTED != adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Both conditions must hold. For example, if the address is in the proxy's connected list but
	 * the profile reports disconnected, the result is false. A null headset also yields false.
	 */
	public static boolean isDeviceConnected(BluetoothHeadset headset, String deviceAdress) {
		boolean connected = isHeadsetConnected();
		boolean find = false;
		if (headset != null) {
			for (BluetoothDevice device : headset.getConnectedDevices()) {
				// The address is compared exactly as a string, so a null or differently cased
				// address never matches.
				if (device.getAddress().equals(deviceAdress)) {
					find = true;
					break;
				}
			}
		}
		return connected && find;
	}

	public static boolean connect(BluetoothHeadset headset, BluetoothDevice device) {
		boolean result = false;
		if (headset == null || device == null) {
			return result;
		}
		// connect(BluetoothDevice) is hidden API, so it is invoked via reflection
		try {
			Method connect = headset.getClass().getMethod("connect", BluetoothDevice.class);
			connect.setAccessible(true);
			// The Boolean result is unboxed. Any failure, including a missing method, is swallowed
			// and leaves result false.
			result = (Boolean) connect.invoke(headset, device);
		} catch (Exception e) {
		}
		return result;
	}

}
