// Stand-in for the Tencent stats SDK's JSON helper, under the obfuscated name the code uses
// (com.tencent.wxop.stat.b.s): a(json, key, value) puts the value when it is not empty.
package com.tencent.wxop.stat.b;

import org.json.JSONException;
import org.json.JSONObject;

public final class s {

    private s() {
    }

    public static void a(JSONObject json, String key, String value) throws JSONException {
        if (value != null && value.length() > 0) {
            json.put(key, value);
        }
    }
}
