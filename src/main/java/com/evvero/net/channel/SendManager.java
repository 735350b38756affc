package com.evvero.net.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.SignalStrength;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.protobuf.micro.ByteStringMicro;
import com.evvero.session.UserSession;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.util.DesUtils;
import com.evvero.util.HexUtils;
import com.evvero.util.NetworkUtil;
import com.evvero.util.RsaUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.messages.Messages.BytesMessage;
import app.messages.Messages.LargeRecord;
import app.messages.Messages.MixedRecord;
import app.messages.Messages.NumberLabel;
import app.messages.Messages.StringMessage;
import app.messages.Messages.TextAndTag;
import app.messages.Messages.TextRecord;
import app.messages.Messages.TimedLabel;
import app.messages.Messages.TripleText;

public class SendManager
{

	/**
	 * 安全通道DES密钥
	 */
	public static final byte[] desKey = new byte[8];
	public static final byte[] uuidBcd = new byte[32];

	private int[] signalErrorCodes =
	{ -1008, -1010, -1007 };

	//////////////////////////////////////// 全局配置 ///////////////////////////////////////

	public static final String TAG = SendManager.class.getSimpleName();

	private static AtomicInteger requestSeq = new AtomicInteger(0);

	private static volatile SendManager instance = null;

	private static Object instanceLock = new Object();

	//////////////////////////////////////// 运行时数据 /////////////////////////////////

	// 上下文
	private Context context;

	// 待发送消息队列
	private ArrayList<ServerRequest> pendingQueue = new ArrayList<ServerRequest>();

	// 发送线程池
	private SendThread[] sendThreads = null;

	// 主线程Handler
	private Handler mainHandler;

	// 额外参数Map
	private HashMap<String, String> extraParams = new HashMap<String, String>();

	// 同步锁
	private Object sendLock = new Object();

	private int appId;

	/** Server address the code was given: ServerRequests' CGI paths named this host. */
	public static final String DEFAULT_HOST = "api.example:10080";

	// 服务器地址(host:port)，相对路径("/cgi-bin/...")的请求都发往它
	private String host;

	// 服务器RSA公钥(十六进制模数与指数)，setServerKey可换成替身服务器的公钥
	private String rsaModulus = "E4721E5B3AD517EAF9FC672C5F6B416340C6CD6706AEF9A385771B64A5C5EA89D7545C0EC05298425D38A26318D2F18B95BC479F46443F78A037B87FBD1580C45150BACCB23956D6F690A9B9BD7B7891A211230E61D048B1376E3C17EB08178019BF1F1CB333239341DF0935F8C37B32A41E7A567970876DB6AA46AC707BD81B";

	private String rsaExponent = "00010001";

	// 安全通道url
	private String channelUrl;

	private String loginCmd;

	private String phoneLoginCmd;

	private String autoLoginCmd;

	private String registerCmd;

	private String keepAliveCmd;

	// 业务请求url
	private String moduleName;

	private String[] sessionlessCmds;

	private PowerManager.WakeLock wakeLock;

	// http客户端
	private DefaultHttpClient httpClient;

	// 是否完成创建安全通道操作
	private volatile boolean sessionReady = false;

	// 设备标识
	private String deviceId;

	// 通道访问来源
	private int comeFrom = 0;

	private SignalStrength signalStrength;

	// 通道锁
	private Object channelLock = new Object();

	//////////////////////////////////////// 运行时数据 /////////////////////////////////

	//////////////////////////////////////// 发送计数 /////////////////////////////////

	private boolean configEnabled = false;

	/**
	 * 信道配置，key为server cmd
	 */
	private HashMap<String, SendConfig> sendConfigMap = new HashMap<String, SendConfig>();

	/**
	 * 发送结果，外层key为server cmd，内层key为errorcode
	 */
	private HashMap<String, SparseArray<SendResult>> resultCountMap = new HashMap<String, SparseArray<SendResult>>();

	private int signalFailCount = 0;

	//////////////////////////////////////// 发送计数 /////////////////////////////////

	private SendManager()
	{

	}

	public static SendManager getInstance()
	{
		if (instance == null)
		{
			synchronized (instanceLock)
			{
				if (instance == null)
				{
					instance = new SendManager();
				}
			}
		}
		return instance;
	}

	public void init(Context context)
	{
		this.context = context;
		PowerManager powerManager = (PowerManager) this.context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
						"com.evvero.ctos.send.SvrMsgSendRecvWakeLock");
		wakeLock.setReferenceCounted(true);

		Arrays.sort(signalErrorCodes);

		mainHandler = new Handler(Looper.getMainLooper());
		HttpParams httpParams = new BasicHttpParams();
		{
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, "ISO-8859-1");
			HttpProtocolParams.setUseExpectContinue(httpParams, true);
		}

		{
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams,
					schemeRegistry);
			httpClient = new DefaultHttpClient(conMgr, httpParams);
			HttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler();
			httpClient.setHttpRequestRetryHandler(retryHandler);
		}

		sendThreads = new SendThread[1];
		for (int i = 0; i < sendThreads.length; i++)
		{
			sendThreads[i] = new SendThread();
			sendThreads[i].setName("SendReqMsgThread" + i);
			sendThreads[i].start();
		}
		// 初始化消息分发管理器
		MessageDispatcher.getInstance().init(context);
	}

	/**
	 * 设置全局配置
	 * @param host 主机地址
	 * @param loginCmd 登陆接口命令
	 * @param registerCmd 注册接口命令
	 * @param autoLoginCmd 自动登陆接口命令
	 * @param keepAliveCmd 注销命令
	 * @param moduleName 业务请求url
	 * @param sessionlessCmds 无需会话的命令
	 * @param comeFrom 访问来源
	 */
	public void setConfig(int appId, String host, String loginCmd, String registerCmd,
			String phoneLoginCmd, String autoLoginCmd, String keepAliveCmd, String moduleName,
			String[] sessionlessCmds, int comeFrom)
	{
		this.appId = appId;
		// 设置主机地址
		this.host = host;
		this.channelUrl = "http://" + host + "/cgi-bin/evvero_create_security_channel_proxy.cgi";
		this.loginCmd = loginCmd;
		this.registerCmd = registerCmd;
		this.phoneLoginCmd = phoneLoginCmd;
		this.autoLoginCmd = autoLoginCmd;
		this.keepAliveCmd = keepAliveCmd;
		this.moduleName = moduleName;
		if (sessionlessCmds == null)
		{
			this.sessionlessCmds = new String[0];
		}
		else
		{
			this.sessionlessCmds = sessionlessCmds;
		}
		Arrays.sort(this.sessionlessCmds);
		this.comeFrom = comeFrom;
	}

	/**
	 * 设置服务器RSA公钥(十六进制)，不设置时用代码自带的公钥
	 */
	public void setServerKey(String modulusHex, String exponentHex)
	{
		this.rsaModulus = modulusHex;
		this.rsaExponent = exponentHex;
		// 旧密钥建立的安全通道作废，下次发送时重建
		this.sessionReady = false;
	}

	/**
	 * A path starting with "/" (ServerRequests' CGI paths, moduleName) goes to the host of setConfig.
	 */
	private String toUrl(String path)
	{
		return (path != null && path.startsWith("/")) ? "http://" + host + path : path;
	}

	/**
	 * 设置设备Id
	 */
	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public static int nextRequestSeq()
	{
		return requestSeq.incrementAndGet();
	}

	/**
	 * 异步发送服务端请求消息
	 * @param requestMsg 请求消息对象
	 */
	public void send(UserSession account, ServerRequest requestMsg)
	{
		if (requestMsg == null)
		{
			return;
		}

		if (requestMsg.getSeqId() == -1)
		{
			requestMsg.setSeqId(nextRequestSeq());
		}

		wakeLock.acquire();
		requestMsg.setWakeLock(wakeLock);

		String cmdName = requestMsg.getCmdName();
		boolean logout = (cmdName != null && cmdName.equals(keepAliveCmd));
		boolean register = (cmdName != null && cmdName.equals(registerCmd));

		synchronized (pendingQueue)
		{
			if (account != null)
			{
				if (account.isLoggedIn())
				{
					LogHelper.log(TAG, Log.VERBOSE, "send server pb.pb.msg "
							+ requestMsg.getCmdName() + ",Account "
							+ account.getMobilePhoneNum() + "," + account.getUserId()
							+ " has logouted,discard send");
					wakeLock.release();
					return;
				}
				requestMsg.setStartTime(account.getUserId());
				// 设置Account的手机号码
				requestMsg.setPath(account.getMobilePhoneNum());
				// 给消息设置上Account对应的会话Id
				requestMsg.setChannel(this.account != null ? this.account.getSessionId() : null);

				// 注销请求时标记Account已注销
				if (logout)
				{
					account.setLoggedIn(true);
				}
			}
			if (logout)
			{
				if (LogHelper.isDebugEnabled())
				{
					int size = pendingQueue.size();
					StringBuilder logoutCmdBuilder = new StringBuilder();
					for (int i = 0; i < size; i++)
					{
						ServerRequest msg = pendingQueue.get(i);
						logoutCmdBuilder.append(msg.getCmdName() + ",");
					}
					LogHelper.log(TAG, Log.VERBOSE, "logout,discard " + size
							+ " pb.pb.msg,all req cmd is:" + logoutCmdBuilder.toString());

				}
				pendingQueue.clear();
				pendingQueue.add(0, requestMsg);
			}
			else
			{
				pendingQueue.add(requestMsg);
			}
			pendingQueue.notifyAll();
		}
		if (logout)
		{
			synchronized (pendingQueue)
			{
				try
				{
					while (pendingQueue.size() > 0)
					{
						pendingQueue.wait();
					}
				}
				catch (InterruptedException ie)
				{

				}
			}
		}
	}

	/**
	 * 用md5密码登录 auth_token为md5编码后的密码 user_name为手机号
	 * @param userName 用户名
	 * @param sn 序列号
	 * @param authToken 身份认证标识
	 */
	public void loginByMd5(String userName, String sn, String authToken, int times)
	{
		account = new UserSession();
		account.setMobilePhoneNum(userName);
		account.setAuthToken(authToken);

		ServerRequest loginHttpsReqMsg = new ServerRequest();
		loginHttpsReqMsg.setCmdName(loginCmd);
		loginHttpsReqMsg.setHost(moduleName);

		TextRecord loginReqInfo = new TextRecord();
		loginReqInfo.setFirst(userName);
		loginReqInfo.setSecond(sn);
		loginReqInfo.setCount(times);
		loginReqInfo.setThird(authToken);
		loginHttpsReqMsg.setBody(loginReqInfo.toByteArray());

		SendManager.getInstance().send(null, loginHttpsReqMsg);
	}

	/**
	 * 注册
	 * @param userName 用户名
	 * @param sn 序列号
	 * @param passw 密码
	 */
	public void register(String userName, String sn, String passw)
	{
		ServerRequest registerHttpsReqMsg = new ServerRequest();
		registerHttpsReqMsg.setCmdName(registerCmd);
		registerHttpsReqMsg.setHost(moduleName);

		TripleText registerReqInfo = new TripleText();
		registerReqInfo.setFirst(userName);
		registerReqInfo.setSecond(sn);
		registerReqInfo.setThird(passw);
		registerHttpsReqMsg.setBody(registerReqInfo.toByteArray());
		SendManager.getInstance().send(null, registerHttpsReqMsg);
	}

	/**
	 * 异步发送登录请求
	 * @param phoneNumber
	 * @param phonepwd
	 */
	public void phoneLogin(String phoneNumber, String phonepwd)
	{

		account = new UserSession();
		account.setMobilePhoneNum(phoneNumber);
		account.setAuthToken(phonepwd);

		ServerRequest phoneLoginRequest = new ServerRequest();
		phoneLoginRequest.setCmdName(phoneLoginCmd);
		phoneLoginRequest.setHost(moduleName);

		TextAndTag registerReqInfo = new TextAndTag();
		registerReqInfo.setFirst(phoneNumber);
		registerReqInfo.setSecond(phonepwd);

		phoneLoginRequest.setBody(registerReqInfo.toByteArray());
		phoneLoginRequest.putExtra("phoneNumber", phoneNumber);
		phoneLoginRequest.putExtra("phonePwd", phonepwd);
		send(null, phoneLoginRequest);
	}

	public void logout(UserSession account, String sn)
	{

		ServerRequest logoutReqMsg = new ServerRequest();
		logoutReqMsg.setCmdName(keepAliveCmd);
		logoutReqMsg.setHost(moduleName);
		StringMessage logoutInfo = new StringMessage();
		logoutInfo.setText(sn);
		logoutReqMsg.setBody(logoutInfo.toByteArray());
		SendManager.getInstance().send(account, logoutReqMsg);

		// 注销sessionId
		clearSessionId();
		this.account = null;
	}

	private UserSession account;

	public UserSession getAccount()
	{
		return this.account;
	}

	public String getDeviceId()
	{
		return this.deviceId;
	}

	public int getComeFrom()
	{
		return this.comeFrom;
	}

	class SendThread extends Thread
	{

		volatile boolean stopped = false;

		SendBuffer sendBuffer = new SendBuffer();

		@Override
		public void run()
		{
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			while (!stopped)
			{
				ServerRequest reqMsg = null;
				try
				{
					// Wait for message
					synchronized (pendingQueue)
					{
						try
						{
							while (pendingQueue.size() == 0)
							{
								pendingQueue.wait();
							}
						}
						catch (InterruptedException ie)
						{
							// 被中断时重新检查队列
						}
						if (pendingQueue.size() <= 0)
						{
							reqMsg = null;
						}
						else
						{
							reqMsg = pendingQueue.remove(0);
							String cmdName = reqMsg.getCmdName();
							if (cmdName != null && cmdName.equals(keepAliveCmd))
							{
								pendingQueue.notifyAll();
							}
						}
					}

					if (reqMsg == null)
						continue;

					reqMsg.setTimeoutMs(SystemClock.elapsedRealtime());
					if (!sessionReady)
					{
						ServerRequest createChannelMsg = null;
						try
						{
							createChannelMsg = createSecurityChannel();
						}
						catch (Exception ex)
						{
							if (LogHelper.isDebugEnabled())
								LogHelper.log(TAG, Log.VERBOSE,
										"create channel fail,ex is:" + ex.getMessage(), ex);
							mainHandler.post(new Runnable()
							{

								@Override
								public void run()
								{
									Toast.makeText(context, "软件发生错误，请联系开发商解决",
											Toast.LENGTH_LONG).show();
								}
							});
							dispatchFailure(reqMsg, 120);
							continue;
						}
						ServerResponse response = sendPost(sendBuffer, createChannelMsg,
								connManager, false);
						int errorCode = response.getResultCode();
						if (errorCode == 0)
						{
							sessionReady = true;
							saveDesKey();
						}
						else if (errorCode > 0)
						{
							// 通道创建失败，通知原请求
							ServerResponse copyResponse = ServerResponse.copyOf(response);
							// 拷贝命令字
							copyResponse.setCmdName(reqMsg.getCmdName());
							// 将Data数据设置为空
							copyResponse.setData((byte[]) null);
							recordSendResult(reqMsg, copyResponse);
							// 消息出队交给消息分发器处理
							MessageDispatcher.getInstance().enqueue(reqMsg, copyResponse);
						}
						else
						{
							// 通道创建失败，通知原请求
							ServerResponse copyResponse = ServerResponse.copyOf(response);
							// 拷贝命令字
							copyResponse.setCmdName(reqMsg.getCmdName());
							// 将Data数据设置为空
							copyResponse.setData((byte[]) null);
							recordSendResult(reqMsg, copyResponse);
							// 消息出队交给消息分发器处理
							MessageDispatcher.getInstance().enqueue(reqMsg, copyResponse);
						}
					}

					if (sessionReady)
					{
						String cmdName = reqMsg.getCmdName();
						String sessionId = reqMsg.getChannel();
						if ((sessionId != null && sessionId.trim().length() != 0)
								|| Arrays.binarySearch(sessionlessCmds, cmdName) >= 0)
						{
							ServerResponse response = sendPost(sendBuffer, reqMsg,
									connManager, false);
							if (response.getResultCode() == -1009)
								sessionReady = false;
							recordSendResult(reqMsg, response);
							// 消息出队交给消息分发器处理
							MessageDispatcher.getInstance().enqueue(reqMsg, response);
						}
						else
						{
							ServerRequest autoLoginRequest = buildAutoLoginRequest();
							if (autoLoginRequest != null)
							{
								autoLoginRequest.setTimeoutMs(SystemClock.elapsedRealtime());
								ServerResponse response = sendPost(sendBuffer,
										autoLoginRequest, connManager, false);
								int autoLoginRetCode = response.getResultCode();
								if (LogHelper.isDebugEnabled())
									LogHelper.log(TAG, Log.VERBOSE, "autoLoginRetCode is:"
											+ autoLoginRetCode);
								if (autoLoginRetCode == 0)
								{
									recordSendResult(autoLoginRequest, response);
									// 消息出队交给消息分发器处理
									MessageDispatcher.getInstance().enqueue(autoLoginRequest,
											response);
									if (reqMsg.getChannel() == null)
									{
										reqMsg.setChannel(account.getSessionId());
									}
									response = sendPost(sendBuffer, reqMsg, connManager, false);
									if (response.getResultCode() == -1009)
										sessionReady = false;
									recordSendResult(reqMsg, response);
									// 消息出队交给消息分发器处理
									MessageDispatcher.getInstance().enqueue(reqMsg, response);
								}
								else
								{
									recordSendResult(autoLoginRequest, response);
									// 消息出队交给消息分发器处理
									MessageDispatcher.getInstance().enqueue(autoLoginRequest,
											response);
									// 拷贝结果
									ServerResponse copyResponse = ServerResponse.copyOf(response);
									// 拷贝命令字
									copyResponse.setCmdName(reqMsg.getCmdName());
									// 将Data数据设置为空
									copyResponse.setData((byte[]) null);
									recordSendResult(reqMsg, copyResponse);
									// 消息出队交给消息分发器处理
									MessageDispatcher.getInstance().enqueue(reqMsg, copyResponse);
									if (autoLoginRetCode == -1009)
										sessionReady = false;
								}
							}
							else
							{
								if (LogHelper.isDebugEnabled())
									LogHelper
											.log(
													TAG,
													Log.VERBOSE,
													"mAutoLoginAccount is null,autoLoginReqMsg is null,not auto login,discard send pb.pb.msg,cmd is:"
															+ reqMsg.getCmdName());
								wakeLock.release();
							}
						}
					}
				}
				catch (Exception ex)
				{
					if (LogHelper.isDebugEnabled())
					{
						LogHelper
								.log(TAG, Log.VERBOSE, "failed to send req pb.pb.msg,reqMsg is:"
										+ reqMsg, ex);
					}
					if (reqMsg != null)
					{
						dispatchFailure(reqMsg, 350);
					}
				}
			}
		}
	}

	class SendBuffer
	{

		int length;

		byte[] data = new byte[20480];

	}

	private void dispatchFailure(ServerRequest reqMsg, int resultCode)
	{
		ServerResponse failResponse = new ServerResponse();
		failResponse.setCmdName(reqMsg.getCmdName());
		failResponse.setResultCode(resultCode);
		MessageDispatcher.getInstance().enqueue(reqMsg, failResponse);
	}

	private void recordSendResult(ServerRequest reqMsg, ServerResponse response)
	{
		if (LogHelper.isDebugEnabled())
			LogHelper.log(TAG, Log.VERBOSE, new StringBuilder("recordSendResult() is called,cmd is:")
					.append(response != null ? response.getCmdName() : "").append(",retCode is:")
					.append(response != null ? response.getResultCode() : 0).toString());
		if (configEnabled)
		{
			String svrCmd = response.getCmdName();

			SendConfig sendConfig = sendConfigMap.get(svrCmd);
			if (LogHelper.isDebugEnabled())
				LogHelper.log(TAG, Log.VERBOSE, "sendConfig is:" + sendConfig);
			if (sendConfig != null)
			{
				int retCode = response.getResultCode();

				if (retCode != 0)
				{
					SparseArray<SendResult> innerResultMap = resultCountMap.get(svrCmd);
					if (innerResultMap == null)
					{
						innerResultMap = new SparseArray<SendResult>();
						resultCountMap.put(svrCmd, innerResultMap);
					}
					SendResult sendResult = innerResultMap.get(retCode);
					if (sendResult == null)
					{
						sendResult = new SendResult();
						sendResult.setFirstSendTime(System.currentTimeMillis());
						sendResult.setServerCmd(svrCmd);
						sendResult.setErrorCode(retCode);
						sendResult.setRealSendCountInPeriod(1);
						innerResultMap.put(retCode, sendResult);
					}
					else
					{
						sendResult.setRealSendCountInPeriod(sendResult.getRealSendCountInPeriod() + 1);
					}

					if (LogHelper.isDebugEnabled())
						LogHelper.log(TAG, Log.VERBOSE, "innerResultMap is:" + innerResultMap);
				}
			}

		}
	}

	private ServerResponse sendGet(SendBuffer sendBuffer, ServerRequest reqMsg,
			ConnectivityManager connManager, boolean notify, int sendWay)
	{
		// 1: 加密的protobuf请求，2: 普通http请求
		int sendTimes = reqMsg.getSendTimes();
		ServerResponse sendResult = new ServerResponse();
		sendResult.setCmdName(reqMsg.getCmdName());

		// 请求url
		String reqUrl = toUrl(reqMsg.getHost());
		URL url;
		int sendCode = 0;
		try
		{
			url = new URL(reqUrl);
		}
		catch (MalformedURLException me)
		{
			url = null;
			sendCode = 100;
		}

		String svrCmd = reqMsg.getCmdName();

		boolean sendOnSignalPool = false;
		if (configEnabled)
		{
			SendConfig sendConfig = sendConfigMap.get(svrCmd);
			if (sendConfig != null)
			{
				SparseArray<SendResult> innerResultMap = resultCountMap.get(svrCmd);
				if (innerResultMap != null)
				{
					int mapSize = innerResultMap.size();
					long currentTime = System.currentTimeMillis();
					ArrayList<Integer> delIndexList = new ArrayList<Integer>();
					if (LogHelper.isDebugEnabled())
						LogHelper.log(TAG, Log.VERBOSE, new StringBuilder("sendConfig is:")
								.append(sendConfig).append(",innerResultMap is:")
								.append(innerResultMap).toString());
					for (int index = 0; index < mapSize; index++)
					{
						SendResult sendResult2 = innerResultMap.valueAt(index);
						if ((currentTime - sendResult2.getFirstSendTime() > sendConfig
								.getPeriod()))
						{
							delIndexList.add(index);
						}
					}
					if (LogHelper.isDebugEnabled())
						LogHelper.log(TAG, Log.VERBOSE, "delIndexList is:" + delIndexList);
					int delSize = delIndexList.size();
					for (int i = 0; i < delSize; i++)
					{
						innerResultMap.removeAt(delIndexList.get(i));
					}
					if (LogHelper.isDebugEnabled())
						LogHelper.log(TAG, Log.VERBOSE, "innerResultMap is:" + innerResultMap);
					mapSize = innerResultMap.size();
					long intervalFromFirstSendToNow = 0;
					long configPeriod = 0;
					int realSendCount = 0;
					int configSendCount = 0;
					for (int i = 0; i < mapSize; i++)
					{
						SendResult effectiveSendResult = innerResultMap.valueAt(i);
						intervalFromFirstSendToNow = currentTime
								- effectiveSendResult.getFirstSendTime();
						configPeriod = sendConfig.getPeriod();
						realSendCount = effectiveSendResult.getRealSendCountInPeriod();
						configSendCount = sendConfig.getMaxSendCountInPeriod();

						if ((realSendCount >= configSendCount && intervalFromFirstSendToNow <= configPeriod))
						{
							if (LogHelper.isDebugEnabled())
								LogHelper
										.log(TAG,
												Log.VERBOSE,
												"send count exceed max config count in specified period,svrCmd is:"
														+ svrCmd + ",innerResultMap is:"
														+ innerResultMap + ",configPeriod is:"
														+ configPeriod
														+ ",intervalFromFirstSendToNow is:"
														+ intervalFromFirstSendToNow
														+ ",realSendCount is:" + realSendCount
														+ ",configSendCount is:" + configSendCount);
							sendCode = effectiveSendResult.getErrorCode();
							break;
						}
					}
				}
			}
			if (sendCode == 0)
			{
				boolean connected = NetworkUtil.isNetworkAvailable(context);
				if (connected && signalStrength != null)
				{
					// 检查信号强度
					if (SignalUtil.isSignalModerate(signalStrength))
					{
						sendOnSignalPool = false;
					}
					else
					{
						if (LogHelper.isDebugEnabled())
							LogHelper.log(TAG, Log.VERBOSE, new StringBuilder(
									"signal level is:").append(signalStrength)
									.append(" ,mFailCountOnSignalPool is:").append(signalFailCount)
									.append(",MAX_RETRY_COUNT_ON_SIGNAL_POOL is:")
									.append(3)
									.toString());
						sendOnSignalPool = true;
						if (signalFailCount > 3)
						{
							// 超出重试次数
							sendCode = 130;
						}
					}
				}
				else
				{
					sendOnSignalPool = false;
				}
			}
		}

		byte[] responseBody = null;
		if (sendCode == 0)
		{

			HttpParams params = new BasicHttpParams();
			int soTimeout = -1;
			if (reqMsg.getRetryCount() >= 0)
				soTimeout = reqMsg.getRetryCount();
			else
				// 默认超时时间20秒
				soTimeout = 20000;
			params.setParameter("http.connection.timeout", 20000);
			params.setParameter("http.socket.timeout", soTimeout);
			params.setIntParameter("http.socket.buffer-size", 2048);

			if (sendTimes == 1)
			{
				sendCode = encodeRequest(reqMsg, sendBuffer);
			}
			else if (sendTimes != 2)
			{
				sendCode = 100;
			}
			if (sendCode == 0)
			{
				int tryCount = -1;
				HttpResponse response = null;
				do
				{
					HttpGet httpGet = null;
					if (sendTimes == 2)
					{
						// 发送GET请求
						try
						{
							httpGet = new HttpGet(reqUrl);
							url = new URL(reqUrl);
							httpGet.setParams(params);
							// 获取Cookie
							CookieStore cookieStore = reqMsg.getCookieStore();
							if (cookieStore != null && cookieStore.getCookies().size() > 0)
							{
								List<Cookie> cookieList = cookieStore.getCookies();
								CookieSpec cookieSpec = httpClient.getCookieSpecs()
										.getCookieSpec(CookiePolicy.BEST_MATCH);
								List<Header> reqCookieList = cookieSpec.formatCookies(cookieList);
								int cookieCount = reqCookieList.size();
								for (int i = 0; i < cookieCount; i++)
								{
									httpGet.addHeader(reqCookieList.get(i));
								}
							}
							List<Header> headers = reqMsg.getHeaders();
							if (headers != null && headers.size() > 0)
							{
								final int size = headers.size();
								for (int i = 0; i < size; i++)
								{
									httpGet.addHeader(headers.get(i));
								}
							}
						}
						catch (Exception ex)
						{
							if (LogHelper.isDebugEnabled())
								LogHelper.log(TAG, Log.VERBOSE, "make req fail,exception is:",
										ex);
							sendCode = 120;
							if (httpGet != null)
							{
								httpGet.abort();
							}
							break;
						}
					}
					if (tryCount == 0)
					{
						HttpHost proxy = new HttpHost(url.getHost(), url.getPort());
						params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					}
					if (LogHelper.isDebugEnabled())
						LogHelper.log(TAG, Log.VERBOSE, "begin send pb.pb.msg,clientCmd is:"
								+ reqMsg.getCmdName() + ",sessionId is:" + reqMsg.getChannel()
								+ ",deviceId is:" + deviceId + ",mComeFrom is:" + comeFrom
								+ ",soTimeout is:" + reqMsg.getRetryCount() + ",retrySendTime is:"
								+ reqMsg.getRetrySendTimes() + ",reqUrl is:" + reqUrl);
					try
					{
						response = httpClient.execute(httpGet);
					}
					catch (Exception ex)
					{
						if (LogHelper.isDebugEnabled())
							LogHelper.log(TAG, Log.VERBOSE, "execute req fail,exception is:" + ex,
									ex);
						if (ex instanceof ClientProtocolException)
						{
							sendCode = 100;
							if (httpGet != null)
								httpGet.abort();
							break;
						}
						else
						{
							if (tryCount == -1 && sendOnSignalPool)
							{
								signalFailCount++;
							}
							if (LogHelper.isDebugEnabled())
								LogHelper.log(TAG, Log.VERBOSE, new StringBuilder(
										"send failed,tryCount is:").append(tryCount).append(
										",sendOnSignalPool is:").append(sendOnSignalPool).append(
										",mFailCountOnSignalPool is:").append(signalFailCount)
										.toString());
							sendCode = 130;
							if (httpGet != null)
								httpGet.abort();
							continue;
						}
					}
					finally
					{
						++tryCount;
					}
					// 检查返回结果
					int httpReturnCode = response.getStatusLine().getStatusCode();
					if (LogHelper.isDebugEnabled())
						LogHelper.log(TAG, Log.VERBOSE, new StringBuilder(
								"httpReturnCode is:").append(httpReturnCode).append(
								",current thread name is:").append(
								Thread.currentThread().getName()).toString());
					if (httpReturnCode == HttpStatus.SC_OK
							|| httpReturnCode == HttpStatus.SC_PARTIAL_CONTENT)
					{
						try
						{
							response.getAllHeaders();
							HttpEntity entity = response.getEntity();
							entity.getContentLength();
							EntityUtils.getContentCharSet(entity);
							InputStream inputStream = entity.getContent();
							byte[] tmpBuf = new byte[2048];
							int readedBytes = -1;
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							while ((readedBytes = inputStream.read(tmpBuf)) != -1)
							{
								baos.write(tmpBuf, 0, readedBytes);
							}
							responseBody = baos.toByteArray();
							sendCode = 0;
							signalFailCount = 0;
							if (LogHelper.isDebugEnabled())
								LogHelper.log(TAG, Log.VERBOSE,
										"send success,mFailCountOnSignalPool is:"
												+ signalFailCount);
							break;
						}
						catch (Exception ex)
						{
							if (LogHelper.isDebugEnabled())
								LogHelper.log(TAG, Log.VERBOSE,
										"read data fail,exception is:", ex);
							sendCode = 230;
						}
						finally
						{
							if (httpGet != null)
								httpGet.abort();
						}
					}
					else
					{
						if (httpReturnCode >= 100 && httpReturnCode < 200)
						{
							sendCode = 150;
						}
						else if (httpReturnCode >= 200 && httpReturnCode < 300)
						{
							sendCode = 150;
						}
						else if (httpReturnCode >= 300 && httpReturnCode < 400)
						{
							sendCode = 151;
						}
						else if (httpReturnCode >= 400 && httpReturnCode < 500)
						{
							sendCode = 152;
						}
						else if (httpReturnCode >= 500)
						{
							sendCode = 153;
						}
						if (httpGet != null)
							httpGet.abort();
					}
					if (sendCode != 0 && tryCount < reqMsg.getRetrySendTimes())
					{
						// 重试
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException ex)
						{

						}
					}
				}
				while (sendCode != 0 && tryCount < reqMsg.getRetrySendTimes());
			}
		}

		if (LogHelper.isDebugEnabled())
			LogHelper.log(TAG, Log.VERBOSE, "receive pb.pb.msg,clientCmd is:"
					+ sendResult.getCmdName() + ",sessionId is:" + reqMsg.getChannel()
					+ ",sendCode is:" + sendCode + ",reqUrl is:" + reqUrl);

		if (sendCode == 0)
		{
			try
			{
				if (sendTimes == 1)
				{
					decodeResponse(reqMsg, sendResult, responseBody);
				}
				else if (sendTimes == 2)
				{
					parseBody(reqMsg, sendResult, responseBody);
				}
				int retCode = sendResult.getResultCode();
				String serverCmd = sendResult.getCmdName();
				if (serverCmd != null)
				{
					if (serverCmd.equals(loginCmd))
					{
						if (retCode == 0)
						{
							TimedLabel loginRsp = TimedLabel.parseFrom(sendResult.getData());
							onReply(loginRsp.getLabel());
							account.setUserId(loginRsp.getTime());
							syncSessionId(loginRsp.getLabel());
							if (LogHelper.isDebugEnabled())
								LogHelper.log(TAG, Log.VERBOSE, "serverCmd is:" + serverCmd
										+ ",mSessionId is:" + account.getSessionId()
										+ ",userId is:" + loginRsp.getTime());
						}
					}
					else if (serverCmd.equals(registerCmd))
					{
						// 注册

					}
					else if (serverCmd.equals(phoneLoginCmd))
					{
						// 手机登录
						if (retCode == 0)
						{
							NumberLabel loginRsp = NumberLabel.parseFrom(sendResult.getData());
							onReply(loginRsp.getLabel());
							account.setUserId(loginRsp.getNumber());
							syncSessionId(loginRsp.getLabel());
							if (LogHelper.isDebugEnabled())
								LogHelper.log(TAG, Log.VERBOSE, "serverCmd is:" + serverCmd
										+ ",mSessionId is:" + account.getSessionId()
										+ ",userId is:" + account.getUserId());
						}
					}
					else if (serverCmd.equals(autoLoginCmd))
					{
						// 自动登录
						if (retCode == 0)
						{
							NumberLabel loginRsp = NumberLabel.parseFrom(sendResult.getData());
							onReply(loginRsp.getLabel());
							account.setUserId(loginRsp.getNumber());
							// 同步会话Id
							syncSessionId(loginRsp.getLabel());
							if (LogHelper.isDebugEnabled())
								LogHelper.log(TAG, Log.VERBOSE, "serverCmd is:" + serverCmd
										+ ",mSessionId is:" + account.getSessionId()
										+ ",userId is:" + account.getUserId());
						}
					}
					else if (serverCmd.equals(keepAliveCmd))
					{
						// 注销
						if (LogHelper.isDebugEnabled())
							LogHelper.log(TAG, Log.VERBOSE, "serverCmd is:" + serverCmd
									+ ",mSessionId is:" + reqMsg.getChannel() + ",userId is:"
									+ reqMsg.getStartTime());

					}
				}
				if (notify)
					MessageDispatcher.getInstance().enqueue(reqMsg, sendResult);
			}
			catch (Exception ex)
			{
				if (LogHelper.isDebugEnabled())
					LogHelper.log(TAG, Log.VERBOSE, "handle result fail,exception is:", ex);
				sendCode = 350;
				sendResult.setResultCode(sendCode);
				if (notify)
					MessageDispatcher.getInstance().enqueue(reqMsg, sendResult);
			}
		}
		else
		{
			sendResult.setResultCode(sendCode);
			if (notify)
				MessageDispatcher.getInstance().enqueue(reqMsg, sendResult);
		}
		if (LogHelper.isDebugEnabled())
			LogHelper.log(TAG, Log.VERBOSE, new StringBuilder("cmd is:")
					.append(sendResult.getCmdName()).append(",errorCode is:")
					.append(sendResult.getResultCode()).toString());

		return sendResult;
	}

	private ServerResponse sendPost(SendBuffer sendBuffer, ServerRequest reqMsg,
			ConnectivityManager connManager, boolean notify)
	{
		// 1: 加密的protobuf请求，2: 普通http请求
		int sendTimes = reqMsg.getSendTimes();
		ServerResponse sendResult;
		if (sendTimes == 2)
		{
			sendResult = sendGet(sendBuffer, reqMsg, connManager, notify, sendTimes);
		}

		// POST请求
		else
		{
			sendResult = new ServerResponse();
			sendResult.setCmdName(reqMsg.getCmdName());

			// 请求url
			String reqUrl = toUrl(reqMsg.getHost());
			URL url;
			int sendCode = 0;
			try
			{
				url = new URL(reqUrl);
			}
			catch (MalformedURLException me)
			{
				url = null;
				sendCode = 100;
			}

			String svrCmd = reqMsg.getCmdName();

			boolean sendOnSignalPool = false;

			if (configEnabled)
			{
				SendConfig sendConfig = sendConfigMap.get(svrCmd);
				if (sendConfig != null)
				{
					SparseArray<SendResult> innerResultMap = resultCountMap.get(svrCmd);
					if (innerResultMap != null)
					{
						int mapSize = innerResultMap.size();
						long currentTime = System.currentTimeMillis();
						ArrayList<Integer> delIndexList = new ArrayList<Integer>();
						if (LogHelper.isDebugEnabled())
							LogHelper.log(TAG, Log.VERBOSE, new StringBuilder(
									"sendConfig is:").append(sendConfig).append(
									",innerResultMap is:").append(innerResultMap).toString());
						for (int index = 0; index < mapSize; index++)
						{
							SendResult sendResult2 = innerResultMap.valueAt(index);
							if ((currentTime - sendResult2.getFirstSendTime() > sendConfig
									.getPeriod()))
							{
								delIndexList.add(index);
							}
						}
						if (LogHelper.isDebugEnabled())
							LogHelper.log(TAG, Log.VERBOSE, "delIndexList is:" + delIndexList);
						int delSize = delIndexList.size();
						for (int i = 0; i < delSize; i++)
						{
							innerResultMap.removeAt(delIndexList.get(i));
						}
						if (LogHelper.isDebugEnabled())
							LogHelper.log(TAG, Log.VERBOSE, "innerResultMap is:"
									+ innerResultMap);
						mapSize = innerResultMap.size();
						long intervalFromFirstSendToNow = 0;
						long configPeriod = 0;
						int realSendCount = 0;
						int configSendCount = 0;
						for (int i = 0; i < mapSize; i++)
						{
							SendResult effectiveSendResult = innerResultMap.valueAt(i);
							intervalFromFirstSendToNow = currentTime
									- effectiveSendResult.getFirstSendTime();
							configPeriod = sendConfig.getPeriod();
							realSendCount = effectiveSendResult.getRealSendCountInPeriod();
							configSendCount = sendConfig.getMaxSendCountInPeriod();

							if ((realSendCount >= configSendCount && intervalFromFirstSendToNow <= configPeriod))
							{
								if (LogHelper.isDebugEnabled())
									LogHelper
											.log(TAG,
													Log.VERBOSE,
													"send count exceed max config count in specified period,svrCmd is:"
															+ svrCmd + ",innerResultMap is:"
															+ innerResultMap + ",configPeriod is:"
															+ configPeriod
															+ ",intervalFromFirstSendToNow is:"
															+ intervalFromFirstSendToNow
															+ ",realSendCount is:" + realSendCount
															+ ",configSendCount is:"
															+ configSendCount);
								sendCode = effectiveSendResult.getErrorCode();
								break;
							}
						}
					}
				}
				if (sendCode == 0)
				{
					boolean connected = NetworkUtil.isNetworkAvailable(context);
					if (connected && signalStrength != null)
					{
						// 检查信号强度
						if (SignalUtil.isSignalModerate(signalStrength))
						{
							sendOnSignalPool = false;
						}
						else
						{
							if (LogHelper.isDebugEnabled())
								LogHelper.log(TAG, Log.VERBOSE, new StringBuilder(
										"signal level is:").append(signalStrength).append(
										" ,mFailCountOnSignalPool is:").append(signalFailCount)
										.append(",MAX_RETRY_COUNT_ON_SIGNAL_POOL is:").append(
												3)
										.toString());
							sendOnSignalPool = true;
							if (signalFailCount > 3)
							{
								// 超出重试次数
								sendCode = 130;
							}
						}
					}
					else
					{
						sendOnSignalPool = false;
					}
				}
			}
			byte[] responseBody = null;
			if (sendCode == 0)
			{

				HttpParams params = new BasicHttpParams();
				int soTimeout = -1;
				if (reqMsg.getRetryCount() >= 0)
					soTimeout = reqMsg.getRetryCount();
				else
					// 默认超时时间20秒
					soTimeout = 20000;
				params.setParameter("http.connection.timeout", 20000);
				params.setParameter("http.socket.timeout", soTimeout);
				params.setIntParameter("http.socket.buffer-size", 2048);

				if (sendTimes == 1)
				{
					sendCode = encodeRequest(reqMsg, sendBuffer);
				}
				else if (sendTimes != 2)
				{
					sendCode = 100;
				}

				if (sendCode == 0)
				{
					int tryCount = -1;
					HttpResponse response = null;
					do
					{
						HttpPost httpPost = null;
						if (sendTimes == 1)
						{
							// 发送POST请求
							try
							{
								httpPost = new HttpPost(reqUrl);
								url = new URL(reqUrl);
								httpPost.setParams(params);
								CookieStore cookieStore = reqMsg.getCookieStore();
								if (cookieStore != null && cookieStore.getCookies().size() > 0)
								{
									List<Cookie> cookieList = cookieStore.getCookies();
									CookieSpec cookieSpec = httpClient.getCookieSpecs()
											.getCookieSpec(CookiePolicy.BEST_MATCH);
									List<Header> reqCookieList = cookieSpec
											.formatCookies(cookieList);
									int cookieCount = reqCookieList.size();
									for (int i = 0; i < cookieCount; i++)
									{
										httpPost.addHeader(reqCookieList.get(i));
									}
								}
								List<Header> headers = reqMsg.getHeaders();
								if (headers != null && headers.size() > 0)
								{
									final int size = headers.size();
									for (int i = 0; i < size; i++)
									{
										httpPost.addHeader(headers.get(i));
									}
								}
								httpPost.addHeader("Content-type", "application/octet-stream");
								byte[] dst = new byte[sendBuffer.length];
								System.arraycopy(sendBuffer.data, 0, dst, 0, sendBuffer.length);
								httpPost.setEntity(new ByteArrayEntity(dst));
							}
							catch (Exception ex)
							{
								if (LogHelper.isDebugEnabled())
									LogHelper.log(TAG, Log.VERBOSE, "make req fail,exception is:",
											ex);
								sendCode = 120;
								if (httpPost != null)
								{
									httpPost.abort();
								}
								break;
							}
						}
						else if (sendTimes == 2)
						{
							// 发送不带请求体的POST请求
							try
							{
								httpPost = new HttpPost(reqUrl);
								url = new URL(reqUrl);
								httpPost.setParams(params);
								// 放入请求Cookie
								CookieStore cookieStore = reqMsg.getCookieStore();
								if (cookieStore != null && cookieStore.getCookies().size() > 0)
								{
									List<Cookie> cookieList = cookieStore.getCookies();
									CookieSpec cookieSpec = httpClient.getCookieSpecs()
											.getCookieSpec(CookiePolicy.BEST_MATCH);
									List<Header> reqCookieList = cookieSpec
											.formatCookies(cookieList);
									int cookieCount = reqCookieList.size();
									for (int i = 0; i < cookieCount; i++)
									{
										httpPost.addHeader(reqCookieList.get(i));
									}
								}
								List<Header> headers = reqMsg.getHeaders();
								if (headers != null && headers.size() > 0)
								{
									final int size = headers.size();
									for (int i = 0; i < size; i++)
									{
										httpPost.addHeader(headers.get(i));
									}
								}
							}
							catch (Exception ex)
							{
								if (LogHelper.isDebugEnabled())
									LogHelper.log(TAG, Log.VERBOSE, "make req fail,exception is:",
											ex);
								sendCode = 120;
								if (httpPost != null)
								{
									httpPost.abort();
								}
								break;
							}
						}
						if (tryCount == 0)
						{
							HttpHost proxy = new HttpHost(url.getHost(), url.getPort());
							params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
						}
						if (LogHelper.isDebugEnabled())
							LogHelper.log(TAG, Log.VERBOSE, "begin send pb.pb.msg,clientCmd is:"
									+ reqMsg.getCmdName() + ",sessionId is:" + reqMsg.getChannel()
									+ ",deviceId is:" + deviceId + ",mComeFrom is:" + comeFrom
									+ ",soTimeout is:" + reqMsg.getRetryCount()
									+ ",retrySendTime is:" + reqMsg.getRetrySendTimes()
									+ ",reqUrl is:" + reqUrl);
						try
						{
							response = httpClient.execute(httpPost);
						}
						catch (Exception ex)
						{
							if (LogHelper.isDebugEnabled())
								LogHelper.log(TAG, Log.VERBOSE,
										"execute req fail,exception is:" + ex, ex);
							if (ex instanceof ClientProtocolException)
							{
								sendCode = 100;
								if (httpPost != null)
									httpPost.abort();
								break;
							}
							else
							{
								if (tryCount == -1 && sendOnSignalPool)
								{
									signalFailCount++;
								}
								if (LogHelper.isDebugEnabled())
									LogHelper.log(TAG, Log.VERBOSE, new StringBuilder(
											"send failed,tryCount is:").append(tryCount).append(
											",sendOnSignalPool is:").append(sendOnSignalPool)
											.append(",mFailCountOnSignalPool is:").append(
													signalFailCount).toString());
								sendCode = 130;
								if (httpPost != null)
									httpPost.abort();
								continue;
							}
						}
						finally
						{
							++tryCount;
						}
						// 检查返回结果
						int httpReturnCode = response.getStatusLine().getStatusCode();
						if (LogHelper.isDebugEnabled())
							LogHelper.log(TAG, Log.VERBOSE, new StringBuilder(
									"httpReturnCode is:").append(httpReturnCode).append(
									",current thread name is:").append(
									Thread.currentThread().getName()).toString());
						if (httpReturnCode == HttpStatus.SC_OK
								|| httpReturnCode == HttpStatus.SC_PARTIAL_CONTENT)
						{
							try
							{
								response.getAllHeaders();
								HttpEntity entity = response.getEntity();
								entity.getContentLength();
								EntityUtils.getContentCharSet(entity);
								InputStream inputStream = entity.getContent();
								byte[] tmpBuf = new byte[2048];
								int readedBytes = -1;
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								while ((readedBytes = inputStream.read(tmpBuf)) != -1)
								{
									baos.write(tmpBuf, 0, readedBytes);
								}
								responseBody = baos.toByteArray();
								sendCode = 0;
								signalFailCount = 0;
								if (LogHelper.isDebugEnabled())
									LogHelper.log(TAG, Log.VERBOSE,
											"send success,mFailCountOnSignalPool is:"
													+ signalFailCount);
								break;
							}
							catch (Exception ex)
							{
								if (LogHelper.isDebugEnabled())
									LogHelper.log(TAG, Log.VERBOSE,
											"read data fail,exception is:", ex);
								sendCode = 230;
							}
							finally
							{
								if (httpPost != null)
									httpPost.abort();
							}
						}
						else
						{
							if (httpReturnCode >= 100 && httpReturnCode < 200)
							{
								sendCode = 150;
							}
							else if (httpReturnCode >= 200 && httpReturnCode < 300)
							{
								sendCode = 150;
							}
							else if (httpReturnCode >= 300 && httpReturnCode < 400)
							{
								sendCode = 151;
							}
							else if (httpReturnCode >= 400 && httpReturnCode < 500)
							{
								sendCode = 152;
							}
							else if (httpReturnCode >= 500)
							{
								sendCode = 153;
							}
							if (httpPost != null)
								httpPost.abort();
						}
						if (sendCode != 0 && tryCount < reqMsg.getRetrySendTimes())
						{
							// 重试
							try
							{
								Thread.sleep(1000);
							}
							catch (InterruptedException ex)
							{

							}
						}
					}
					while (sendCode != 0 && tryCount < reqMsg.getRetrySendTimes());
				}
			}

			if (LogHelper.isDebugEnabled())
				LogHelper.log(TAG, Log.VERBOSE, "receive pb.pb.msg,clientCmd is:"
						+ sendResult.getCmdName() + ",sessionId is:" + reqMsg.getChannel()
						+ ",sendCode is:" + sendCode + ",reqUrl is:" + reqUrl);

			if (sendCode == 0)
			{
				try
				{
					if (sendTimes == 1)
					{
						decodeResponse(reqMsg, sendResult, responseBody);
					}

					else if (sendTimes == 2)
					{
						parseBody(reqMsg, sendResult, responseBody);
					}

					int retCode = sendResult.getResultCode();
					String serverCmd = sendResult.getCmdName();
					if (serverCmd != null)
					{
						if (serverCmd.equals(loginCmd))
						{
							if (retCode == 0)
							{

								TimedLabel loginRsp = TimedLabel.parseFrom(sendResult.getData());
								onReply(loginRsp.getLabel());
								account.setUserId(loginRsp.getTime());
								syncSessionId(loginRsp.getLabel());
								if (LogHelper.isDebugEnabled())
									LogHelper.log(TAG, Log.VERBOSE, "serverCmd is:" + serverCmd
											+ ",mSessionId is:" + account.getSessionId()
											+ ",userId is:" + loginRsp.getTime());
							}
						}
						else if (serverCmd.equals(registerCmd))
						{
							// 注册

						}
						else if (serverCmd.equals(phoneLoginCmd))
						{
							// 手机登录
							if (retCode == 0)
							{
								NumberLabel loginRsp = NumberLabel.parseFrom(sendResult.getData());
								onReply(loginRsp.getLabel());
								account.setUserId(loginRsp.getNumber());
								syncSessionId(loginRsp.getLabel());
								if (LogHelper.isDebugEnabled())
									LogHelper.log(TAG, Log.VERBOSE, "serverCmd is:" + serverCmd
											+ ",mSessionId is:" + account.getSessionId()
											+ ",userId is:" + account.getUserId());
							}
						}
						else if (serverCmd.equals(autoLoginCmd))
						{
							// 自动登录
							if (retCode == 0)
							{

								NumberLabel autoLoginRsp = NumberLabel
										.parseFrom(sendResult.getData());
								onReply(autoLoginRsp.getLabel());
								account.setUserId(autoLoginRsp.getNumber());
								// 同步会话Id
								syncSessionId(autoLoginRsp.getLabel());
								if (LogHelper.isDebugEnabled())
									LogHelper.log(TAG, Log.VERBOSE, "serverCmd is:" + serverCmd
											+ ",mSessionId is:" + account.getSessionId()
											+ ",userId is:" + account.getUserId());
							}
						}
						else if (serverCmd.equals(keepAliveCmd))
						{
							// 注销
							if (LogHelper.isDebugEnabled())
								LogHelper.log(TAG, Log.VERBOSE, "serverCmd is:" + serverCmd
										+ ",mSessionId is:" + reqMsg.getChannel() + ",userId is:"
										+ reqMsg.getStartTime());
						}
					}
					if (notify)
						MessageDispatcher.getInstance().enqueue(reqMsg, sendResult);
				}
				catch (Exception ex)
				{
					if (LogHelper.isDebugEnabled())
						LogHelper.log(TAG, Log.VERBOSE, "handle result fail,exception is:", ex);
					sendCode = 350;
					sendResult.setResultCode(sendCode);
					if (notify)
						MessageDispatcher.getInstance().enqueue(reqMsg, sendResult);
				}
			}
			else
			{
				sendResult.setResultCode(sendCode);
				if (notify)
					MessageDispatcher.getInstance().enqueue(reqMsg, sendResult);
			}
			if (LogHelper.isDebugEnabled())
				LogHelper.log(TAG, Log.VERBOSE, new StringBuilder("cmd is:").append(
						sendResult.getCmdName()).append(",errorCode is:").append(
						sendResult.getResultCode()).toString());

		}
		return sendResult;
	}

	private int encodeRequest(ServerRequest reqMsg, SendBuffer sendBuffer)
	{
		int result = 0;
		String cmdName = reqMsg.getCmdName();
		LargeRecord reqRecord = new LargeRecord();
		reqRecord.setLevel(reqMsg.getCmdCode());
		if (reqMsg.getBody() != null)
		{
			reqRecord.setPayload(ByteStringMicro.copyFrom(reqMsg.getBody()));
		}
		if (reqMsg.getStartTime() >= 0)
		{
			reqRecord.setStamp(reqMsg.getStartTime());
		}
		if (reqMsg.getPath() != null)
		{
			reqRecord.setName(reqMsg.getPath());
		}
		if (reqMsg.getChannel() != null)
		{
			reqRecord.setNote(reqMsg.getChannel());
		}
		if (deviceId != null)
		{
			reqRecord.setTitle(deviceId);
		}
		reqRecord.setCode(comeFrom);
		reqRecord.setRank(appId);

		byte[] bytes = reqRecord.toByteArray();

		// 如果发送安全通道请求
		if (cmdName != null && cmdName.equals("CreateChannel"))
		{
			sendBuffer.length = bytes.length;
			if (sendBuffer.length > sendBuffer.data.length)
			{
				sendBuffer.data = new byte[sendBuffer.length];
			}
			System.arraycopy(bytes, 0, sendBuffer.data, 0, bytes.length);
		}
		else
		{
			try
			{
				int lastPkgLen = (bytes.length % 8 != 0 ? (8 - bytes.length % 8) : 0);
				// 8字节填充
				int pkgLen = bytes.length + lastPkgLen;
				if (pkgLen > sendBuffer.data.length)
				{
					sendBuffer.data = new byte[pkgLen];
				}
				System.arraycopy(bytes, 0, sendBuffer.data, 0, bytes.length);
				for (int i = bytes.length; i < pkgLen; i++)
				{
					sendBuffer.data[i] = 0;
				}
				if (LogHelper.isDebugEnabled())
				{
					byte[] srcBytes = new byte[pkgLen];
					System.arraycopy(sendBuffer.data, 0, srcBytes, 0, pkgLen);
					LogHelper.log(TAG, Log.VERBOSE, "beforeEncryptBytes is:"
							+ new String(HexUtils.encodeHex(srcBytes)));
				}
				bytes = DesUtils.encrypt(sendBuffer.data, 0, pkgLen, desKey);

				if (LogHelper.isDebugEnabled())
				{
					LogHelper.log(TAG, Log.VERBOSE, "encryptedBytes is:"
							+ new String(HexUtils.encodeHex(bytes)));
				}
				if (LogHelper.isDebugEnabled())
					LogHelper.log(TAG, Log.VERBOSE, "uuid bcd is:"
							+ new String(HexUtils.encodeHex(uuidBcd)));
				sendBuffer.length = bytes.length + 34;
				if (sendBuffer.length > sendBuffer.data.length)
				{
					sendBuffer.data = new byte[sendBuffer.length];
				}

				// 拷贝uuid
				for (int i = 0; i < uuidBcd.length; i++)
				{
					sendBuffer.data[i] = uuidBcd[i];
				}
				sendBuffer.data[uuidBcd.length] = 0;
				// 包尾补零个数
				sendBuffer.data[uuidBcd.length + 1] = (byte) (lastPkgLen & 0x7);

				// 拷贝加密数据
				System.arraycopy(bytes, 0, sendBuffer.data, uuidBcd.length + 2, bytes.length);
			}
			catch (Exception ex)
			{
				if (LogHelper.isDebugEnabled())
					LogHelper.log(TAG, Log.VERBOSE, "encrypt req data fail,exception is:", ex);
				result = 120;
			}
		}
		return result;
	}

	/**
	 * 解析http返回数据
	 */
	private void decodeResponse(ServerRequest reqMsg, ServerResponse response, byte[] responseBody)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException
	{
		String cmdName = reqMsg.getCmdName();
		MixedRecord mixedMsg;

		// 如果是安全通道命令
		if (cmdName != null && cmdName.equals("CreateChannel"))
		{
			// 直接通过proto解析
			mixedMsg = MixedRecord.parseFrom(responseBody);
		}
		else
		{
			int lastPkgLen = responseBody[0];
			if (LogHelper.isDebugEnabled())
				LogHelper.log(TAG, Log.VERBOSE, "before decrypt bytes is:"
						+ new String(HexUtils.encodeHex(responseBody)));
			byte[] decryptResult = DesUtils.decrypt(responseBody, 1, responseBody.length - 1,
					desKey);
			if (LogHelper.isDebugEnabled())
				LogHelper.log(TAG, Log.VERBOSE, "decryptedBytes is:"
						+ new String(HexUtils.encodeHex(decryptResult)));
			mixedMsg = new MixedRecord();
			mixedMsg.mergeFrom(decryptResult, 0, decryptResult.length - lastPkgLen);

		}
		byte[] data = null;
		if (mixedMsg.hasPayload())
		{
			data = mixedMsg.getPayload().toByteArray();
		}
		response.setResultCode(mixedMsg.getRank());
		response.setErrorMsg(mixedMsg.getLabel());
		response.setData(data);
	}

	private void parseBody(ServerRequest reqMsg, ServerResponse response, byte[] responseBody)
			throws UnsupportedEncodingException, JSONException
	{
		int errorCode = 0;
		if (reqMsg.getResultCallback() != null)
		{
			reqMsg.getResultCallback().onResponse(reqMsg, response, responseBody);
		}
		else
		{
			if (reqMsg.isEnabled())
			{
				String content = new String(responseBody, "utf-8");
				JSONObject json = new JSONObject(content);
				String status = json.optString("status", null);
				if (status != null && status.equals("1"))
				{
					if (json.has("data"))
					{
						response.setData(json.get("data").toString().getBytes("utf-8"));
					}
				}
				else
				{
					errorCode = 260;
				}
				response.setResultCode(errorCode);
				response.setErrorMsg(json.optString("pbmsg/pb/msg", null));
			}
			else
			{
				response.setData(responseBody);
				response.setResultCode(0);
			}
		}
	}

	public void clearSessionId()
	{
		if (account != null)
		{
			account.setSessionId(null);
		}
	}

	private void syncSessionId(String sessionId)
	{
		synchronized (pendingQueue)
		{
			account.setSessionId(sessionId);
			int size = pendingQueue.size();
			for (int i = 0; i < size; i++)
			{
				ServerRequest reqMsg = pendingQueue.get(i);
				reqMsg.setChannel(sessionId);
			}
		}
	}

	/**
	 * 创建安全通道
	 */
	public ServerRequest createSecurityChannel() throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		ServerRequest reqMsg = new ServerRequest();

		reqMsg.setCmdName("CreateChannel");
		reqMsg.setHost(channelUrl);
		// 生成desKey并转为十六进制字节数组
		byte[] desKeyBytes = generateDesKey();

		UUID uuid = loadOrCreateUuid();
		if (LogHelper.isDebugEnabled())
			LogHelper.log(TAG, Log.VERBOSE, "security channel uuid is:" + uuid);

		fillUuidBcd(uuid);

		// 构造RSA内容
		byte[] desKeyPkg = padRsaBlock(uuidBcd, desKeyBytes);

		byte[] encryptData = RsaUtils.encrypt(desKeyPkg, RsaUtils.buildPublicKey(
				rsaModulus, rsaExponent, 16));
		if (LogHelper.isDebugEnabled())
		{
			LogHelper.log(TAG, Log.VERBOSE, "encryptData is:"
					+ new String(HexUtils.encodeHex(encryptData)));
		}

		BytesMessage bytesMessage = new BytesMessage();
		bytesMessage.setData(ByteStringMicro.copyFrom(encryptData));

		reqMsg.setBody(bytesMessage.toByteArray());
		return reqMsg;
	}

	private byte[] generateDesKey()
	{
		Random random = new SecureRandom();
		for (int i = 0; i < desKey.length; i++)
		{
			desKey[i] = (byte) (random.nextInt() & 0xFF);
		}

		char[] cs = HexUtils.encodeHex(desKey);
		byte[] BCD_DES_KEY = new byte[cs.length];
		for (int i = 0; i < cs.length; i++)
		{
			BCD_DES_KEY[i] = (byte) cs[i];
		}
		return BCD_DES_KEY;
	}

	private void saveDesKey()
	{
		SharedPreferences preferences = context.getSharedPreferences("sec_channel_pref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("hex_des_key", new String(HexUtils.encodeHex(desKey)));
		editor.commit();
	}

	private UUID loadOrCreateUuid()
	{
		UUID uuid;
		SharedPreferences preferences = context.getSharedPreferences("sec_channel_pref",
				Context.MODE_PRIVATE);
		String uuidStr = preferences.getString("device_uuid", "");

		if (uuidStr != null && uuidStr.length() > 0)
		{
			uuid = UUID.fromString(uuidStr);
		}
		else
		{
			uuid = UUID.randomUUID();

			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("device_uuid", uuid.toString());
			editor.commit();
		}
		return uuid;
	}

	private void fillUuidBcd(UUID uuid)
	{
		byte[] contents = new byte[16];

		HexUtils.writeLongBigEndian(contents, 0, uuid.getMostSignificantBits());
		HexUtils.writeLongBigEndian(contents, 8, uuid.getLeastSignificantBits());
		char[] cs = HexUtils.encodeHex(contents);

		for (int i = 0; i < cs.length; i++)
		{
			uuidBcd[i] = (byte) cs[i];
		}
	}

	private byte[] padRsaBlock(byte[] uuid, byte[] desKey)
	{
		byte[] rsaBlock = new byte[128];
		rsaBlock[0] = 0;
		for (int i = 0; i < uuid.length; i++)
		{
			rsaBlock[i + 1] = uuid[i];
		}
		rsaBlock[uuid.length + 1] = 0;
		for (int i = 0; i < desKey.length; i++)
		{
			rsaBlock[uuid.length + 2 + i] = desKey[i];
		}
		int paddingSize = rsaBlock.length - 2 - uuid.length - desKey.length;
		for (int i = 1; i <= paddingSize; i++)
		{
			rsaBlock[rsaBlock.length - paddingSize + i - 1] = 0;
		}
		return rsaBlock;
	}

	public ServerRequest buildAutoLoginRequest()
	{
		if (account == null)
		{
			return null;
		}
		ServerRequest reqMsg = new ServerRequest();
		reqMsg.setCmdName(autoLoginCmd);
		reqMsg.setHost(moduleName);

		String phoneNum = account.getMobilePhoneNum();
		String md5Password = account.getAuthToken();
		reqMsg.putExtra("phoneNum", phoneNum);
		reqMsg.putExtra("md5Password", md5Password);

		TextAndTag loginReqInfo = new TextAndTag();
		loginReqInfo.setFirst(phoneNum);
		loginReqInfo.setSecond(md5Password);
		reqMsg.setBody(loginReqInfo.toByteArray());
		return reqMsg;
	}

	public void onReply(String reply)
	{

	}

}
