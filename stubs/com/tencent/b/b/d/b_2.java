// Stand-in for the WeChat open SDK's base response, under the obfuscated name the code uses
// (com.tencent.b.b.d.b_2). Fields: a the error code (0 ok, -2 cancelled, -4 denied), b the error
// text, c the transaction, d the open id. a() is the command type; a(Bundle) writes the response
// into a Bundle (that is what reaches the app's entry activity), b(Bundle) reads it back.
package com.tencent.b.b.d;

import android.os.Bundle;

public abstract class b_2 {

    public static final String KEY_TYPE = a_2.KEY_TYPE;
    public static final String KEY_ERROR_CODE = "_wxapi_resp_errcode";
    private static final String KEY_ERROR_TEXT = "_wxapi_resp_errstr";
    private static final String KEY_TRANSACTION = "_wxapi_resp_transaction";
    private static final String KEY_OPEN_ID = "_wxapi_resp_openid";

    public int a;
    public String b;
    public String c;
    public String d;

    public abstract int a();

    public void a(Bundle bundle) {
        bundle.putInt(KEY_TYPE, a());
        bundle.putInt(KEY_ERROR_CODE, a);
        bundle.putString(KEY_ERROR_TEXT, b);
        bundle.putString(KEY_TRANSACTION, c);
        bundle.putString(KEY_OPEN_ID, d);
    }

    public void b(Bundle bundle) {
        a = bundle.getInt(KEY_ERROR_CODE);
        b = bundle.getString(KEY_ERROR_TEXT);
        c = bundle.getString(KEY_TRANSACTION);
        d = bundle.getString(KEY_OPEN_ID);
    }
}
