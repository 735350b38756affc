// Stand-in for the Tencent stats SDK's user-info source, under the obfuscated name the code uses
// (com.tencent.wxop.stat.u_2): a(context) the shared instance, b(context) this device's user info.
package com.tencent.wxop.stat;

import android.content.Context;
import android.provider.Settings;

import com.tencent.wxop.stat.b.c;

public final class u_2 {

    private static u_2 instance;

    private u_2() {
    }

    public static synchronized u_2 a(Context context) {
        if (instance == null) {
            instance = new u_2();
        }
        return instance;
    }

    public c b(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new c(androidId == null ? "0" : androidId, null, 0);
    }
}
