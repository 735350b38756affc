// Stand-in for the Tencent stats SDK's event type, under the obfuscated name the code uses
// (com.tencent.wxop.stat.a.e): the two types the present event base names; a() is the id sent
// as "et".
package com.tencent.wxop.stat.a;

public enum e {
    SESSION_ENV(1),
    NETWORK_DETECTOR(2);

    private final int id;

    e(int id) {
        this.id = id;
    }

    public int a() {
        return id;
    }
}
