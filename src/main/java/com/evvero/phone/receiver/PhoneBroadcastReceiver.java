/*
 * Receives phone-call broadcasts and forwards each one to a single shared CallStateHandler,
 * created on first use. Both center-version branches do the same thing, so the version index does
 * not change the handling.
 */
package com.evvero.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;

public class PhoneBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static so one handler, with its pause flag and registered listener, is reused across
     * broadcasts instead of being rebuilt for each receiver instance.
     */
    private static CallStateHandler callStateHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("PhoneBroadcastReceiver", Log.VERBOSE,
                    "PhoneBroadcastReceiver.onReceive() action:" + intent.getAction());
        }
        int phoneVer = PhoneApplication.getCenterVersionIndex();
        if (phoneVer == 1) {
            if (callStateHandler == null) {
                callStateHandler = new CallStateHandler();
            }
            callStateHandler.onPhoneEvent(context, intent);
        } else {
            if (callStateHandler == null) {
                callStateHandler = new CallStateHandler();
            }
            callStateHandler.onPhoneEvent(context, intent);
        }
    }
}
