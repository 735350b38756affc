// Stand-in for an obfuscated OkHttp HttpUrl (package "a", class "s"), as HttpDNSInterceptor uses
// it: f() is the host, toString() the whole URL.
package a;

import java.net.URI;

public class s {

    private final String url;
    private final String host;

    public s(String url) {
        URI uri = URI.create(url);
        if (uri.getHost() == null) {
            throw new IllegalArgumentException("no host in " + url);
        }
        this.url = url;
        this.host = uri.getHost();
    }

    public String f() {
        return host;
    }

    @Override
    public String toString() {
        return url;
    }
}
