// Stand-in for the WeChat open SDK's event handler, under the obfuscated name the code uses
// (com.tencent.b.b.h.b_2): the app's entry activities get the requests and responses that
// h.a_2.a(Intent, handler) reads from their intent.
package com.tencent.b.b.h;

public interface b_2 {

    void a(com.tencent.b.b.d.a_2 request);

    void a(com.tencent.b.b.d.b_2 response);
}
