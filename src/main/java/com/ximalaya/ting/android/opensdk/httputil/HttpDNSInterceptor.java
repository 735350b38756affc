/*
 * OkHttp interceptor that retries a failed request against a host mapped in the "dnsconfig" map
 * from SharedPreferencesUtil. It sends the original request first. If that throws or the response
 * is not successful, and the host has an entry, it rewrites the URL to the first configured
 * address and sends again. A retry response is returned whenever one arrives; otherwise the
 * original response, or the first error as an IOException, is passed on.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.util.Logger;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;

public class HttpDNSInterceptor implements Interceptor{
    /**
     * Stays empty when no context is given, so no retry is ever attempted.
     */
    private HashMap<String, String> map = new HashMap<>();

    public HttpDNSInterceptor(Context context){
        if(context != null){
            map = SharedPreferencesUtil.getInstance(context).getHashMapByKey("dnsconfig");
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response newResponse = null;
        IOException firstError = null;
        Request request = chain.request();
        HttpUrl url = request.url();

        String urlBefore = url.toString();
        String host = url.host();
        try {
            newResponse = chain.proceed(request);
        }catch (Exception e){
            // Non-IO exceptions are wrapped so they can be rethrown from a method that only
            // declares IOException.
            firstError = e instanceof IOException ? (IOException) e : new IOException(e);
        }
        Logger.d("HttpDNSInterceptor", ":host="+host);
        // The retry runs when the first call threw or when its response fails isSuccessful().
        if(newResponse == null || !newResponse.isSuccessful()) {
            // retry with the configured address for this host
            if (map.containsKey(host)) {
                Request.Builder newBuilder = request.newBuilder();
                // Only the first comma-separated entry is used: "hostA,hostB" retries against
                // hostA.
                String[] addresses = map.get(host).split(",");
                Logger.d("HttpDNSInterceptor", addresses[0]);
                // replaceFirst treats host as a regex and replaces its first match in the full URL
                // text.
                newBuilder.url(urlBefore.replaceFirst(host, addresses[0]));
                Response retryResponse = null;
                try {
                    retryResponse = chain.proceed(newBuilder.build());
                }catch (Exception e){
                    // A failed retry also discards an unsuccessful first response, so the method
                    // then throws below.
                    newResponse = null;
                }
                if(retryResponse != null){
                    return retryResponse;
                }
            }
        }

        if (newResponse == null) {
            // Without a first error, this case means the first call returned a non-successful
            // response and the retry threw.
            throw firstError != null ? firstError : new IOException("application interceptor returned null");
        }

        return newResponse;

    }

}
