/*
 * Opens the system Bluetooth settings screen; no new-task flag is added, so callers pass an
 * Activity context.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class BluetoothUtil {

	public static void openBluetoothSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		context.startActivity(intent);
	}
}
