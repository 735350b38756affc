/*
 * Runs HTTP downloads and uploads on background worker threads and reports each outcome to the
 * request's task listener. The lazily created singleton must get init before use: init builds one
 * shared pooled HTTP client and starts three text workers and two image workers. Callers put
 * requests on httpQueue or imageQueue, and the workers wait on those queues and take the oldest
 * entry. performRequest adds session parameters to the URL and sends either a POST, with the
 * task's input stream as a chunked body, or a GET, whose body goes to the task's onWrite.
 * Cancelling sets the request's interrupted flag, which is checked before sending and on every
 * read.
 */
package com.evvero.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.evvero.log.LogHelper;
import com.evvero.net.channel.SendManager;
import com.evvero.session.UserSession;
import com.evvero.util.DateTimeUtil;
import com.evvero.util.NetworkUtil;
import com.evvero.util.StorageUtils;

/**
 * 通信层接口封装类
 * 
 * 外部初始化之后，可直接调用本类的addHttpRequest()、cancelHttpRequest()等方法发送、取消请求，
 * 收发包的处理会自动执行，然后会触发处理类的onFinish()或onError()方法返回结果。
 * 
 */

public class TransportManager {
	
	private static final String tag = TransportManager.class.getSimpleName();

	/**
	 * volatile is what lets the double-checked locking in getInstance work: no other thread can
	 * see a reference to a half-constructed manager.
	 */
	private static volatile TransportManager instance = null;
	private static Object lock = new Object();

	// 每个路由的最大链接数
	private static final ConnPerRoute connPerRoute = new ConnPerRoute() {
		// Every route gets the same cap of 5. Five worker threads share the client, so each can
		// hold its own pooled connection even when all of them call one host.
		public int getMaxForRoute(HttpRoute httpRoute) {
			return 5;
		}
	};
	

	/**
	 * Shared by addHttpRequest, cancelHttpRequest and the HttpTransportThread workers. Its own
	 * monitor guards every access and wakes waiting workers. Workers take index 0, so requests run
	 * in the order they were added.
	 */
	private ArrayList<DownloadRequest> httpQueue = new ArrayList<DownloadRequest>();
	private HttpTransportThread[] httpThreads = null;

	/**
	 * Holds only requests whose listener is a FileDownloadTask, because addImageRequest rejects
	 * every other listener type.
	 */
	private ArrayList<DownloadRequest> imageQueue = new ArrayList<DownloadRequest>();
	private ImageTransportThread[] imageThreads = null;

	private HashMap<String, String> paramMap = new HashMap<String, String>();

	/**
	 * Set in init and used by the workers for system services, for the mobile-network check and
	 * for the storage check. Until init runs it is null.
	 */
	private Context context;
	/**
	 * All five workers call execute on this one client at the same time, which is why init gives
	 * it a thread-safe pooled connection manager.
	 */
	private DefaultHttpClient httpClient;

	/**
	 * The constructor is private, so getInstance is the only way to get a manager.
	 */
	private TransportManager() {

	}

	// 单例模式
	public static TransportManager getInstance() {
		// The first check skips the lock once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new TransportManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 外部需要初始化之后才能使用
	 * 
	 * @param context
	 */
	public void init( Context context) {
		// Each call replaces the client and starts a further set of worker threads on the same
		// queues.
		this.context = context;

		// 下面的代码为httpClient及连接池的初始化过程
		HttpParams mParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(mParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(mParams, HTTP.ISO_8859_1);
		// With expect-continue, a POST sends its headers first and waits for the server to accept
		// them before streaming the chunked body.
		HttpProtocolParams.setUseExpectContinue(mParams, true);

		ConnManagerParams.setMaxConnectionsPerRoute(mParams, connPerRoute);

		SchemeRegistry mSchemeRegistry = new SchemeRegistry();
		// Only plain "http" on port 80 is registered with this client.
		mSchemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		// Both overrides only log and then delegate, so the pooling behaviour is the library's
		// own.
		ClientConnectionManager mConnectionManager = new ThreadSafeClientConnManager(
				mParams, mSchemeRegistry) {
			@Override
			public ClientConnectionRequest requestConnection(HttpRoute route,
					Object state) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(tag, 2,
							"requestConnection() is called");
				}
				return super.requestConnection(route, state);
			}

			@Override
			public void releaseConnection(ManagedClientConnection conn,
					long validDuration, TimeUnit timeUnit) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(tag, 2,
							"releaseConnection() is called");
				}
				super.releaseConnection(conn, validDuration, timeUnit);
			}
		};
		httpClient = new DefaultHttpClient(mConnectionManager, mParams);

		// The library's default retry handler may resend a request after certain I/O failures
		// before execute finally throws.
		httpClient
				.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler());

		
		// Three threads serve httpQueue, so at most three text requests are in flight at once.
		httpThreads = new HttpTransportThread[3];
		for (int i = 0; i < httpThreads.length; i++) {
			httpThreads[i] = new HttpTransportThread();
			httpThreads[i].setName("HttpTransportThread" + i);
			httpThreads[i].start();
		}

		// Two threads serve imageQueue, separate from the text workers, so file downloads cannot
		// hold up text requests or be held up by them.
		imageThreads = new ImageTransportThread[2];
		for (int i = 0; i < imageThreads.length; i++) {
			imageThreads[i] = new ImageTransportThread();
			imageThreads[i].setName("ImageTransportThread" + i);
			imageThreads[i].start();
		}

	}

	/**
	 * 向队列中添加http文本请求请求
	 * 
	 * @param request
	 *            网络请求
	 */

	public void addHttpRequest(DownloadRequest request) {
		// A null request is ignored. notifyAll wakes every waiting worker, and the ones that find
		// the queue already emptied go back to waiting.
		if (request != null) {
			synchronized (httpQueue) {
				httpQueue.add(request);
				httpQueue.notifyAll();
			}
		}
	}

	
	/**
	 * 向队列中添加http图片请求
	 * 
	 * @param request
	 *            网络请求
	 */

	public void addImageRequest(DownloadRequest request) {
		if (request != null) {
			// The listener type is checked before queueing. Any other listener type causes a
			// RuntimeException and leaves the queue untouched.
			if (!(request.listener instanceof FileDownloadTask)) {
				throw new RuntimeException(
						"only ImageTransHandler can call this method");
			}

			synchronized (imageQueue) {
				imageQueue.add(request);
				imageQueue.notifyAll();
			}
		}
	}

	/**
	 * 取消准备底层发送的http文本请求
	 * 
	 * @param request
	 */
	public void cancelHttpRequest(DownloadRequest request) {
		// A queued request is dropped without any callback. A request a worker already holds stops
		// at that worker's next interrupted check and reports through the worker.
		if (request != null) {
			synchronized (httpQueue) {
				if (httpQueue.size() > 0) {
					httpQueue.remove(request);
				}
			}

			// The flag is set whether or not the request was still queued. That is how a request
			// already inside performRequest gets stopped.
			request.interrupted = true;
		}
	}

	/**
	 * 
	 * 取消准备底层发送的http图片负载请求,并通知请求取消结果(如果当前请求在队列中未被处理)
	 * 
	 * @param request
	 */
	public void cancelImageRequest(DownloadRequest request) {
		if (request != null) {
			if (!(request.listener instanceof FileDownloadTask)) {
				throw new RuntimeException(
						"only ImageTransHandler can call this method");
			}

			boolean inQueue = false;

			synchronized (imageQueue) {
				if (imageQueue.size() > 0) {
					// inQueue is true only if the request was removed before any worker took it.
					inQueue = imageQueue.remove(request);
				}
			}

			request.interrupted = true;
			if (inQueue) {
				// Only a request that never reached a worker gets the 1190 callback here, with a
				// null exception. A running request gets its callback from performRequest, so the
				// listener hears once either way.
				request.listener.onError(1190, null);
			}
		}
	}

	/**
	 *   
	 * 生成最终使用的请求链接 URL,可附加userid、sessionid、comefrom
	 * 及{@link SendManager#getDeviceId()}等公共参数
	 * @param reqUrl
	 *            基础的请求url
	 * @param addCommonParas
	 *            是否增加公共参数uid/sessionid/comefrom/centerid
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private String buildUrl(String reqUrl, boolean addCommonParas)
			throws UnsupportedEncodingException {
		String urlStr;
		// The account must exist, have a user id other than -1 and have a non-blank session id.
		// Otherwise an IllegalStateException is thrown, which performRequest reports as 1002.
		UserSession account = SendManager.getInstance().getAccount();
		if (account == null) {
			throw new IllegalStateException("account is invalid");
		}

		long loginUserId = account.getUserId();
		if (loginUserId == -1) {
			throw new IllegalStateException("userId is invalid");
		}

		String sessionId = account.getSessionId();

		if (sessionId == null || sessionId.trim().length() == 0) {
			throw new IllegalStateException("sessionId is invalid");
		}
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(tag, 2, "before encode,url is:" + reqUrl);
		}

		String centerId = SendManager.getInstance().getDeviceId();

		int comeFrom = SendManager.getInstance().getComeFrom();
		int startIndex = reqUrl.indexOf('?');
		ArrayList<String> sourceKeys = new ArrayList<String>();

		if (addCommonParas) {
			sourceKeys.add("uid=" + loginUserId);
			sourceKeys.add("sessionid=" + sessionId);
			sourceKeys.add("comefrom=" + comeFrom);
			if (centerId != null && centerId.trim().length() > 0) {
				sourceKeys.add("centerid=" + centerId);
			}
		}

		if (startIndex >= 0) {
			String lastSourceKeyStr = reqUrl.substring(startIndex + 1);
			String[] lastSourceKeys = lastSourceKeyStr.split("&");
			sourceKeys.addAll(Arrays.asList(lastSourceKeys));
		}

		int sz = sourceKeys.size();
		if (sz != 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < sz; i++) {
				String srcKey = sourceKeys.get(i);
				// With a limit of 2, only the first '=' splits the pair, so "k=a=b" keeps the
				// value "a=b". Only values are URL-encoded, and keys are appended as given.
				String sourcePair[] = srcKey.split("=", 2);
				String key = sourcePair[0];
				String value = URLEncoder.encode(sourcePair[1], "utf-8");
				if (i == 0) {
					sb.append(key).append("=").append(value);
				} else {
					sb.append("&").append(key).append("=").append(value);
				}
			}
			// Everything before '?' is kept and the whole query string is rebuilt from sourceKeys.
			String prefixUrl = reqUrl;
			if (startIndex >= 0) {
				prefixUrl = reqUrl.substring(0, startIndex);
			}
			urlStr = prefixUrl + "?" + sb.toString();
		} else {
			urlStr = reqUrl;
		}

		if (LogHelper.isDebugEnabled()) {
			LogHelper
					.log(tag, 2, "after encode,url is:" + hideSessionId(urlStr));
		}

		return urlStr;
	}

	// 日志中不输出sessionid的值
	private static String hideSessionId(String url) {
		if (url == null) {
			return null;
		}
		// The regex masks the session value up to the next '&' or the end of the URL, so the log
		// never shows the session id.
		return url.replaceAll("sessionid=[^&]*", "sessionid=***");
	}

	
	/**
	 * 执行请求,并通过处理类的onFinish()或onError()返回结果
	 * 
	 * 返回码: 1001成功, 1002地址错误, 1021构造请求失败, 1055执行请求失败,
	 * 1085状态码错误, 1105读取数据失败, 1190请求取消
	 * 
	 * @param request 请求实例
	 * @param connectManager 网络链接管理器
	 */
	private void performRequest(DownloadRequest request, ConnectivityManager connectManager) {
		// responseCode starts as 1055 and each failing stage overwrites it. Only 1001 leads to
		// onFinish, and every other value goes to onError together with the exception, if there is
		// one.
		String urlStr = null;
		int responseCode = 1055;
		Exception exception = null;
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(tag, 2, "url is:" + request.url);
		}

		// 输入流
		InputStream in = null;
		// The response stream is later assigned to `in`. uploadIn keeps hold of the POST body
		// stream so it can be closed after the exchange.
		InputStream uploadIn = null;
		
		String method = request.method;
		AbstractDownloadTask taskListener = request.listener;
		
		ArrayList<Header> headersFromServer = new ArrayList<Header>();

		// Any method other than exactly "POST" goes down the GET branch.
		if (method.equals("POST")) {
			try {
				urlStr = buildUrl(request.url, true);
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(tag, 2, "urlStr is:" + hideSessionId(urlStr));
				}

				// The URL object is built only to check the string. A MalformedURLException lands
				// in the catch below and is reported as 1002.
				URL url = new URL(urlStr);

				// 如果构造协议或地址发生异常, 返回对应的错误码
			} catch (Exception e) {
				exception = e;
				responseCode = 1002;
			}

			if (exception == null) {
				HttpPost httpRequest = null;
				HttpParams params = new BasicHttpParams();
				int timeout_connection = 20000;
				int timeout_socket = 20000;
				int receive_buffer_size = 2048;

				// With no active network the 20-second timeouts and 2048-byte buffer stay as they
				// are and no proxy is set.
				NetworkInfo netInfo = connectManager.getActiveNetworkInfo();
				if (netInfo != null) {
					String proxyHost = Proxy.getDefaultHost();
					int proxyPort = Proxy.getDefaultPort();
					String apn = netInfo.getExtraInfo();
					// A proxy is set only on a mobile network whose APN name is missing or ends in
					// "wap", and only when the system has a proxy host and a positive port.
					if (NetworkUtil.isMobileNetwork(context)
							&& (apn == null || apn.endsWith("wap"))
							&& proxyHost != null && proxyPort > 0) {
						params.setParameter(ConnRouteParams.DEFAULT_PROXY,
								new HttpHost(proxyHost, proxyPort));
					}
					// Non-mobile networks get 10-second connect and read timeouts and a 4096-byte
					// socket buffer.
					if (!NetworkUtil.isMobileNetwork(context)) {
						timeout_connection = 10000;
						timeout_socket = 10000;
						receive_buffer_size = 4096;
					}
				}

				HttpConnectionParams.setConnectionTimeout(params,
						timeout_connection);
				HttpConnectionParams.setSoTimeout(params, timeout_socket);
				HttpConnectionParams.setSocketBufferSize(params,
						receive_buffer_size);

				try {
					httpRequest = new HttpPost(urlStr);
					httpRequest.setParams(params);

					CookieStore cookies = request.getCookieStore();

					// The request's cookies are turned into Cookie headers with the BEST_MATCH
					// spec and added by hand. An empty store adds nothing.
					if (cookies != null && cookies.getCookies().size() > 0) {
						CookieSpec cspec = httpClient.getCookieSpecs()
								.getCookieSpec(CookiePolicy.BEST_MATCH);
						List<Header> theHeader = cspec.formatCookies(cookies
								.getCookies());
						int hn = theHeader.size();
						for (int h = 0; h < hn; h++) {
							httpRequest.addHeader(theHeader.get(h));
						}

					}

					// Caller-supplied headers are added after the cookie headers.
					List<Header> headers = request.getHeaders();
					if (headers != null && headers.size() > 0) {
						int headerWritten = headers.size();
						for (int h = 0; h < headerWritten; h++) {
							httpRequest.addHeader(headers.get(h));
						}
					}

					
					in = taskListener.openInputStream();
					// An exception from openInputStream is reported as 1021, and uploadIn is then
					// still null, so nothing is closed afterwards.
					uploadIn = in;

					// A length of -1 means the length is unknown. Together with setChunked, this
					// streams the body with chunked transfer encoding instead of buffering it to
					// find its size.
					InputStreamEntity entity = new InputStreamEntity(in, -1);
					entity.setContentType("binary/octet-stream");
					entity.setChunked(true);

					

					httpRequest.setEntity(entity);

					
				} catch (Exception e) {
					exception = e;
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log(tag, 2,
								"make req fail,exception is:", e);
					}
					
					if (httpRequest != null) {
						httpRequest.abort();
					}
					responseCode = 1021;
				}

				// A cancel that arrived before sending skips execute entirely and is reported as
				// 1190.
				if (exception == null && request.interrupted) {
					if (httpRequest != null) {
						httpRequest.abort();
						responseCode = 1190;
					} else {
						responseCode = 1190;
					}

				} else if (exception == null) {
					HttpResponse response = null;

					try {
						response = httpClient.execute(httpRequest);
					} catch (Exception e) {
						exception = e;
						if (LogHelper.isDebugEnabled()) {
							LogHelper.log(tag, 2,
									"execute req fail,exception is:", e);
						}
						// A protocol-level failure is reported as 1002, the same as a bad address.
						// Every other failure in execute, such as a timeout or an I/O error,
						// becomes 1055.
						if (e instanceof ClientProtocolException) {
							responseCode = 1002;
						} else {
							responseCode = 1055;
						}
					}

					if (exception != null) {
						if (httpRequest != null) {
							httpRequest.abort();
						}

						if (exception instanceof ClientProtocolException) {

						} else {

						}
					} else {
						int httpReturnCode = response.getStatusLine()
								.getStatusCode();
						if (LogHelper.isDebugEnabled()) {
							LogHelper.log(tag, 2,
									"httpReturnCode is:" + httpReturnCode);
						}

						// Only 200 and 206 count as success. Any other status is reported as 1085
						// without reading the body.
						if (httpReturnCode == HttpStatus.SC_OK
								|| httpReturnCode == 206) {
							try {
								Header[] headers = response.getAllHeaders();
								// The response headers are stored on the request so its listener
								// can read them in onFinish or onError.
								request.headers = headers;

								HttpEntity entity = response.getEntity();
								String contentType = EntityUtils
										.getContentCharSet(entity);

								long totalSize = entity.getContentLength();
								// getContentLength gives -1 when the server sends no length, and
								// that -1 is stored as the total.
								taskListener.info.totalLength = totalSize;

								in = entity.getContent();
								// The body is read in 40 KB chunks into memory. The loop also ends
								// as soon as interrupted is set, so a cancel during the read still
								// leads to 1190.
								byte[] buf = new byte[40 * 1024];
								int wrote;
								ByteArrayOutputStream out = new ByteArrayOutputStream();

								while ((wrote = in.read(buf)) != -1
										&& !request.interrupted) {
									out.write(buf, 0, wrote);
								}

								if (request.interrupted) {
									responseCode = 1190;
								} else {
									out.toByteArray();
									responseCode = 1001;
								}

								// 发生异常,返回对应的错误码
							} catch (Exception e) {
								exception = e;

								if (LogHelper.isDebugEnabled()) {
									LogHelper.log(tag, 2,
											"read data fail,exception is:", e);

								}

								// An exception while reading after a cancel is reported as 1190,
								// not 1105.
								if (request.interrupted) {
									responseCode = 1190;
								} else {
									responseCode = 1105;
								}
							} finally {
								// abort runs on success and on failure alike. It releases the
								// connection even when the body has not been fully read.
								if (httpRequest != null) {
									httpRequest.abort();
								}
							}
						} else {
							responseCode = 1085;

							if (httpRequest != null) {
								httpRequest.abort();
							}
						}
					}
				}
			}

			// The upload stream is closed after every outcome of the exchange, and errors while
			// closing are ignored.
			if (uploadIn != null) {
				try {
					uploadIn.close();
				} catch (IOException e) {
				}
			}

			// Exactly one of these two callbacks runs for each request that gets this far.
			if (responseCode == 1001) {
				// 请求处理成功
				taskListener.onFinish();
			} else {
				taskListener.onError(responseCode, exception);
			}

		}
		// GET请求
		else {
			String url = request.url;
			// retryCount chooses how the URL is built: 1 adds the common parameters, 2 leaves the
			// URL's own pairs as they are, and any other value throws, which is reported as 1002.
			int urlSvr = request.retryCount;
			
			try {
				if (urlSvr == 1) {
					urlStr = buildUrl(url, true);
				} else if (urlSvr == 2) {
					urlStr = buildUrl(url, false);
				} else {
					throw new RuntimeException("unsupport svr " + urlSvr);
				}
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(tag, 2, "urlStr is:" + hideSessionId(urlStr));
				}

				// The URL object is built only to check the string. A malformed address is
				// reported as 1002.
				URL urlCheck = new URL(urlStr);

				// 如果构造协议或地址发生异常, 返回对应的错误码
			} catch (Exception e) {
				exception = e;
				responseCode = 1002;
			}

			if (exception == null) {

				HttpGet httpRequest = null;
				HttpParams params = new BasicHttpParams();
				int timeout_connection = 20000;
				int timeout_socket = 20000;
				int receive_buffer_size = 2048;

				// Proxy, timeout and buffer rules are the same as in the POST branch.
				NetworkInfo netInfo = connectManager.getActiveNetworkInfo();
				if (netInfo != null) {
					String proxyHost = Proxy.getDefaultHost();
					int proxyPort = Proxy.getDefaultPort();
					String apn = netInfo.getExtraInfo();
					if (NetworkUtil.isMobileNetwork(context)
							&& (apn == null || apn.endsWith("wap"))
							&& proxyHost != null && proxyPort > 0) {
						params.setParameter(ConnRouteParams.DEFAULT_PROXY,
								new HttpHost(proxyHost, proxyPort));
					}
					if (!NetworkUtil.isMobileNetwork(context)) {
						timeout_connection = 10000;
						timeout_socket = 10000;
						receive_buffer_size = 4096;
					}
				}

				HttpConnectionParams.setConnectionTimeout(params,
						timeout_connection);
				HttpConnectionParams.setSoTimeout(params, timeout_socket);
				HttpConnectionParams.setSocketBufferSize(params,
						receive_buffer_size);

				try {
					httpRequest = new HttpGet(urlStr);
					httpRequest.setParams(params);

					CookieStore cookies = request.getCookieStore();

					// Cookies and caller headers are attached the same way as for POST.
					if (cookies != null && cookies.getCookies().size() > 0) {
						CookieSpec cspec = httpClient.getCookieSpecs()
								.getCookieSpec(CookiePolicy.BEST_MATCH);
						List<Header> theHeader = cspec.formatCookies(cookies
								.getCookies());
						int hn = theHeader.size();
						for (int h = 0; h < hn; h++) {
							httpRequest.addHeader(theHeader.get(h));
						}

					}

					List<Header> headers = request.getHeaders();
					if (headers != null && headers.size() > 0) {
						int headerWritten = headers.size();
						for (int h = 0; h < headerWritten; h++) {
							httpRequest.addHeader(headers.get(h));
						}
					}

				} catch (Exception e) {
					exception = e;
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log(tag, 2,
								"make req fail,exception is:", e);
					}
					if (httpRequest != null) {
						httpRequest.abort();
					}
					responseCode = 1021;
				}

				// A request cancelled while it was being built is never sent and is reported as
				// 1190.
				if (exception == null && request.interrupted) {
					if (httpRequest != null) {
						httpRequest.abort();
						responseCode = 1190;
					} else {
						responseCode = 1190;
					}

				} else if (exception == null) {

					HttpResponse response = null;

					try {
						response = httpClient.execute(httpRequest);

					} catch (Exception e) {
						exception = e;

						if (LogHelper.isDebugEnabled()) {
							LogHelper.log(tag, 2,
									"execute req fail,exception is:", e);
						}

						// A protocol error is reported as 1002, and any other failure in execute
						// becomes 1055.
						if (e instanceof ClientProtocolException) {
							responseCode = 1002;
						} else {
							responseCode = 1055;
						}
					}

					if (exception != null) {
						if (httpRequest != null) {
							httpRequest.abort();
						}

						if (exception instanceof ClientProtocolException) {

						} else {
							
						}

					} else {
						int httpReturnCode = response.getStatusLine()
								.getStatusCode();

						if (LogHelper.isDebugEnabled()) {
							LogHelper.log(tag, 2,
									"httpReturnCode is:" + httpReturnCode
											+ ",current thread name is:"
											+ Thread.currentThread().getName());
						}

						// As for POST, only 200 and 206 are read, and any other status is reported
						// as 1085.
						if (httpReturnCode == HttpStatus.SC_OK
								|| httpReturnCode == 206) {
							try {
								Header[] headers = response.getAllHeaders();
								request.headers = headers;

								HttpEntity entity = response.getEntity();
								long responseLength = entity.getContentLength();
								taskListener.info.totalLength = responseLength;
								
								String charset = EntityUtils
										.getContentCharSet(entity);

								// 判断是否有足够的空间,不足则抛出异常
								if (!StorageUtils
										.hasEnoughSpace(
												context,
												responseLength,
												52428800L)) {
									throw new IOException("No Space Left");
								}

								in = entity.getContent();
								byte[] buf = new byte[40 * 1024];
								int wrote;

								if (LogHelper.isDebugEnabled()) {
									LogHelper.log(tag, 2,
											"begin download,url is:" + hideSessionId(urlStr)
													+ ",time is:"
													+ DateTimeUtil.currentTimestamp());
								}

								// Each chunk goes to the listener's onWrite as soon as it is read,
								// so the whole body is never held in memory. A cancel stops the
								// loop before the next chunk is passed on.
								while ((wrote = in.read(buf)) != -1
										&& !request.interrupted) {
									taskListener.onWrite(buf, 0, wrote);
								}

								if (LogHelper.isDebugEnabled()) {
									LogHelper.log(tag, 2,
											"finish download,url is:" + hideSessionId(urlStr)
													+ ",time is:"
													+ DateTimeUtil.currentTimestamp());
								}

								if (request.interrupted) {
									responseCode = 1190;
								} else {
									responseCode = 1001;
								}


							} catch (Exception e) {
								exception = e;

								if (LogHelper.isDebugEnabled()) {
									LogHelper.log(tag, 2,
											"read data fail,exception is:", e);
								}

								if (request.interrupted) {
									responseCode = 1190;
								} else {
									responseCode = 1105;
								}

							} finally {
								// abort releases the pooled connection for success, failure and
								// cancel alike.
								if (httpRequest != null) {
									httpRequest.abort();
								}
							}
						} else {
							responseCode = 1085;

							if (httpRequest != null) {
								httpRequest.abort();
							}
						}
					}
				}

			}

			if (responseCode == 1001) {
				// 请求处理成功
				taskListener.onFinish();
			} else {
				taskListener.onError(responseCode, exception);
			}

		}

	}

	class ImageTransportThread extends Thread {
		/**
		 * stopped is checked once per loop pass. A thread blocked in wait does not see it until
		 * something wakes it.
		 */
		volatile boolean stopped = false;

		public void run() {
			ConnectivityManager connectManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			while (!stopped) {
				DownloadRequest request = null;

				synchronized (imageQueue) {
					try {
						// The while guard puts the thread back to waiting after a wake-up that
						// finds the queue empty. An InterruptedException is swallowed, and the
						// size check below then keeps remove from running on an empty list.
						while (imageQueue.size() == 0) {							
							imageQueue.wait();
						}
					} catch (InterruptedException e) {
					}

					if (imageQueue.size() > 0) {
						// Taking index 0 processes image requests in the order they were queued.
						request = imageQueue.remove(0);
					}
				}

				if (request != null) {
					try {
						// Any exception escaping performRequest is caught here and logged when
						// debugging, so the worker stays alive for the next request.
						performRequest(request, connectManager);
					} catch (Exception e) {
						if (LogHelper.isDebugEnabled()) {
							LogHelper.log(tag, 2,
									"transport image fail,reqMsg is:" + request, e);
						}
					}
				}
			}
		}
	}

	class HttpTransportThread extends Thread {
		volatile boolean stopped = false;

		// 网络请求的处理逻辑
		public void run() {
			ConnectivityManager connectManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(tag, 2,
						"thread " + Thread.currentThread().getName() + " started");								
			}

			while (!stopped) {
				DownloadRequest request = null;

				synchronized (httpQueue) {
					try {
						// Same wait pattern as the image workers: wait while the queue is empty,
						// then take the oldest request.
						while (httpQueue.size() == 0) {
							httpQueue.wait();
						}
					} catch (InterruptedException e) {
					}

					if (httpQueue.size() > 0) {
						request = httpQueue.remove(0);
					}
				}

				if (request != null) {
					try {
						// The exception is caught so that one failing request cannot end this
						// worker thread.
						performRequest(request, connectManager);
					} catch (Exception e) {
						if (LogHelper.isDebugEnabled()) {
							LogHelper.log(tag, 2,
									"transport data fail,reqMsg is:" + request, e);
						}
					}
				}
			}
		}
	}
}
