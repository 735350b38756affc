// Stand-in for the Ximalaya open SDK's Logger: debug lines go to android.util.Log.
package com.ximalaya.ting.android.opensdk.util;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
