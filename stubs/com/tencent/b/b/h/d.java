// Stand-in for the WeChat open SDK's API factory, under the obfuscated name the code uses
// (com.tencent.b.b.h.d): a(context, appId[, checkSignature]) gives the API object.
package com.tencent.b.b.h;

import android.content.Context;

public final class d {

    private d() {
    }

    public static a_2 a(Context context, String appId) {
        return a(context, appId, false);
    }

    public static a_2 a(Context context, String appId, boolean checkSignature) {
        return new a_2(context, appId);
    }
}
