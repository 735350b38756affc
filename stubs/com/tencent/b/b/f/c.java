// Stand-in for the WeChat open SDK's authorization holder, under the obfuscated name the code
// uses (com.tencent.b.b.f.c): its a_2 is the authorization response (type 1), e the code given.
package com.tencent.b.b.f;

import android.os.Bundle;

public final class c {

    private c() {
    }

    public static class a_2 extends com.tencent.b.b.d.b_2 {

        private static final String KEY_CODE = "_wxapi_auth_resp_code";

        public String e;

        @Override
        public int a() {
            return 1;
        }

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
            bundle.putString(KEY_CODE, e);
        }

        @Override
        public void b(Bundle bundle) {
            super.b(bundle);
            e = bundle.getString(KEY_CODE);
        }
    }
}
