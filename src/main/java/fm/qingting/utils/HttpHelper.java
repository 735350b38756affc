/*
 * Performs blocking HTTP GET and POST calls through HttpURLConnection from one shared instance and
 * returns a status plus body as an HttpResult. doGet and doPost build an HttpRequest, and
 * executeWithRetry calls performRequest until the status is below 500 or four attempts have run.
 * Each attempt looks up an LRU cache keyed by the request to send If-Modified-Since; a 200 body is
 * stored there and a 304 is answered from it, so this cache is state shared by every call. Network
 * exceptions are turned into the local status codes 602 to 604 instead of being thrown.
 */
package fm.qingting.utils;

import android.support.v4.util.LruCache;

import fm.qingting.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class HttpHelper {
    /**
     * Created eagerly at class load; the private constructor makes every caller share this one
     * cache.
     */
    private static final HttpHelper instance = new HttpHelper();
    private LruCache<HttpRequest, CacheEntry> responseCache;

    private HttpHelper() {
        // Capacity is 1024 * 512 = 524288 units as measured by sizeOf below, so least recently
        // used responses are evicted once cached bodies exceed that total.
        this.responseCache = new LruCache<HttpRequest, CacheEntry>(1024 * 512) {
            @Override
            protected int sizeOf(HttpRequest key, CacheEntry value) {
                // Each entry costs its body length in chars, not bytes; a 1000-character response
                // uses 1000 of the 524288 units.
                return value.content.length();
            }
        };
    }

    public static HttpHelper getInstance() {
        return instance;
    }

    /**
     * Method 0 marks GET; params become an empty map, so GETs to the same URL share one cache
     * entry whatever their requestId.
     */
    public HttpHelper.HttpResult doGet(String url, String requestId) {
        HttpHelper.HttpRequest request = new HttpHelper.HttpRequest(0, url, null, requestId);
        LogUtil.debug("HttpHelper", request);
        HttpHelper.HttpResult result = executeWithRetry(request);
        LogUtil.debug("HttpHelper", result);
        return result;
    }

    /**
     * Method 1 marks POST; params are sent form-encoded in the body and are also part of the cache
     * key.
     */
    public HttpHelper.HttpResult doPost(String url, HashMap<String, String> params, String requestId) {
        HttpHelper.HttpRequest request = new HttpHelper.HttpRequest(1, url, params, requestId);
        LogUtil.debug("HttpHelper", request);
        HttpHelper.HttpResult result = executeWithRetry(request);
        LogUtil.debug("HttpHelper", result);
        return result;
    }

    /**
     * 执行HTTP请求，失败时重试
     *
     * @param request HTTP请求
     * @return HTTP结果
     */
    private HttpResult executeWithRetry(HttpRequest request) {
        // Counts attempts made; the loop only exits through the two returns below.
        int i = 0;
        while (true) {
            HttpResult result = performRequest(request);
            LogUtil.debug("HttpHelper", "Request " + request.requestId + " got statusCode " + result.statusCode);
            // 返回码小于500时不再重试
            // 返回码不小于500时（包括本地定义的602~604）考虑重试，最多重试3次
            i += 1;
            // Checked before the status, so at most four attempts run: after the fourth, i is 4
            // and that result is returned even if it is still 5xx or 602 to 604.
            if (i > 3) {
                LogUtil.debug("HttpHelper", String.format(Locale.CHINA, "Request %s tried %d times.", request.requestId, i));
                return result;
            }
            // Any status below 500, including 304 and 4xx, ends the loop at once.
            if (result.statusCode < 500) {
                LogUtil.debug("HttpHelper", String.format(Locale.CHINA, "Request %s tried %d times.", request.requestId, i));
                return result;
            }
        }
    }

    /**
     * 执行一次HTTP请求
     *
     * @param request HTTP请求（method、url）
     * @return HTTP结果
     */
    private HttpResult performRequest(HttpRequest request) {
        HttpResult result = new HttpResult(request.requestId);
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(request.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(true);
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(3000);
            // A cached entry turns this into a conditional request, letting the server answer 304
            // instead of resending the body.
            CacheEntry entity = responseCache.get(request);
            if (entity != null) {
                connection.setIfModifiedSince(entity.lastModified);
            }
            if (request.method == 1) {
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                outputStream = connection.getOutputStream();
                // Writes each pair URL-encoded in UTF-8 as key=value&, so params a=1 and b=2
                // produce a=1&b=2& in map iteration order.
                for (Map.Entry<String, String> entry : request.params.entrySet()) {
                    outputStream.write((URLEncoder.encode(entry.getKey(), "utf-8") + "=" + URLEncoder.encode(entry.getValue(), "utf-8") + "&").getBytes("utf-8"));
                }
            }
            connection.connect();

            // Stays 0 if an exception is thrown before this call returns, which the catch block
            // treats as a connection error.
            result.statusCode = connection.getResponseCode();
            // On 304 the body comes from the cache entry whose date was sent above.
            if (result.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                result.message = entity.content;
            } else if (result.statusCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                int responseLength = connection.getContentLength();
                // A positive Content-Length presizes the buffer so it does not have to grow while
                // reading.
                if (responseLength > 0) {
                    byteArrayOutputStream = new ByteArrayOutputStream(responseLength);
                } else {
                    // Content length unknown: let the buffer grow as needed.
                    byteArrayOutputStream = new ByteArrayOutputStream();
                }
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
                byteArrayOutputStream.flush();
                // Decodes with the platform default charset, not a charset taken from the response
                // headers.
                result.message = byteArrayOutputStream.toString();
                // getLastModified is 0 when the server sends no Last-Modified header; the new
                // entry replaces any older one for an equal request.
                CacheEntry newEntity = new CacheEntry(result.message, connection.getLastModified());
                responseCache.put(request, newEntity);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Bad URLs and DNS failures map to 602, timeouts and failures before any status
            // arrived to 604, and anything else, such as a read failure after a 200, to 603.
            if ((e instanceof MalformedURLException) || (e instanceof UnknownHostException)) {
                result.statusCode = HttpResult.STATUS_CODE_UNKNOWN_HOST;
            } else if ((e instanceof SocketTimeoutException) || (result.statusCode == 0)) {
                result.statusCode = HttpResult.STATUS_CODE_CONNECTION_ERROR;// 连接失败
            } else {
                result.statusCode = HttpResult.STATUS_CODE_UNKNOWN;// 未知异常
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closes the error stream that HttpURLConnection exposes for failed responses.
            if (connection != null) {
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    try {
                        errorStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // For statuses other than 200 and 304, message stays null.
        return result;
    }

    /**
     * 通用HTTP Request
     */
    static class HttpRequest {
        int method;
        HashMap<String, String> params;
        String requestId;
        String url;

        /**
         * A null params map is replaced by an empty one so equals, hashCode, toString and the POST
         * writer can iterate it.
         */
        public HttpRequest(int method, String url, HashMap<String, String> params, String requestId) {
            this.method = method;
            this.url = url;
            if (params == null) {
                params = new HashMap<>();
            }
            this.params = params;
            this.requestId = requestId;
        }

        /**
         * Two requests are equal when method, URL and every param pair match; requestId is
         * ignored, so it never splits cache entries.
         */
        @Override
        public boolean equals(Object object) {
            boolean bool = false;
            if (object instanceof HttpHelper.HttpRequest) {
                HttpHelper.HttpRequest other = (HttpHelper.HttpRequest) object;
                if (this.method != other.method) {
                    bool = false;
                } else {
                    if (!this.url.equals(other.url)) {
                        return false;
                    }
                    // Equal sizes plus every key of this map found with the same value in the
                    // other means both maps hold the same pairs.
                    if (this.params.size() != other.params.size()) {
                        return false;
                    }
                    Iterator iterator = this.params.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (!other.params.get(entry.getKey()).equals(entry.getValue())) {
                            return false;
                        }
                    }
                    return true;
                }
            }
            return bool;
        }

        /**
         * Entry hashes are summed, so the result does not depend on map iteration order, matching
         * equals, which also ignores order and requestId.
         */
        @Override
        public int hashCode() {
            int hash = this.method + this.url.hashCode() * 31;
            Iterator iterator = this.params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                hash += (entry.getKey().hashCode() + entry.getValue().hashCode() * 31);
            }
            return hash;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(">>>>>>> HttpUriRequest: ").append("\n");
            builder.append("URL: ").append(this.url).append("\n");
            builder.append("METHOD: ").append(this.method == 0 ? "GET" : "POST").append("\n");
            builder.append("REQUESTID: ").append(this.requestId).append("\n");
            builder.append("Params: ").append("\n");
            Iterator iterator = this.params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                builder.append("Key: ").append((String) entry.getKey()).append("\tValue: ").append((String) entry.getValue()).append('\n');
            }
            builder.append(">>>>>>> HttpUriRequest End  <<<<<<<").append("\n");
            return builder.toString();
        }
    }

    /**
     * 封装HTTP Response
     */
    public static class HttpResult {
        /**
         * Local codes above the HTTP range, all at least 500, so executeWithRetry retries them
         * like server errors.
         */
        public static final int STATUS_CODE_CONNECTION_ERROR = 604;
        public static final int STATUS_CODE_UNKNOWN = 603;
        public static final int STATUS_CODE_UNKNOWN_HOST = 602;
        public String message;
        public String requestId;
        public int statusCode;

        public HttpResult(String requestId) {
            this.requestId = requestId;
        }

        /**
         * A 304 counts as valid because performRequest fills message from the cache in that case.
         */
        public boolean isValid() {
            return (this.statusCode == 200) || (this.statusCode == 304);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(">>>>>>> HttpResponse: ").append("\n");
            builder.append("REQUESTID: ").append(this.requestId).append("\n");
            builder.append("StatusLine: ").append(this.statusCode).append("\n");
            builder.append(">>>>>>> HttpResponse End  <<<<<<<").append("\n");
            return builder.toString();
        }
    }


    /**
     * Http请求的Cache实体
     */
    static class CacheEntry {

        /**
         * Body text and its Last-Modified time in milliseconds, sent back as If-Modified-Since on
         * the next equal request.
         */
        String content;
        long lastModified;

        public CacheEntry(String content, long lastModified) {
            this.content = content;
            this.lastModified = lastModified;
        }
    }

}
