// Stand-in for the Tencent stats SDK's utilities, under the obfuscated name the code uses
// (com.tencent.wxop.stat.b.m): c(text) not empty; j(context) app version name; s(context) the next
// event index (counted in the stand-in's preferences); w(context) 1 on the first event of this
// install, else 0; a(context, b) the device clock offset in seconds (0: the stand-in knows no
// server time).
package com.tencent.wxop.stat.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public final class m {

    private static final String PREFS = "wxop_stat_standin";
    private static final String KEY_INDEX = "event_index";

    private m() {
    }

    public static boolean c(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static String j(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static synchronized int s(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int next = prefs.getInt(KEY_INDEX, 0) + 1;
        prefs.edit().putInt(KEY_INDEX, next).apply();
        return next;
    }

    public static int w(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_INDEX, 0) <= 1 ? 1 : 0;
    }

    public static long a(Context context, boolean refresh) {
        return 0L;
    }
}
