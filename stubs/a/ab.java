// Stand-in for an obfuscated OkHttp Response (package "a", class "ab"), as HttpDNSInterceptor uses
// it: d() tells whether the HTTP code is a success (2xx).
package a;

public class ab {

    private final int code;

    public ab(int code) {
        this.code = code;
    }

    public boolean d() {
        return code >= 200 && code < 300;
    }
}
