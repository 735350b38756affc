// Stand-in for the Tencent stats SDK's user info, under the obfuscated name the code uses
// (com.tencent.wxop.stat.b.c): b() user id, c() MAC address, d() user type.
package com.tencent.wxop.stat.b;

public class c {

    private final String userId;
    private final String mac;
    private final int userType;

    public c(String userId, String mac, int userType) {
        this.userId = userId;
        this.mac = mac;
        this.userType = userType;
    }

    public String b() {
        return userId;
    }

    public String c() {
        return mac;
    }

    public int d() {
        return userType;
    }
}
