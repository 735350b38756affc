// Stand-in for the XG push SDK's XGPushConfig: getToken gives the token the stand-in
// XGPushManager made for this device at registration (null before the first registration).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public final class XGPushConfig {

    static final String PREFS = "xg_push_standin";
    static final String KEY_TOKEN = "token";

    private XGPushConfig() {
    }

    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
