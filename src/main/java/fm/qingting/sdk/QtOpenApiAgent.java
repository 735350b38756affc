/*
 * Singleton entry point of the SDK. The first init call clears two local databases, sets up the
 * config cache and OpenApiClient, and stores the client in dispatcher, which also serves as the
 * "initialised" flag. Each send method wraps the param in a QTRequest with a random UUID and
 * passes it to the client, either asynchronously or synchronously. Before init they do not throw;
 * they produce an API_NOT_INITIALIZED failure instead. Credentials must be set with
 * setSdkParameter before init.
 */
package fm.qingting.sdk;

import android.content.Context;
import android.os.Handler;

import fm.qingting.ConfigCache;
import fm.qingting.LogUtil;
import fm.qingting.common.QTBaseParam;
import fm.qingting.OpenApiClient;
import fm.qingting.AppMetaData;
import fm.qingting.DataUtils;
import fm.qingting.exception.QtErrorCode;
import fm.qingting.sdk.params.v6.QTAccessTokenParam;
import fm.qingting.sdk.params.v6.QTAllCategoriesParam;
import fm.qingting.sdk.params.v6.QTLiveCategoryAttrsParam;
import fm.qingting.sdk.params.v6.QTLiveChannelBillboardParam;
import fm.qingting.sdk.params.v6.QTMediaCenterListParam;
import fm.qingting.sdk.params.v6.QTOnDemandProgramBillboardParam;

import java.util.UUID;

public class QtOpenApiAgent {
	/**
	 * Created eagerly when the class loads; getInstance always returns this one object.
	 */
	private static QtOpenApiAgent instance = new QtOpenApiAgent();
	/**
	 * Null until the first init. isInitialed and every send method test it.
	 */
	private OpenApiClient dispatcher;

	private QtOpenApiAgent() {
	}

	/**
	 * Builds a default param for the six listed request types. Any other type returns null, and
	 * the send methods then reject it with NullPointerException once initialised.
	 */
	private static QTBaseParam<?> createParam(QTRequest.RequestType type) {
		QTBaseParam<?> param = null;
		switch (type) {
		case GET_CHANNEL_BILLBOARD:
			param = new QTLiveChannelBillboardParam();
			break;
		case GET_ON_DEMAND_BILLBOARD:
			param = new QTOnDemandProgramBillboardParam();
			break;
		case GET_CATEGORIES:
			param = new QTAllCategoriesParam();
			break;
		case GET_LIVE_CATEGORY_ATTRS:
			param = new QTLiveCategoryAttrsParam();
			break;
		case GET_MEDIA_CENTER_LIST:
			param = new QTMediaCenterListParam();
			break;
		case GET_ACCESS:
			param = new QTAccessTokenParam();
			break;
		}
		return param;
	}
	private void initDatabases(Context context){
		// Runs only inside init's first-call guard, so these two databases are deleted once per
		// process instance of the agent.
		DataUtils.deleteDatabase(context, "sdk_logdb");
		DataUtils.deleteDatabase(context, "openapi_repo");
	}
	/**
	 * 获取SDK 实例。
	 * 
	 * @return SDK 实例。
	 */
	public static QtOpenApiAgent getInstance() {
		return instance;
	}

	/**
	 * 初始化SDK。
	 * @param context 上下文
	 */
	public void init(Context context) {
		init(context, false);
	}
	
	public void init(Context context, final QTCallback callback) {
		init(context, false);
		// new Handler() binds to the calling thread's Looper, so this overload needs a Looper
		// thread. The callback is posted rather than run inline, so it fires after init returns,
		// with code 200 (SUCCESS) and a null request.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				QTResponse response = new QTResponse(null);
				response.setResultCode(200);
				callback.onQTCallback(response);
			}
		});
	}
	
	/**
	 * 初始化SDK。
	 * @param context 上下文
	 */
	public void init(Context context, final QTCallback callback, boolean isDebug) {
		init(context, isDebug);
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				QTResponse response = new QTResponse(null);
				response.setResultCode(200);
				callback.onQTCallback(response);
			}
		});
	}

	/**
	 * 初始化SDK。
	 * @param context 上下文
	 * @param debug 是否为调试模式。true表示调试模式，false表示非调试模式
	 */
	public void init(Context context, boolean debug) {
		// Only the first call does any work; later calls, even with a different debug flag, change
		// nothing.
		if (!isInitialed()) {
			initDatabases(context);
			// initDatabases above received the caller's context; every step after this receives
			// the application context.
			context = context.getApplicationContext();
			ConfigCache.getInstance().init(context);
			dispatcher = OpenApiClient.getInstance();
			setDebugMode(debug);
			dispatcher.init(context);
		}
	}
	
	/**
	 * 是否已初始化过
	 * @return true表示已经初始化过
	 */
	public boolean isInitialed() {
		return dispatcher != null;
	}

	/**
	 * 发送请求。
	 * 
	 * @param context
	 *            android上下文。
	 * @param type
	 *            请求类型。
	 * @param param
	 *            请求参数。
	 * @param callback
	 *            接口请求返回后的回调函数。
	 * 
	 */
	public void sendRequest(Context context, QTRequest.RequestType type, QTBaseParam param,
			QTCallback callback) {
		// The context argument is not used; this simply forwards to the typed overload.
		sendRequest(type, param, callback);
	}

	/**
	 * 发送请求。
	 * 
	 * @param param
	 *            请求参数。
	 * @param callback
	 *            接口请求返回后的回调函数。
	 */
	public <T> void sendRequest(QTBaseParam<T> param, QTCallback<T> callback) {
		if (dispatcher != null) {
			if (param == null)
				throw new NullPointerException("param can not be null.");
			// The callback travels inside the request. No request type is set in this overload,
			// unlike the type-based one.
			QTRequest<T> request = new QTRequest<T>(callback);
			request.setRequestId(UUID.randomUUID().toString());
			request.setParam(param);
			dispatcher.sendAsync(request);
		} else {
			// Uninitialised path: a failure response with API_NOT_INITIALIZED is posted to the
			// calling thread's Handler, so the callback runs later and never within this call. A
			// null callback is skipped.
			final QTResponse result = new QTResponse(null);
			result.setResultCode(QtErrorCode.API_NOT_INITIALIZED);
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onQTCallback(result);
					}
				}
			});
		}
	}

	/**
	 * 发送请求。
	 * 
	 * @param type
	 *            请求类型。
	 * @param param
	 *            请求参数。
	 * @param callback
	 *            接口请求返回后的回调函数。
	 */
	public <T> void sendRequest(QTRequest.RequestType type, QTBaseParam<T> param, QTCallback<T> callback) {
		// A null param is replaced by createParam's default for the type. This happens before the
		// initialisation check, so it also applies on the failure path.
		if (param == null) {
			param = (QTBaseParam<T>) createParam(type);
		}
		if (dispatcher != null) {
			if (param == null)
				throw new NullPointerException("param can not be null.");
			QTRequest<T> request = new QTRequest<T>(callback);
			// The request type is recorded only by the type-based overloads.
			request.setRequestType(type);
			request.setRequestId(UUID.randomUUID().toString());
			request.setParam(param);
			dispatcher.sendAsync(request);
		} else {
			final QTResponse result = new QTResponse(null);
			result.setResultCode(QtErrorCode.API_NOT_INITIALIZED);
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					callback.onQTCallback(result);
				}
			});
		}
	}

	/**
	 * 发送一个请求并且等待调用完成。Caution! 不要在UI 线程中调用。
	 * 
	 * @param param
	 *            请求参数。
	 * @return 请求后的响应。
	 */
	public <T> QTResponse<T> sendRequestSynchronously(QTBaseParam<T> param) {
		QTResponse<T> result;
		if (dispatcher != null) {
			if (param == null)
				throw new NullPointerException("param can not be null.");
			// No callback is needed because dispatcher.sendRequest blocks and returns the response
			// directly.
			QTRequest<T> request = new QTRequest<T>(null);
			request.setRequestId(UUID.randomUUID().toString());
			request.setParam(param);
			result = dispatcher.sendRequest(request);
		} else {
			// Uninitialised: the failure response is returned at once instead of throwing.
			result = new QTResponse<T>(null);
			result.setResultCode(QtErrorCode.API_NOT_INITIALIZED);
		}
		return result;
	}

	/**
	 * 发送一个请求并且等待调用完成。Caution! 不要在UI 线程中调用。
	 * 
	 * @param param
	 *            请求参数。
	 * @param type
	 *            请求类型。
	 * @return 请求后的响应。
	 */
	public <T> QTResponse<T> sendRequestSynchronously(QTRequest.RequestType type,
			QTBaseParam<T> param) {
		// Same fallback to a default param as the asynchronous typed overload.
		if (param == null) {
			param = (QTBaseParam<T>) createParam(type);
		}
		QTResponse<T> result;
		if (dispatcher != null) {
			if (param == null)
				throw new NullPointerException("param can not be null.");
			QTRequest<T> request = new QTRequest<T>(null);
			request.setRequestType(type);
			request.setRequestId(UUID.randomUUID().toString());
			request.setParam(param);
			result = dispatcher.sendRequest(request);
		} else {
			result = new QTResponse<T>(null);
			result.setResultCode(QtErrorCode.API_NOT_INITIALIZED);
		}
		return result;
	}

	/**
	 * 设置调试模式。
	 * 
	 * @param debugMode
	 *            是否打开 DebugMode. DebugMode 允许打开系统的日志输出。
	 */
	public void setDebugMode(boolean debugMode) {
		// Only toggles LogUtil, so it can be called at any time, before or after init.
		LogUtil.setEnabled(debugMode);
	}

	/**
	 * 为发送的请求设置默认参数。
	 * 
	 * @param appId
	 *            请求的appid.
	 * @param appKey
	 *            请求的appkey.
	 * @param appScret
	 *            请求的appscret.
	 */
	public void setSdkParameter(String appId, String appKey, String appScret) {
		// Once init has set dispatcher, this throws IllegalStateException; credentials have to be
		// supplied first.
		if (dispatcher != null)
			throw new IllegalStateException("请在初始化之前调用setSdkParameter");
		AppMetaData.setClientCredentials(appId, appKey, appScret);
	}
}
