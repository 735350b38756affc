// Stand-in for the WeChat open SDK's logger, under the obfuscated name the code uses
// (com.tencent.b.b.b.b_2): a(tag, message) logs an error line.
package com.tencent.b.b.b;

import android.util.Log;

public final class b_2 {

    private b_2() {
    }

    public static void a(String tag, String message) {
        Log.e(tag, message);
    }
}
