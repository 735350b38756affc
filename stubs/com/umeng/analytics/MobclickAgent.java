// Stand-in for the Umeng analytics SDK's MobclickAgent: nothing is sent anywhere. The page and
// session calls and the reported errors are only written to the log (tag "MobclickAgent").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
        Log.v(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.v(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
        Log.v(TAG, "resume " + context);
    }

    public static void onPause(Context context) {
        Log.v(TAG, "pause " + context);
    }

    public static void reportError(Context context, Throwable error) {
        Log.w(TAG, "error reported", error);
    }
}
