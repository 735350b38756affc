/*
 * Holds the runtime of one logged-in account. onCreate opens a per-user database, attaches this
 * object to the message, center, playback, push and network singletons, and restores the center
 * address from per-user preferences. reset clears those same references and closes the database.
 * The two must run as a pair with onCreate first, because reset unregisters a receiver and closes
 * a database that only onCreate sets up. State changes reach StateListeners through the main
 * handler, and each return to the foreground runs a chain of checks that may offer to sync
 * downloaded auto-change songs.
 */
package com.evvero.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.evvero.db.DatabaseCallback;
import com.evvero.db.DatabaseManager;
import com.evvero.db.EntityMapper;
import com.evvero.download.DownloadManager;
import com.evvero.log.LogHelper;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.phone.autochange.AutoChangeMusicDownloadManager;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctos.push.PushRegistrar;
import com.evvero.phone.entity.CategoryAssocRadioInfo;
import com.evvero.phone.entity.CategoryInfo;
import com.evvero.phone.entity.ChangeMusicFileInfo;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncMediaThread;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.sync.CenterConnector;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.upgrade.UpgradeThread;
import com.evvero.phone.util.ObserverRegistry;
import com.evvero.phone.util.ReminderTip;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.session.SessionRequest;
import com.evvero.session.UserSession;
import com.evvero.util.NetStatusBroadcastReceiver;
import com.evvero.util.NetworkStateManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhoneAccountRuntime extends
		SessionRequest
		implements
		ActivityLifecycleTracker.ForegroundListener,
		NetworkStateManager.NetworkStateListener {
	private Context context;
	private NetStatusBroadcastReceiver netStatusReceiver;
	private DatabaseManager database;
	/**
	 * These are the observers notified by setState; addListener keeps the list free of nulls and
	 * duplicates.
	 */
	private ArrayList<StateListener> listeners = new ArrayList<PhoneAccountRuntime.StateListener>();

	@Override
	public Account getSession() {
		return getAccount();
	}

	public PhoneAccountRuntime(Account acc) {
		super(acc);
	}

	public void onCreate(Context ctx) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("account", 2,
					"PhoneAccountRuntime.onCreate() is called,");
		}
		this.context = ctx;
		// The database is named after the user id and opened at version 3, the schema that
		// dbListener.onCreate builds and onUpgrade migrates to.
		database = new DatabaseManager(String.valueOf(session.getUserId()), 3,
				dbListener);
		database.open(context);
		MessageDispatcher.getInstance().getResultManager()
				.setSession(this);
		CenterResultDispatcher.getInstance().setReporter(this);
		CenterMsgDispatcher.getInstance().setConnection(this);
		CenterConnector.getInstance().setCenterDevice(this);
		long userId = session.getUserId();
		// The preferences file is named after the user id, so each account keeps its own center
		// address and list fetch time.
		SharedPreferences sp = context.getSharedPreferences(
				String.valueOf(userId), Context.MODE_PRIVATE);
		String centerAddr = sp.getString("center_addr", "");
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("account", 2,
					"onCreate(),centerAddr is:" + centerAddr);
		}
		// The stored value is a JSON object with ver and addr fields. Only ver 1.0 sets the
		// address; any other ver leaves the dispatcher's current address untouched, and a missing
		// ver reads as an empty string without failing. A parse error is only logged, and an empty
		// or missing value clears the address.
		if (centerAddr != null && centerAddr.trim().length() > 0) {
			try {
				JSONObject obj = new JSONObject(centerAddr);
				String ver = obj.optString("ver");
				if (ver.equals("1.0")) {
					String addr = obj.optString("addr");
					CenterMsgDispatcher.getInstance().setCenterAddress(addr);
				}
			} catch (Exception e) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("account", 2,
							"parse addr json str fail", e);
				}
			}

		} else {
			CenterMsgDispatcher.getInstance().setCenterAddress(null);
		}
		ActivityLifecycleTracker.getInstance().addListener(this);
		IntentFilter netStatusFilter = new IntentFilter();
		netStatusFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		netStatusReceiver = new NetStatusBroadcastReceiver();
		// This registration is the one reset undoes with unregisterReceiver.
		context.registerReceiver(netStatusReceiver, netStatusFilter);
		NetworkStateManager.getInstance().addListener(this);
		CenterConnector.getInstance().startHandler();
		AutoChangeMusicDownloadManager.getInstance().init(context, this);
		PlaybackManager.getInstance().setAccount(this);
		QtRadioPlayer.getInstance().setHost(this);
		PushRegistrar.getInstance().setAccountRuntime(this);
		ServerRequests.requestAgent(this.getAccount());
	}
	/**
	 * Schema callbacks for the per-user database: a new database gets the full version 3 tables
	 * from onCreate, while onUpgrade moves older files forward step by step.
	 */
	private DatabaseCallback dbListener = new DatabaseCallback() {

		@Override
		public void onOpen(SQLiteDatabase db) {
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("account", 2,
						"DBCOUDListener.onCreate() is called");
			}
			// This block only logs the SQL that EntityMapper generates for two entity classes; the
			// tables below are created from the literal statements, not from that output.
			if (LogHelper.isDebugEnabled()) {
				String createTableSql = EntityMapper
						.createTableSql(new CategoryInfo());
				LogHelper.log("account", 2,
						"createSystemMsgTableSql is:" + createTableSql);
				String createAssocTableSql = EntityMapper
						.createTableSql(new CategoryAssocRadioInfo());
				LogHelper.log("account", 2,
						"createSystemMsgTableSql is:" + createAssocTableSql);
			}
			// Every table uses an autoincrement _id plus trailing rN TEXT columns. Changing a
			// column list here also needs a matching onUpgrade step, so that upgraded databases
			// end up with the same columns.
			db.execSQL("CREATE TABLE IF NOT EXISTS RadioInfo ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "radioId INTEGER,"
					+ "coverUrl TEXT,"
					+ "detail TEXT,"
					+ "name TEXT,"
					+ "createTime INTEGER,"
					+ "fileListId INTEGER,"
					+"r1 TEXT,"
					+"r2 TEXT,"
					+"r3 TEXT,"
					+"r4 TEXT,"
					+"r5 TEXT,"
					+"r6 TEXT"
					+")");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS RadioFileInfo ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "fileId INTEGER," + "url TEXT," + "fileName TEXT,"
					+ "songName TEXT," + "singer TEXT," + "album TEXT,"
					+ "createTime INTEGER," + "status INTEGER,"
					+ "fileSize Integer," + "md5 TEXT," + "imageUrl TEXT,"
					+ "thumbUrl TEXT," +
					"fileSyncFlag INTEGER," + "downloadStartTime INTEGER,"
					+ "downloadOkTime INTEGER,"
					+ "fromWhere INTEGER," + "duration INTEGER," + "r1 TEXT,"
					+ "r2 TEXT," + "r3 TEXT," + "r4 TEXT," + "r5 TEXT,"
					+ "r6 TEXT," + "r7 TEXT," + "r8 TEXT," + "r9 TEXT,"
					+ "r10 TEXT" + ")");

			db.execSQL("CREATE TABLE IF NOT EXISTS RadioAssocFileInfo ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "radioId INTEGER," + "fileId INTEGER,"
					+ "assocSyncFlag INTEGER," + "assocHasMusic Integer,"
					+ "sortId INTEGER," + "r1 TEXT," + "r2 TEXT,"
					+ "r3 TEXT," + "r4 TEXT" + ")");

			db.execSQL("CREATE TABLE IF NOT EXISTS CategoryInfo ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "categoryId INTEGER," + "categoryName TEXT,"
					+ "sortId INTEGER," + "tabId INTEGER," + "r1 TEXT,"
					+ "r2 TEXT," + "r3 TEXT," + "r4 TEXT" + ")");
			db.execSQL("CREATE TABLE IF NOT EXISTS CategoryAssocRadioInfo ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "categoryId INTEGER,"
					+ "radioId INTEGER,"
					+ "sortId INTEGER,"
					+ "r1 TEXT,"
					+ "r2 TEXT,"
					+ "r3 TEXT," + "r4 TEXT" + ")");
			db.execSQL("CREATE TABLE IF NOT EXISTS MessageInfo ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "msgId INTEGER,"
					+ "type INTEGER,"
					+ "title TEXT," + "content TEXT," + "time TEXT,"
					+ "r1 TEXT," + "r2 TEXT," + "r3 TEXT," + "r4 TEXT" + ")");
			db.execSQL("CREATE TABLE IF NOT EXISTS ExternalPalyerInfo ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "appId INTEGER,"
					+ "sortId INTEGER,"
					+ "appName TEXT,"
					+ "appIconUrl TEXT,"
					+ "appPackageName TEXT,"
					+ "appClassName TEXT,"
					+ "r1 TEXT,"
					+ "r2 TEXT,"
					+ "r3 TEXT," + "r4 TEXT" + ")");
			db.execSQL("CREATE TABLE IF NOT EXISTS SearchHistroy ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "key TEXT,"
					+ "lastTime INTEGER" + ")");
			db.execSQL("CREATE TABLE IF NOT EXISTS ChangeMusicFileInfo ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "listVer Integer,"
					+ "fileId INTEGER,"
					+ "url TEXT,"
					+ "fileName TEXT,"
					+ "songName TEXT,"
					+ "singer TEXT,"
					+ "album TEXT,"
					+ "createTime INTEGER,"
					+ "status INTEGER,"
					+ "fileSize Integer,"
					+ "md5 TEXT,"
					+ "imageUrl TEXT,"
					+ "thumbUrl TEXT,"
					+ "cmFileSyncFlag INTEGER,"
					+ "filePath TEXT,"
					+ "r1 TEXT,"
					+ "r2 TEXT,"
					+ "r3 TEXT,"
					+ "r4 TEXT," + "r5 TEXT," + "r6 TEXT,"
					+ "r7 TEXT," + "r8 TEXT," + "r9 TEXT,"
					+ "r10 TEXT" + ")");
			// Includes coverUrl directly, matching the column that onUpgrade adds to databases
			// older than version 3.
			db.execSQL("CREATE TABLE IF NOT EXISTS SingerTypeInfo("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "typeId INTEGER, "
					+ "typeName TEXT, "
					+ "detail TEXT,"
					+ "versionId INTEGER,"
					+ "sortId INTEGER,"
					+ "localVersionId  INTEGER,"
					+ "coverUrl TEXT"
					+ ")");
			}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("account", 2,
						"DBCOUDListener.onUpgrade() is called");
			}
			// The steps are cumulative. From version 1 to 3 both blocks run: they add tabId,
			// create SingerTypeInfo without coverUrl, then add coverUrl, giving the same tables as
			// onCreate. From version 2 to 3 only coverUrl is added.
			if (oldVersion == 1) {
				if (newVersion > 1) {
					db.execSQL("ALTER TABLE CategoryInfo ADD tabId INTEGER");
					
					db.execSQL("CREATE TABLE IF NOT EXISTS SingerTypeInfo("
							+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ "typeId INTEGER, "
							+ "typeName TEXT, "
							+ "detail TEXT,"
							+ "versionId INTEGER,"
							+ "sortId INTEGER,"
							+ "localVersionId  INTEGER"
							+ ")");
					
				}
			}
			if(oldVersion <=2)
			{
				if(newVersion > 2)
				{
					db.execSQL("ALTER TABLE SingerTypeInfo ADD coverUrl TEXT");
				}
			}
		}

		// Leaves the schema unchanged on a downgrade.
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	};

	public Account getAccount() {
		// The cast relies on the session being the Account given to the constructor.
		return (Account) session;
	}

	public DatabaseManager getDbHelper() {
		return database;
	}

	public void addListener(StateListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(StateListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * The account takes the new state at once, but listeners are called later on the main handler,
	 * and only when the value changes. For example, with state 1, setState(1) notifies nobody,
	 * while setState(2) posts onStateChanged(1, 2).
	 */
	public void setState(int state) {
		final int current = ((Account) session).getState();
		if (current != state) {
			((Account) session).setState(state);
			PhoneApplication.getInstance().getMainHandler().post(new Runnable() {

				@Override
				public void run() {
					// The size is read when the runnable runs, so listeners added between setState
					// and then are included.
					int size = listeners.size();
					for (int i = 0; i < size; i++) {
						listeners.get(i).onStateChanged(current, state);
					}
				}
			});
		}
	}

	/** 当前网络是wifi,通知账户 */
	@Override
	public void onWifiConnected() {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("account", 2,
					"onWifiConnected() is called,time is:"
							+ System.currentTimeMillis());
		}

	}

	/** wifi断开,通知账户 */
	@Override
	public void onWifiDisconnected() {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("account", 2,
					"onWifiDisconnected() is called,time is:"
							+ System.currentTimeMillis());
		}
		// Losing wifi pauses all downloads in DownloadManager.
		DownloadManager.getInstance().pauseAll();

	}

	/** 当前网络是手机网络,通知账户 */
	@Override
	public void onMobileConnected() {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("account", 2,
					"onMobileConnected() is called,time is:"
							+ System.currentTimeMillis());
		}
	}

	/** 当前网络不是移动网络,通知账户 */
	@Override
	public void onMobileDisconnected() {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("account", 2,
					"onMobileDisconnected() is called,time is:"
							+ System.currentTimeMillis());
		}
	}

	@Override
	public void onForegroundChanged(boolean foreground) {
		@SuppressWarnings("unused")
		String appName = context.getString(R.string.app_name);
		if (foreground) {
			 // 只有应用在前台时，才会弹出同步自动换歌歌曲的对话框
			 showSyncMusicDialog();
		}
	}
	/**
	 * Offers the song sync dialog only when every gate passes. The app must be initialized, no
	 * center connection may be in progress, no media sync or upgrade thread may be running, and
	 * the center return code must be 1. Neither an upgrade tip nor an earlier sync tip may be
	 * registered.
	 */
	private void showSyncMusicDialog() 
	{
		if(LogHelper.isDebugEnabled())
		{
			LogHelper.log("account", 2, "PhoneAccountRuntime.checkShowSyncMusicDlg() is called");
		}
		if (!PhoneApplication.initialized) 
		{
			return;
		}
		if(CenterConnector.getInstance().isConnectStarted())
		{
			return;
		}
		if(SyncMediaThread.running)
		{
			return ;
		}
		if(UpgradeThread.running)
		{
			return ;
		}
		if (CenterMsgDispatcher.getInstance().getRetCode() != 1) 
		{
			return;
		}
		if(ObserverRegistry.getInstance().hasEntry("UpgradeTip"))
		{
			return ;
		}
		if(ObserverRegistry.getInstance().hasEntry("MusicSyncTip"))
		{
			return ;
		}
		// The tip is created here but registered only after the dialog shows; its MusicSyncTip key
		// is what the earlier check uses to avoid a second dialog.
		int tipType = 2;
		int tipLevel = 1;
		final ReminderTip reminder = new ReminderTip("MusicSyncTip",tipType, tipLevel);
		long userId = getAccount().getUserId();
		long lastListGetTime = PhoneApplication.getInstance().getSharedPreferences( String.valueOf(userId), Context.MODE_PRIVATE).
				getLong("auto_change_music_list_get_time", -1L);
		// A value of -1 means the auto-change list was never fetched for this user.
		if(lastListGetTime == -1)
		{
			return ;
		}
		long current = System.currentTimeMillis();
		// 列表获取超过一天则不提示同步
		if(current - lastListGetTime >= 24*60*60*1000)
		{
			return ;
		}
		final List<ChangeMusicFileInfo> cmfiList = RadioDao.getAllChangeMusicFiles(this.getDbHelper());
		final ArrayList<ChangeMusicFileInfo> canSyncCMFIList  = new ArrayList<ChangeMusicFileInfo>();
		ArrayList<ChangeMusicFileInfo> notSyncCMFIList  = new ArrayList<ChangeMusicFileInfo>();
		if(cmfiList != null && cmfiList.size() >0)
		{
			// 符合条件的自动换歌歌曲列表
			int cmfiListSize = cmfiList.size();
			ChangeMusicFileInfo cmfi;
			File file;
			long fileSize;
			String filePath;
			for(int i=0;i<cmfiListSize;i++)
			{
				cmfi = cmfiList.get(i);
				// A row counts as syncable only when not yet synced, with status 7 and a non-empty
				// file at its save path. A zero-length or missing file is skipped.
				if(cmfi.getStatus() == 7 && cmfi.getCmFileSyncFlag() == 0)
				{
					filePath = cmfi.makeSavePath(userId);
					file = new File(filePath);
					if(file.exists())
					{
						fileSize = file.length();
						if(fileSize > 0)
						{
							canSyncCMFIList.add(cmfi);
						}
					}
				}
				// Every unsynced row lands here whatever its status, so canSyncCMFIList is always
				// a subset of this list.
				if(cmfi.getCmFileSyncFlag() == 0)
				{
					notSyncCMFIList.add(cmfi);
				}
			}
		}
		if(LogHelper.isDebugEnabled())
		{
			LogHelper.log("account", 2, "notSyncCMFIList size is:"+notSyncCMFIList.size()+",canSyncCMFIList size is:"+canSyncCMFIList.size());
		}
		// Prompts only when at least one song is ready and every unsynced song is ready. For
		// example, three unsynced rows with two finished files give sizes 3 and 2, so no dialog is
		// shown.
		if(canSyncCMFIList.size() >0)
		{
			if(notSyncCMFIList.size() != canSyncCMFIList.size())
			{
				return ;
			}
		}
		else
		{
			return ;
		}
		// A live top activity is needed to host the dialog; the method stops if there is none or
		// it is finishing.
		final BaseActivity activity = BaseActivity.getTopActivity();
		if (activity == null || activity.isFinishing()) 
		{
			return;
		}
		CommonDialog dlg = new CommonDialog(activity,R.style.CommonDialogStyle);
		dlg.setTitleText("歌曲同步");
		String message = "自动换歌歌曲已下载完成，是否开始同步？";
		dlg.setCancelable(true);
		dlg.setConfirmButton("同步", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Each way out of the dialog (the confirm button, the cancel button or a back
				// cancel) removes the reminder, so a later foreground change can prompt again.
				ObserverRegistry.getInstance().removeListener(reminder);
				// Sync runs on a new SyncMediaThread, and its MusicSyncTask is given only the
				// ready files collected above.
				SyncMediaThread thread = new SyncMediaThread(activity,
						PhoneAccountRuntime.this);
				thread.setListener(new MusicSyncTask(activity, PhoneAccountRuntime.this,
						null, null, canSyncCMFIList, "account"));
				thread.start();
			}
		});
		dlg.setCancelButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				ObserverRegistry.getInstance().removeListener(reminder);
			}
		});
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				ObserverRegistry.getInstance().removeListener(reminder);
			}
		});
		dlg.setMessage(message);
		dlg.show();
		// The reminder is registered after show, so the MusicSyncTip check blocks further prompts
		// while this dialog is open.
		ObserverRegistry.getInstance().addListener(reminder);
	}
	

	@Override
	public void reset() {
		ServerResultDispatcher resultManager = MessageDispatcher.getInstance()
				.getResultManager();
		resultManager.clearUiHandlers();
		resultManager.setSession(null);
		CenterResultDispatcher.getInstance().setReporter(
				null);
		CenterMsgDispatcher.getInstance().setConnection(
				null);
		PlaybackManager.getInstance().setAccount(null);
		QtRadioPlayer.getInstance().setHost(null);
		AutoChangeMusicDownloadManager.getInstance().stopRun();
		PushRegistrar.getInstance().stopReportDeviceToken();
		PushRegistrar.getInstance().setAccountRuntime(null);
		CenterConnector.getInstance().stopHandler();
		NetworkStateManager.getInstance().removeListener(this);
		// unregisterReceiver throws if the receiver is not registered, so reset must not run twice
		// for one onCreate.
		context.unregisterReceiver(netStatusReceiver);
		ActivityLifecycleTracker.getInstance().removeListener(this);
		database.close();
		DownloadManager.getInstance().pauseAll();
		CenterMsgDispatcher.getInstance().setCenterAddress(null);
	}

	/**
	 * Callback for account state changes, called on the main handler by setState with the old and
	 * new values.
	 */
	public interface StateListener {
		void onStateChanged(int oldState, int newState);
	}
}
