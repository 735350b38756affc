// Stand-in for a Tencent string check, under the obfuscated name the code uses
// (com.tencent.a.a.a.a.h): b(text) is true when the text is not empty.
package com.tencent.a.a.a.a;

public final class h {

    private h() {
    }

    public static boolean b(String text) {
        return text != null && text.trim().length() > 0;
    }
}
