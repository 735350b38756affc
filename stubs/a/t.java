// Stand-in for an obfuscated OkHttp Interceptor (package "a", class "t"), as the Ximalaya SDK's
// HttpDNSInterceptor uses it: intercept(chain); the chain gives the request (a()) and proceeds
// with a request (a(z)).
package a;

import java.io.IOException;

public interface t {

    ab intercept(a_2 chain) throws IOException;

    interface a_2 {

        /** The request of this call. */
        z a();

        /** Sends a request on to the next step and returns its response. */
        ab a(z request) throws IOException;
    }
}
