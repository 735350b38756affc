// Stand-in for the WeChat open SDK's pay response, under the obfuscated name the code uses
// (com.tencent.b.b.g.b_2, type 5). The stand-in only ever sends it with a = -2 (cancelled).
package com.tencent.b.b.g;

public class b_2 extends com.tencent.b.b.d.b_2 {

    @Override
    public int a() {
        return 5;
    }
}
