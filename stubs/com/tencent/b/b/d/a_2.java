// Stand-in for the WeChat open SDK's base request, under the obfuscated name the code uses
// (com.tencent.b.b.d.a_2). Fields: a the transaction, b the open id. a() is the command type;
// a(Bundle) writes the request into a Bundle, b(Bundle) reads it back; b() checks the arguments
// before sending.
package com.tencent.b.b.d;

import android.os.Bundle;

public abstract class a_2 {

    static final String KEY_TYPE = "_wxapi_command_type";
    private static final String KEY_TRANSACTION = "_wxapi_req_transaction";
    private static final String KEY_OPEN_ID = "_wxapi_req_openid";

    public String a;
    public String b;

    public abstract int a();

    public void a(Bundle bundle) {
        bundle.putInt(KEY_TYPE, a());
        bundle.putString(KEY_TRANSACTION, a);
        bundle.putString(KEY_OPEN_ID, b);
    }

    public void b(Bundle bundle) {
        a = bundle.getString(KEY_TRANSACTION);
        b = bundle.getString(KEY_OPEN_ID);
    }

    public abstract boolean b();
}
