// Stand-in for the WeChat open SDK's send-message holder, under the obfuscated name the code uses
// (com.tencent.b.b.f.d): its a_2 is the share request (type 2): c the message, d the scene
// (0 a friend, 1 the moments).
package com.tencent.b.b.f;

import android.os.Bundle;

public final class d {

    private d() {
    }

    public static class a_2 extends com.tencent.b.b.d.a_2 {

        private static final String KEY_SCENE = "_wxapi_send_req_scene";

        public g c;
        public int d;

        @Override
        public int a() {
            return 2;
        }

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
            bundle.putAll(g.a_2.a(c));
            bundle.putInt(KEY_SCENE, d);
        }

        @Override
        public void b(Bundle bundle) {
            super.b(bundle);
            c = g.a_2.a(bundle);
            d = bundle.getInt(KEY_SCENE);
        }

        @Override
        public boolean b() {
            if (c == null) {
                com.tencent.b.b.b.b_2.a("WXStandIn.SendReq", "checkArgs fail, message is null");
                return false;
            }
            return c.b();
        }
    }
}
