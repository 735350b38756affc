/*
 * Declares a broadcast receiver whose onReceive does nothing with any intent it is given.
 */
package com.evvero.phone.ctoc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {
    
  public void onReceive(Context context, Intent intent) {
  }
}
