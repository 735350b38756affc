/*
 * Process-wide OpenAPI client that owns the access token and makes HTTP calls through HttpHelper.
 * Results come back either synchronously from sendRequest, or from sendAsync, which runs the
 * request on a four-thread pool and posts the callback to the main thread. init must be called
 * first: it registers the connectivity receiver, reads the client credentials from manifest
 * meta-data, and obtains ConfigCache and HttpHelper. Each non-token request first makes sure a
 * valid token exists, checking memory, then the cache, then the server, and then builds its URL
 * with that token.
 */
package fm.qingting;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import fm.qingting.common.QTBaseParam;
import fm.qingting.configuration.Constants;
import fm.qingting.exception.QtErrorCode;
import fm.qingting.sdk.QTCallback;
import fm.qingting.sdk.QTNetworkReceiver;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.model.v6.QTAccessToken;
import fm.qingting.sdk.params.v6.QTAccessTokenParam;
import fm.qingting.utils.HttpHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenApiClient {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * With four core threads, a maximum of four and an unbounded queue, at most four requests run
     * at once and the rest wait in submission order. The 6-second keep-alive only affects threads
     * above the core size, so these four are not timed out.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 6, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private static final OpenApiClient instance = new OpenApiClient();
    /**
     * Volatile so that a token written by one pool thread is seen by the unsynchronized
     * hasValidToken checks on other threads.
     */
    private volatile QTAccessToken accessToken;
    private String clientId;
    private String clientSecret;
    private HttpHelper httpHelper;
    private ConfigCache storage;

    private OpenApiClient() {
    }

    public static OpenApiClient getInstance() {
        return instance;
    }

    /**
     * Writes the token into response. On a 403 or an exception only the error code is set; any
     * other non-200 status leaves the response code unchanged and the token unchanged.
     */
    private void fetchAccessToken(QTRequest<?> request, QTResponse<Object> response) {
        if (hasValidToken()) {//If token cached in memory is valid, no need to do further fetch
            logInfo("Got AccessToken from memory successfully");
            response.setResult(accessToken);
            response.setResultCode(200);
        } else {
            // The cached value replaces the in-memory token even when expired, and the validity
            // check that follows decides whether it is used.
            Serializable cached = storage.getObject("qtopen_access_token");
            if (cached instanceof QTAccessToken) {
                this.accessToken = (QTAccessToken) cached;
            }
            if (hasValidToken()) {//If local token is still valid, return it
                logInfo("Got AccessToken from database successfully");
                response.setResult(this.accessToken);
                response.setResultCode(200);
            } else {//Otherwise, fetch from the server
                // Only one thread performs the network fetch. Others that waited here find the
                // token already refreshed and return it without another request.
                synchronized (this) {//Double check, necessary to prevent thread still in competition for accessToken entering here
                    if (hasValidToken()) {
                        response.setResult(this.accessToken);
                        response.setResultCode(200);
                    } else {
                        logInfo("Getting AccessToken from OpenAPI");
                        String apiURL = Constants.getOpenApiDomain() + "/access?&grant_type=client_credentials";
                        HashMap<String, String> post_params = new HashMap<String, String>();
                        post_params.put("client_id", clientId);
                        post_params.put("client_secret", clientSecret);
                        try {
                            request.setApiURL(apiURL);
                            // The credentials go as POST form parameters to the access endpoint,
                            // tagged with the request id.
                            HttpHelper.HttpResult httpResult = httpHelper.doPost(apiURL, post_params, request.getRequestId());
                            if (httpResult.statusCode == 200) {
                                JSONObject data = new JSONObject(httpResult.message);
                                accessToken = new QTAccessTokenParam().parseJson(data);

                                response.setResult(accessToken);
                                response.setJsonRaw(httpResult.message);
                                response.setResultCode(200);
                                // Persisted under the same key read above, so a later process can
                                // reuse the token without a network call while it is still valid.
                                storage.putObject("qtopen_access_token", this.accessToken);
                                LogUtil.debug("QTApi", "QTApi.getAccessToken refresh access token");
                            } else if (httpResult.statusCode == 403) {
                                Log.e("QTApi", "QTOpenApi授权失败.请检查clientId和clientSecret配置.");
                                response.setResultCode(QtErrorCode.API_AUTHORIZATION_FAILURE);
                            }
                        } catch (Exception e) {
                            Log.e("QTApi", "QTApi.getAccessToken failed", e);
                            response.setResultCode(QtErrorCode.API_GET_ERROR);
                        }
                    }
                }
            }
        }
    }

    private void logInfo(String message) {
        LogUtil.debug("QTApi", message);
    }

    /**
     * Requires a non-null accessToken, which sendRequest checks first. The result code starts as
     * the HTTP status and is replaced with an error code on a parse error or an invalid or empty
     * body; "total" defaults to -1 when absent.
     */
    private <T> void executeRequest(QTRequest<T> request, QTResponse<T> response) {
        QTBaseParam<T> param = request.getParam();
        String apiURL = param.getFinalPath(accessToken.getToken());
        request.setApiURL(apiURL);
        HttpHelper.HttpResult httpResult = httpHelper.doGet(apiURL, request.getRequestId());
        response.setResultCode(httpResult.statusCode);
        if (httpResult.isValid() && !TextUtils.isEmpty(httpResult.message)) {
            try {
                JSONObject data = new JSONObject(httpResult.message);
                response.setTotalCount(data.optInt("total", -1));
                response.setResult(param.parseJson(data));
            } catch (JSONException e) {
                e.printStackTrace();
                response.setResultCode(QtErrorCode.API_PARSE_ERROR);
                response.setResult(null);
            }
            // The raw body is kept even when parsing failed, so callers can inspect what the
            // server sent.
            response.setJsonRaw(httpResult.message);
        } else {
            Log.e("QTApi", new StringBuilder(request.getClass().getSimpleName()).append(" returns error, RequestID: [").append(request.getRequestId()).append("]").toString());
            response.setResult(null);
            response.setResultCode(QtErrorCode.API_GET_ERROR);
        }
    }

    private boolean hasValidToken() {
        return accessToken != null && accessToken.isValid();
    }

    /**
     * 发送请求
     *
     * @param request 请求
     * @return 响应
     */
    public <T> QTResponse<T> sendRequest(QTRequest<T> request) {
        // Any exception is printed and swallowed, so the caller always gets a response object
        // holding whatever code and result were set before the failure.
        QTResponse<T> response = new QTResponse<T>(request);
        try {
            if (request.getParam() instanceof QTAccessTokenParam) {//获取AccessToken的请求只执行获取AccessToken的流程
                fetchAccessToken(request, (QTResponse<Object>) (QTResponse<?>) response);
            } else {
                if (!hasValidToken()) {
                    // A throwaway response is used because only the token side effect matters
                    // here; success is judged by the hasValidToken check that follows.
                    fetchAccessToken(request, new QTResponse<Object>(null));
                }
                if (hasValidToken()) {
                    executeRequest(request, response);
                } else {
                    response.setResultCode(QtErrorCode.API_AUTHORIZATION_FAILURE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Throws RuntimeException when either credential is empty, so every later request depends on
     * this call succeeding.
     */
    public void init(Context context) {
        context.registerReceiver(QTNetworkReceiver.INSTANCE, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        clientId = AppMetaData.getMetaData(context, "qt_clientid");
        clientSecret = AppMetaData.getMetaData(context, "qt_client_secret");
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
            throw new RuntimeException("clientId或者clientSecret为空.请修正manifest配置或者先调用QtOpenApiAgent.setSdkParameter方法");
        }
        storage = ConfigCache.getInstance();
        httpHelper = HttpHelper.getInstance();
    }

    /**
     * sendRequest runs on a pool thread and the callback runs on the main thread through
     * mainHandler. With no callback set, the response is discarded.
     */
    public <T> void sendAsync(final QTRequest<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final QTResponse<T> response = sendRequest(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        QTCallback<T> callback = request.getCallback();
                        if (callback != null) {
                            callback.onQTCallback(response);
                        }
                    }
                });
            }
        });
    }
}
