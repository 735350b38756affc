// Stand-in for the Tencent stats SDK's per-event config, under the obfuscated name the code uses
// (com.tencent.wxop.stat.g): b() app version, c() app key, d() channel, e() "important" flag.
package com.tencent.wxop.stat;

public class g {

    private final String appKey;
    private final String channel;
    private final String appVersion;
    private final boolean important;

    public g(String appKey, String channel, String appVersion, boolean important) {
        this.appKey = appKey;
        this.channel = channel;
        this.appVersion = appVersion;
        this.important = important;
    }

    public String b() {
        return appVersion;
    }

    public String c() {
        return appKey;
    }

    public String d() {
        return channel;
    }

    public boolean e() {
        return important;
    }
}
