// Stand-in for the WeChat open SDK's web-page object, under the obfuscated name the code uses
// (com.tencent.b.b.f.h): a is the page URL.
package com.tencent.b.b.f;

import android.os.Bundle;

public class h implements g.b_2 {

    private static final String KEY_URL = "_wxwebpageobject_url";
    private static final int MAX_URL = 10 * 1024;

    public String a;

    @Override
    public int a() {
        return 5;
    }

    @Override
    public void a(Bundle bundle) {
        bundle.putString(KEY_URL, a);
    }

    @Override
    public void b(Bundle bundle) {
        a = bundle.getString(KEY_URL);
    }

    @Override
    public boolean b() {
        if (a == null || a.isEmpty() || a.length() > MAX_URL) {
            com.tencent.b.b.b.b_2.a("WXStandIn.WebPage", "checkArgs fail, url is empty or too long");
            return false;
        }
        return true;
    }
}
