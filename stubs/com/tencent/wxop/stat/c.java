// Stand-in for the Tencent stats SDK's settings, under the obfuscated name the code uses
// (com.tencent.wxop.stat.c): b app key, c channel, e custom user id, f device mid. The stand-in
// keeps them in its own preferences file ("wxop_stat_standin"); unset values are null.
package com.tencent.wxop.stat;

import android.content.Context;

public final class c {

    static final String PREFS = "wxop_stat_standin";

    private c() {
    }

    public static String b(Context context) {
        return read(context, "appkey");
    }

    public static String c(Context context) {
        return read(context, "channel");
    }

    public static String e(Context context) {
        return read(context, "custom_user_id");
    }

    public static String f(Context context) {
        return read(context, "mid");
    }

    private static String read(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
