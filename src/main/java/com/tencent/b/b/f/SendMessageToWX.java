/*
 * Pairs a request and a response that both return code 2 from a(). Req writes its message by
 * merging the Bundle from g.a_2.a along with an int scene, b(Bundle) rebuilds both, and b() is the
 * argument check. Resp adds no fields and only defers to its superclass.
 */
package com.tencent.b.b.f;

import android.os.Bundle;

import com.tencent.b.b.d.a_2;
import com.tencent.b.b.d.b_2;

public class SendMessageToWX {
    public static class Req
            extends a_2 {
        public g message;
        public int scene;

        @Override
        public int a() {
            return 2;
        }

        @Override
        public void a(Bundle paramBundle) {
            super.a(paramBundle);
            paramBundle.putAll(g.a_2.a(this.message));
            paramBundle.putInt("_wxapi_sendmessagetowx_req_scene", this.scene);
        }

        @Override
        public void b(Bundle paramBundle) {
            super.b(paramBundle);
            this.message = g.a_2.a(paramBundle);
            this.scene = paramBundle.getInt("_wxapi_sendmessagetowx_req_scene");
        }

        @Override
        public boolean b() {
            // A null message fails the check and is logged; otherwise the result is message.b().
            if (this.message == null) {
                com.tencent.b.b.b.b_2.a("MicroMsg.SDK.SendMessageToWX.Req", "checkArgs fail ,message is null");
                return false;
            }
            // Only when e is present, e.a() returns 6 and scene is 2 is e cast to f and given
            // 26214400 before the final check.
            if ((this.message.e != null) && (this.message.e.a() == 6) && (this.scene == 2)) {
                ((f) this.message.e).a(26214400);
            }
            return this.message.b();
        }
    }

    public static class Resp
            extends b_2 {
        public Resp() {
        }

        public Resp(Bundle paramBundle) {
            b(paramBundle);
        }

        @Override
        public int a() {
            return 2;
        }

        @Override
        public void a(Bundle paramBundle) {
            super.a(paramBundle);
        }

        @Override
        public void b(Bundle paramBundle) {
            super.b(paramBundle);
        }
    }
}
