package com.ximalaya.ting.android.opensdk.httputil;

import a.ab;
import a.s;
import a.t;
import a.z;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.util.Logger;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * Retries a failed request once, against the first address configured for its host.
 */
public class HttpDNSInterceptor implements t{
    private HashMap<String, String> map = new HashMap<>();

    public HttpDNSInterceptor(Context context){
        if(context != null){
            // Without a context the map stays empty, so no request is ever retried.
            map = SharedPreferencesUtil.getInstance(context).getHashMapByKey("dnsconfig");
        }
    }

    @Override
    public ab intercept(t.a_2 chain) throws IOException {
        ab newResponse = null;
        IOException firstError = null;
        z request = chain.a();
        s url = request.a();

        String urlBefore = url.toString();
        String host = url.f();
        try {
            newResponse = chain.a(request);
        }catch (Exception e){
            firstError = e instanceof IOException ? (IOException) e : new IOException(e);
        }
        Logger.d("HttpDNSInterceptor", ":host="+host);
        // The retry runs when the first call threw or when its response fails d().
        if(newResponse == null || !newResponse.d()) {
            // retry with the configured address for this host
            if (map.containsKey(host)) {
                z.a_2 newBuilder = request.e();
                String[] addresses = map.get(host).split(",");
                Logger.d("HttpDNSInterceptor", addresses[0]);
                // Only the first occurrence of the host in the URL text is replaced.
                newBuilder.a(urlBefore.replaceFirst(host, addresses[0]));
                ab retryResponse = null;
                try {
                    retryResponse = chain.a(newBuilder.a());
                }catch (Exception e){
                    // A failed retry also drops the first response, so the method then throws the
                    // IOException below.
                    newResponse = null;
                }
                if(retryResponse != null){
                    return retryResponse;
                }
            }
        }

        if (newResponse == null) {
            throw firstError != null ? firstError : new IOException("application interceptor returned null");
        }

        return newResponse;

    }

}
