// Stand-in for an obfuscated OkHttp Request (package "a", class "z"), as HttpDNSInterceptor uses
// it: a() is the URL, e() a builder made from the request; the builder takes a new URL (a(String))
// and builds (a()).
package a;

public class z {

    private final s url;

    public z(s url) {
        this.url = url;
    }

    public s a() {
        return url;
    }

    public a_2 e() {
        return new a_2(this);
    }

    public static class a_2 {

        private s url;

        public a_2() {
        }

        a_2(z request) {
            this.url = request.url;
        }

        public a_2 a(String newUrl) {
            this.url = new s(newUrl);
            return this;
        }

        public z a() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new z(url);
        }
    }
}
