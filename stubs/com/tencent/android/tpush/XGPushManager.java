// Stand-in for the XG push SDK's XGPushManager: registerPush makes a token from the device
// (SHA-1 of its ANDROID_ID and the package name, kept in the stand-in's preferences), calls the
// callback's onSuccess(token, 0) at once on the calling thread, and tells the app's push receiver
// (XGPushBaseReceiver.ACTION_REGISTER_RESULT, sent to the app's own package). No network is used.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class XGPushManager {

    private XGPushManager() {
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token == null) {
            token = makeToken(context);
            XGPushConfig.prefs(context).edit().putString(XGPushConfig.KEY_TOKEN, token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
        Intent result = new Intent(XGPushBaseReceiver.ACTION_REGISTER_RESULT);
        result.setPackage(context.getPackageName());
        result.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
        result.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
        context.sendBroadcast(result);
    }

    private static String makeToken(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
        }
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest = sha1.digest((deviceId + ":" + context.getPackageName()).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
