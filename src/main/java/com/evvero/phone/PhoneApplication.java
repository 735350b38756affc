package com.evvero.phone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evvero.download.TransportManager;
import com.evvero.log.FileLogger;
import com.evvero.log.LogHelper;
import com.evvero.net.channel.QtfApiManager;
import com.evvero.net.channel.SendManager;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ResultHandler;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.phone.activity.LoginActivity;
import com.evvero.phone.ctoc.handler.CenterMsgHandler;
import com.evvero.phone.ctoc.handler.CenterDeviceHandler;
import com.evvero.phone.ctoc.handler.CenterMsgProcessor;
import com.evvero.phone.ctoc.handler.CenterMusicHandler;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.ClockResultHandler;
import com.evvero.phone.ctoc.handler.LiveRadioHandler;
import com.evvero.phone.ctoc.handler.LocationLogHandler;
import com.evvero.phone.ctoc.handler.PlayTrackResultHandler;
import com.evvero.phone.ctoc.handler.SpeechConfigHandler;
import com.evvero.phone.ctos.live.LiveProgramHandler;
import com.evvero.phone.ctos.push.PushRegistrar;
import com.evvero.phone.ctos.radio.AccountHandler;
import com.evvero.phone.ctos.radio.LocationHandler;
import com.evvero.phone.ctos.radio.MessageHandler;
import com.evvero.phone.ctos.radio.ProductPayHandler;
import com.evvero.phone.ctos.radio.RadioCmdHandler;
import com.evvero.phone.ctos.radio.RedPacketHandler;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.sync.CenterConnector;

/**
 * 应用程序对象. Holds the account runtime of the logged-in user and the selected center type, and
 * wires the server channel, the result dispatchers, the players and the loggers at start-up.
 */
public class PhoneApplication extends Application {
	private static final String TAG = "application";

	/**
	 * Address (host:port) of the app's server. Taken from the system property
	 * "evvero.server.host"; this machine when unset.
	 */
	public static final String SERVER_HOST_PROPERTY = "evvero.server.host";
	public static final String DEFAULT_SERVER_HOST = "127.0.0.1:10080";
	public static final String SERVER_RSA_MODULUS_PROPERTY = "evvero.server.rsa.modulus";
	public static final String SERVER_RSA_EXPONENT_PROPERTY = "evvero.server.rsa.exponent";

	private static PhoneApplication instance;

	/** 中控类型: 1 普通版, 2 3G版, 3 WIFI版; 0 未选择 */
	private static int centerVersionIndex = 0;

	/** Set once the bound center is checked on the home screen; cleared when the account stops. */
	public static boolean initialized = false;
	public static boolean centerConnected = false;

	public static int appId = 1;
	public static String versionName = "";
	public static String phoneVersionCode = "";
	/** Center program versions this phone works with, sent as the token of center requests. */
	public static String supportedCenterVers = "1.0";

	private Handler mainHandler;
	private Thread mainThread;
	private PhoneAccountRuntime accountRuntime;
	private AccountStorage accountStorage;
	private boolean newProcess = true;

	public PhoneApplication() {
		instance = this;
	}

	public static PhoneApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static String getServerHost() {
		return System.getProperty(SERVER_HOST_PROPERTY, DEFAULT_SERVER_HOST);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mainThread = Thread.currentThread();
		mainHandler = new Handler(Looper.getMainLooper());
		accountStorage = new AccountStorage(this);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName == null ? "" : info.versionName;
			phoneVersionCode = versionName;
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(TAG, 2, "read package info failed", e);
			}
		}

		FileLogger.init(this, true);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());

		// 服务端通道
		String host = getServerHost();
		SendManager sendManager = SendManager.getInstance();
		sendManager.init(this);
		sendManager.setConfig(appId, host, "Register", "ResetPassword", "Login", "AutoLogin", "Logout",
				"http://" + host + "/cgi-bin/app_login_proxy.cgi",
				new String[] { "GetSmsValCode", "Register", "ResetPassword", "Login", "AutoLogin", "CheckVersion",
						"base.GetAdPageConfig" }, 1);
		// The server's RSA public key (hex) from the settings; the code's own key when unset.
		String rsaModulus = System.getProperty(SERVER_RSA_MODULUS_PROPERTY);
		if (rsaModulus != null) {
			sendManager.setServerKey(rsaModulus, System.getProperty(SERVER_RSA_EXPONENT_PROPERTY));
		}
		sendManager.setDeviceId(Build.SERIAL);

		ServerResultDispatcher resultDispatcher = new ServerResultDispatcher();
		resultDispatcher.setContext(this);
		resultDispatcher.registerHandlers(new ResultHandler[] { new AccountHandler(), new LocationHandler(),
				new MessageHandler(), new ProductPayHandler(), new RadioCmdHandler(), new RedPacketHandler(),
				new LiveProgramHandler() });
		MessageDispatcher.getInstance().setResultManager(resultDispatcher);

		CenterResultDispatcher.getInstance().registerHandlers(new CenterMsgHandler[] { new CenterDeviceHandler(),
				new CenterMsgProcessor(), new CenterMusicHandler(), new ClockResultHandler(), new LiveRadioHandler(),
				new LocationLogHandler(), new PlayTrackResultHandler(), new SpeechConfigHandler() });
		CenterConnector.getInstance().setContext(this);

		QtfApiManager.getInstance().init(this);
		QtRadioPlayer.getInstance().init(this);
		PlaybackManager.getInstance().init(this);
		TransportManager.getInstance().init(this);
		PushRegistrar.getInstance().init(this);
	}

	public Handler getMainHandler() {
		return mainHandler;
	}

	public Thread getMainThread() {
		return mainThread;
	}

	public AccountStorage getAccountStorage() {
		return accountStorage;
	}

	public PhoneAccountRuntime getAccountRuntime() {
		return accountRuntime;
	}

	/**
	 * Makes acc the logged-in account: the runtime of a previous account is stopped and a new one
	 * opens the account's database and registers it with the dispatchers.
	 */
	public void setAccount(Account acc) {
		if (accountRuntime != null) {
			stopAccountRuntime();
		}
		if (acc != null) {
			PhoneAccountRuntime runtime = new PhoneAccountRuntime(acc);
			accountRuntime = runtime;
			runtime.onCreate(this);
		}
	}

	public void stopAccountRuntime() {
		PhoneAccountRuntime runtime = accountRuntime;
		accountRuntime = null;
		initialized = false;
		if (runtime != null) {
			runtime.reset();
		}
	}

	public void startLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * True on the first call in this process only: the home screen then connects to the center.
	 */
	public synchronized boolean consumeNewProcessFlag() {
		boolean ret = newProcess;
		newProcess = false;
		return ret;
	}

	public static int getCenterVersionIndex() {
		return centerVersionIndex;
	}

	public static void setCenterVersionIndex(int index) {
		centerVersionIndex = index;
	}

	/**
	 * Bluetooth framing (guess): the normal center (type 1) takes raw packets over SPP, the 3G
	 * center Base64 frames.
	 */
	public static boolean isReady() {
		return centerVersionIndex == 1;
	}

	public String getDeviceInfo() {
		return "package=" + getPackageName() + ",versionName=" + versionName + ",model=" + Build.MODEL
				+ ",sdk=" + Build.VERSION.SDK_INT + ",centerType=" + centerVersionIndex;
	}
}
