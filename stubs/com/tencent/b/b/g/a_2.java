// Stand-in for the WeChat open SDK's pay request, under the obfuscated name the code uses
// (com.tencent.b.b.g.a_2, type 5): c app id, d partner id, e prepay id, f nonce, g timestamp,
// h package value, i sign, j extra data. The stand-in never pays: see h.a_2.
package com.tencent.b.b.g;

import android.os.Bundle;

public class a_2 extends com.tencent.b.b.d.a_2 {

    private static final String[] KEYS = {"_wxapi_payreq_appid", "_wxapi_payreq_partnerid",
            "_wxapi_payreq_prepayid", "_wxapi_payreq_noncestr", "_wxapi_payreq_timestamp",
            "_wxapi_payreq_packagevalue", "_wxapi_payreq_sign", "_wxapi_payreq_extdata"};

    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;

    @Override
    public int a() {
        return 5;
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        String[] values = {c, d, e, f, g, h, i, j};
        for (int n = 0; n < KEYS.length; n++) {
            bundle.putString(KEYS[n], values[n]);
        }
    }

    @Override
    public void b(Bundle bundle) {
        super.b(bundle);
        c = bundle.getString(KEYS[0]);
        d = bundle.getString(KEYS[1]);
        e = bundle.getString(KEYS[2]);
        f = bundle.getString(KEYS[3]);
        g = bundle.getString(KEYS[4]);
        h = bundle.getString(KEYS[5]);
        i = bundle.getString(KEYS[6]);
        j = bundle.getString(KEYS[7]);
    }

    @Override
    public boolean b() {
        String[] required = {c, d, e, f, g, h, i};
        for (int n = 0; n < required.length; n++) {
            if (required[n] == null || required[n].isEmpty()) {
                com.tencent.b.b.b.b_2.a("WXStandIn.PayReq", "checkArgs fail, " + KEYS[n] + " is empty");
                return false;
            }
        }
        return true;
    }
}
