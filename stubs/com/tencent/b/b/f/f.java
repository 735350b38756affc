// Stand-in for the WeChat open SDK's file object, under the obfuscated name the code uses
// (com.tencent.b.b.f.f): a the file bytes, b a file path; a(int) sets the size limit b() checks.
package com.tencent.b.b.f;

import android.os.Bundle;

import java.io.File;

public class f implements g.b_2 {

    private static final String KEY_DATA = "_wxfileobject_filedata";
    private static final String KEY_PATH = "_wxfileobject_filepath";

    public byte[] a;
    public String b;
    private int limit = 10 * 1024 * 1024;

    public void a(int contentLengthLimit) {
        limit = contentLengthLimit;
    }

    @Override
    public int a() {
        return 6;
    }

    @Override
    public void a(Bundle bundle) {
        bundle.putByteArray(KEY_DATA, a);
        bundle.putString(KEY_PATH, b);
    }

    @Override
    public void b(Bundle bundle) {
        a = bundle.getByteArray(KEY_DATA);
        b = bundle.getString(KEY_PATH);
    }

    @Override
    public boolean b() {
        long size;
        if (a != null && a.length > 0) {
            size = a.length;
        } else if (b != null && new File(b).isFile()) {
            size = new File(b).length();
        } else {
            com.tencent.b.b.b.b_2.a("WXStandIn.File", "checkArgs fail, no data and no file");
            return false;
        }
        if (size > limit) {
            com.tencent.b.b.b.b_2.a("WXStandIn.File", "checkArgs fail, " + size + " bytes is over " + limit);
            return false;
        }
        return true;
    }
}
