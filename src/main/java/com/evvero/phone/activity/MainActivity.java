/*
 * Main tabbed screen shown once an account is ready. onAccountReady first checks the stored center
 * binding and, if it is missing or invalid, opens a setup screen and finishes. Otherwise it copies
 * intent extras into StateHolder, registers one CenterResultListener for several center commands,
 * listens to CenterConnector, builds a four-page ViewPager tied to a bottom bar, and requests the
 * center's info. Replies land in centerResultHandler, which stores the center's MAC in
 * PlayerManager. The Bluetooth receiver registered in onCreate compares link events against that
 * MAC to switch play mode between Bluetooth and phone.
 */
package com.evvero.phone.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.cache.ClockInfoCache;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.wifi.CenterAddressStore;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.fragment.main.CenterFragment;
import com.evvero.phone.fragment.main.FavouriteFragment;
import com.evvero.phone.fragment.main.HomeFragment;
import com.evvero.phone.fragment.main.MyFragment;
import com.evvero.phone.player.PlayerManager;
import com.evvero.phone.state.StateHolder;
import com.evvero.phone.sync.BottomBarNotifier;
import com.evvero.phone.sync.CenterConnector;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.sync.SyncStatusManager;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.PrefsUtils;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.RedPacketWindow;
import com.evvero.phone.widget.SpeechQuestionWindow;
import com.evvero.phone.widget.musicbar.BottomNavigationBar;
import com.evvero.phone.widget.musicbar.EvveroPlayCircle;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.evvero.session.UserSession;
import app.messages.BleProtocol;
import app.messages3.PageMessages;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends AbsActivityLogin implements ViewPager.OnPageChangeListener, View.OnClickListener,
		CenterConnector.ConnectStateListener, CenterConnector.SyncListener {
	public static volatile boolean sRunning = true;

	/**
	 * Colon-separated center MAC built from a 12-character GetCenterBleInfo reply; the same value
	 * goes to PlayerManager.setCurrentId, which the Bluetooth receiver compares against.
	 */
	private String centerMacAddr;
	/**
	 * Center id from the GetCenterBleInfo reply, also handed to PlayerManager.setCurrentUrl.
	 */
	private String centerId;
	private ViewPager viewPager;
	/**
	 * Pages in tab order (home 0, center 1, favourite 2, my 3), so the index matches the bottom
	 * bar number and the SelectIndex extra; MainPagerAdapter reads it.
	 */
	private ArrayList<Fragment> fragments;
	private CenterFragment centerFragment;
	private MyFragment myFragment;
	private HomeFragment homeFragment;
	private FavouriteFragment favouriteFragment;
	private BottomNavigationBar bottomNavBar2;
	/**
	 * Created on the first question and then reused; a red packet notification dismisses it if
	 * open.
	 */
	SpeechQuestionWindow speechQuestionPopup;

	/**
	 * Set to this activity in onAccountReady and used as the context for both popups.
	 */
	private Context appContext = null;
	private Bundle savedState;
	/**
	 * Only created when a sync was already running as the screen was set up; onSyncStop dismisses
	 * it.
	 */
	private CommonDialog syncDialog;

	private EvveroPlayCircle playCircle;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.activity_main);

		appContext = this;
		this.savedState = savedInstanceState;
		// When the binding check fails it has already started another screen and called finish, so
		// the pager, bar and listeners below are never set up.
		if (!checkCenterBound()) {
			return;
		}

		// FromWhere picks a follow-up screen, SelectIndex the page (default 0, home), and
		// HomeSelectIndex is stored as the current mode.
		Intent intent = getIntent();
		String fromWhere = intent.getStringExtra("FromWhere");
		int selectIndex = intent.getIntExtra("SelectIndex", 0);
		int homeSelectIndex = intent.getIntExtra("HomeSelectIndex", 0);

		// Stored before the pager exists because setCurrentItem below reads the index back from
		// StateHolder.
		StateHolder.setCurrentIndex(selectIndex);
		StateHolder.setCurrentMode(homeSelectIndex);

		if (fromWhere != null) {
			if (fromWhere.equals("CONNECT_CENTER_FAIL")) {
				startActivity(new Intent(PhoneApplication.getInstance(), ConfirmFarFromCenterActivity.class));
			} else if (fromWhere.equals("SyncAutoChangeMusic")) {
				startActivity(new Intent(PhoneApplication.getInstance(), ChangeMusicListActivity.class));
			}
		}

		// One handler serves every command; each key added here must be removed with the same key
		// in onDestroy.
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.addListener("music.GetPlayInfo", centerResultHandler);
		dispatcher.addListener("GetIccId", centerResultHandler);
		// 同步中心信息，获取中心地址
		dispatcher.addListener("GetCenterBleInfo", centerResultHandler);

		// 答题
		dispatcher.addListener("speech.NotifySpeechQuestion", centerResultHandler);
		// 拆红包
		dispatcher.addListener("speech.NotifyRedPacket", centerResultHandler);

		dispatcher.addListener("clock.GetClockList", centerResultHandler);
		dispatcher.addListener("EstablishBtChannel", centerResultHandler);

		// Both registrations are undone in releaseListeners.
		CenterConnector.getInstance().addStateListener(this);
		CenterConnector.getInstance().addSyncListener(this);

		// 初始界面显示同步等待框
		if (CenterConnector.getInstance().isSyncStarted()) {
			// Modal and not cancelable, so the user waits until onSyncStop dismisses it.
			syncDialog = new CommonDialog(this, R.style.CommonDialogStyle);
			syncDialog.setTitleText(getString(R.string.sync_data));
			syncDialog.setCancelable(false);
			syncDialog.setMessage(getString(R.string.sync_data_tips));
			syncDialog.setProgressVisibility(View.VISIBLE);
			syncDialog.show();
		}

		// 判断是否需要显示使用介绍页面
		int versionId = PrefsUtils.getIntPref(this, "show_type_version_id", 0, "public_sp");
		// The intro shows on every launch until the public_sp value reaches 2; this class only
		// reads that value and never writes it.
		if (versionId < 2) {
			startActivity(new Intent(this, IntroduceActivity.class));
		}
		clearOnlineMusicCache();
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.activity", 2, "onCreate() is called");
		}
		playCircle = (EvveroPlayCircle) findViewById(R.id.play_music_circle);
		// The circle is registered and then immediately detached; onDestroy removes it.
		MusicBarManager.getDispatcher().addPlayView(playCircle);
		MusicBarManager.getDispatcher().detachPlayView(playCircle);

		viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		initFragments();
		MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// A limit of 3 with four pages keeps every page alive, so switching tabs never recreates
		// one.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAnimation(null);
		viewPager.setCurrentItem(StateHolder.getCurrentIndex(), false);

		SyncStatusManager.getInstance().init();
		// BottomBarNotifier receives index updates from SyncStatusManager and pushes them to the
		// bars added to it below.
		SyncStatusManager.getInstance().addIndexListener(BottomBarNotifier.getInstance());

		bottomNavBar2 = (BottomNavigationBar) findViewById(R.id.bottom_nav_bar);
		bottomNavBar2.setOnBottomClickListener(new BottomNavigationBar.OnBottomClickListener() {

			@Override
			public void onTabClick(int number) {
				// The pager change triggers onPageSelected, which records the index and selects
				// the tab. Tab 1, the center page, also tells the center there is no new audio.
				viewPager.setCurrentItem(number);
				if (number == 1) {
					PhoneCommands.sendSetHasNoNewAudio(account.getAccount());
				}
			}
		});
		bottomNavBar2.refreshState();
		BottomBarNotifier.getInstance().addBar(bottomNavBar2);
		// The replies to these requests arrive later in centerResultHandler.
		syncCenterInfo();
	}

	/**
	 * Existing fragment instances are reused and only the list is rebuilt, so a second call keeps
	 * the same four objects in the same order.
	 */
	private void initFragments() {
		if (fragments == null) {
			fragments = new ArrayList<>();
		} else {
			fragments.clear();
		}
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
		}
		if (centerFragment == null) {
			centerFragment = new CenterFragment();
		}
		if (favouriteFragment == null) {
			favouriteFragment = new FavouriteFragment();
		}

		if (myFragment == null) {
			myFragment = new MyFragment();
		}
		fragments.add(0, homeFragment);
		fragments.add(1, centerFragment);
		fragments.add(2, favouriteFragment);
		fragments.add(3, myFragment);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int number) {
		StateHolder.setCurrentIndex(number);
		bottomNavBar2.setSelected(number);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Returns true only when the user-id-named prefs hold JSON with ver "1.0", a non-blank addr,
	 * and a type equal to the current center version index. The link must also pass a transport
	 * check. Each false path sets PhoneApplication.initialized false (except the address case),
	 * starts another screen and finishes. True paths set it true and may start connecting.
	 */
	private boolean checkCenterBound() {
		SharedPreferences sp = getSharedPreferences(String.valueOf(account.getAccount().getUserId()), MODE_PRIVATE);
		String jsonStr = sp.getString("center_addr", "");

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.activity", 2, "jsonStr is:" + jsonStr);
		}
		// Both branches open the type selection; the first also sets first_start, so the flag
		// becomes true after the first unbound launch.
		if (jsonStr == null || jsonStr.trim().length() <= 0) {
			PhoneApplication.initialized = false;
			if (!isFirstStart()) {
				startActivity(new Intent(this, CenterTypeSelectActivity.class));
				markFirstStart();
			} else {
				startActivity(new Intent(this, CenterTypeSelectActivity.class));
			}

			finish();
			return false;
		}

		String version = null;
		String centerAddr = null;
		int S_centerType = 0;
		JSONObject json = null;
		// A parse failure leaves centerAddr null, so control falls into the unbound branch below.
		try {
			json = new JSONObject(jsonStr);
			version = json.optString("ver");
			// A missing type defaults to the current index, so {"ver":"1.0","addr":"X"} passes the
			// type check; a parse failure before this line leaves the type at 0.
			S_centerType = json.optInt("type", PhoneApplication.getCenterVersionIndex());
			// Only version "1.0" yields an address; any other version counts as unbound.
			if (version.equals("1.0")) {
				centerAddr = json.optString("addr");
			}
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("ui.activity", 2, "parse addr json str fail", e);
			}
		}

		// 未绑定中心
		if (centerAddr == null || centerAddr.trim().length() == 0 || S_centerType != PhoneApplication.getCenterVersionIndex()) {
			PhoneApplication.initialized = false;
			startActivity(new Intent(this, CenterTypeSelectActivity.class));
			finish();
			return false;
		}
		// Index 3 resolves the stored value through CenterAddressStore; the one address compared
		// here sends the user to WifiSmartConfigSecondActivity instead.
		if (PhoneApplication.getCenterVersionIndex() == 3) {
			String address = CenterAddressStore.getAddress(centerAddr);
			if (address != null && address.equals("192.168.43.1")) {
				startActivity(new Intent(this, WifiSmartConfigSecondActivity.class));
				finish();
				return false;
			} else {
				PhoneApplication.initialized = true;
				// Connects only when TaskId is 1 or the application's new-process flag is
				// consumed; when TaskId is 1, short-circuiting skips consumeNewProcessFlag.
				// Dispatch is paused before the connect starts.
				if (getIntent().getIntExtra("TaskId", -1) == 1 || PhoneApplication.getInstance().consumeNewProcessFlag()) {
					CenterMsgDispatcher.getInstance().requestPause();
					CenterConnector.getInstance().startConnect();
				}
			}
		} else {
			// Other indexes treat the stored address as a Bluetooth MAC.
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			BluetoothDevice device = adapter.getRemoteDevice(centerAddr);
			int bondState = device.getBondState(); // 绑定状态
			// The bond is only checked with the adapter on; with it off, the binding is accepted
			// and a connect may still start.
			if (adapter.isEnabled()) {
				if (bondState == BluetoothDevice.BOND_NONE) {
					PhoneApplication.initialized = false;
					startActivity(new Intent(this, CenterTypeSelectActivity.class));
					finish();
					return false;
				}
				PhoneApplication.initialized = true;
				if (getIntent().getIntExtra("TaskId", -1) == 1 || PhoneApplication.getInstance().consumeNewProcessFlag()) {
					CenterMsgDispatcher.getInstance().requestPause();
					CenterConnector.getInstance().startConnect();
				}
			} else {
				PhoneApplication.initialized = true;
				if (getIntent().getIntExtra("TaskId", -1) == 1 || PhoneApplication.getInstance().consumeNewProcessFlag()) {
					CenterMsgDispatcher.getInstance().requestPause();
					CenterConnector.getInstance().startConnect();
				}
			}
		}
		return true;
	}

	/**
	 * Serves pages from the fragments list; the count is 0 until initFragments has run.
	 */
	class MainPagerAdapter extends FragmentStatePagerAdapter {

		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

	/**
	 * Runs once per value in public_sp, which is not keyed by user. While the stored version is
	 * below 2, it clears the category tables and resets radio list ids 1, 3 and 2 to -1.
	 */
	private void clearOnlineMusicCache() {
		if (account == null || account.getAccount() == null) {
			return;
		}
		UserSession session = account.getAccount();
		int versionId = PrefsUtils.getIntPref(this, "clear_online_music_cache_version_id", 0, "public_sp");
		if (versionId < 2) {
			// 先清除所有的category 表的内容，再清除专辑里面记录的数据
			RadioDao.clearAllCategoryTables(account.getDbHelper());
			CommonUtils.setRadioListIdByIndex(PhoneApplication.getInstance(), session.getUserId(), 1, -1);
			CommonUtils.setRadioListIdByIndex(PhoneApplication.getInstance(), session.getUserId(), 3, -1);
			CommonUtils.setRadioListIdByIndex(PhoneApplication.getInstance(), session.getUserId(), 2, -1);
			// Written last, so if the clearing is interrupted it runs again on the next launch.
			PrefsUtils.setIntPref(this, "clear_online_music_cache_version_id", 2, "public_sp");
		}
	}

	@Override
	public void onClick(View v) {
		// No view ids are handled yet; every click falls to default.
		int id = v.getId();
		switch (id) {
		default:
			break;
		}

	}

	/**
	 * Called on setup, on onSyncStart, and when a new intent comes from BindCenterActivity. The
	 * clock list is not requested when the center version index is 1.
	 */
	public void syncCenterInfo() {
		Account centerAccount = getUserAccount().getAccount();
		PhoneCommands.sendGetPlayInfo(centerAccount);
		PhoneCommands.sendGetCenterBleInfo(centerAccount);
		PhoneCommands.sendGetCenterAppId(centerAccount);
		if (PhoneApplication.getCenterVersionIndex() != 1) {
			PhoneCommands.sendGetClockList(account.getAccount());
		}

	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	public void onCenterType(int type) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.activity", 2, "onSwitchAppMode is called:" + type);
		}

	}
	public PhoneAccountRuntime getUserAccount() {
		return this.account;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes later getIntent reads, such as TaskId in checkCenterBound,
		// see the new extras.
		setIntent(intent);
		// Only extras that are present change state. Unlike onAccountReady, CONNECT_CENTER_FAIL is
		// not handled here, and BindCenterActivity re-runs the center sync.
		if (intent.hasExtra("HomeSelectIndex")) {
			int homeSelectIndex = intent.getIntExtra("HomeSelectIndex", 0);
			StateHolder.setCurrentMode(homeSelectIndex);
		}

		if (intent.hasExtra("FromWhere")) {
			String fromWhere = intent.getStringExtra("FromWhere");
			switch (fromWhere) {
			case "BindCenterActivity":
				syncCenterInfo();
				break;
			case "SyncAutoChangeMusic":
				startActivity(new Intent(PhoneApplication.getInstance(), ChangeMusicListActivity.class));

				break;
			default:
				break;
			}
		}
		if (intent.hasExtra("SelectIndex")) {
			int selectIndex = intent.getIntExtra("SelectIndex", 0);
			StateHolder.setCurrentIndex(selectIndex);
			// Set without animation; StateHolder is updated directly because onPageSelected may
			// not fire when the page is unchanged.
			viewPager.setCurrentItem(selectIndex, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The index may have changed through StateHolder while the screen was away, so the tab is
		// reselected here.
		bottomNavBar2.setSelected(StateHolder.getCurrentIndex());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void releaseListeners() {
		// Removes the CenterConnector listeners added in onAccountReady.
		super.releaseListeners();

		CenterConnector.getInstance().removeStateListener(this);
		CenterConnector.getInstance().removeSyncListener(this);
	}

	@Override
	public void onConnectStart() {

	}

	@Override
	public void onConnectStop() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered here and unregistered in onDestroy; only state changes, ACL
		// connect and disconnect, and bond changes do work.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		registerReceiver(bluetoothReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Every dispatcher key registered in onAccountReady is removed so the singleton no longer
		// calls into this activity.
		unregisterReceiver(bluetoothReceiver);
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.removeListener("music.GetPlayInfo", centerResultHandler);
		dispatcher.removeListener("GetIccId", centerResultHandler);
		dispatcher.removeListener("GetCenterBleInfo", centerResultHandler);
		dispatcher.removeListener("speech.NotifySpeechQuestion", centerResultHandler);
		dispatcher.removeListener("speech.NotifyRedPacket", centerResultHandler);
		dispatcher.removeListener("clock.GetClockList", centerResultHandler);
		dispatcher.removeListener("EstablishBtChannel", centerResultHandler);

		MusicBarManager.getDispatcher().removePlayView(playCircle);
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.activity", 2, "onDestroy() is called");
		}
		super.onDestroy();
	}

	/**
	 * Dispatches on the reply's command string; info is cast to the message type each command
	 * returns.
	 */
	private CenterResultListener centerResultHandler = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg toCenterMsg, CenterMsg result, boolean success, Object info) {
			String centerCmd = result.getCmd();

			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("ui.activity", 2,
						"CenterMusicListFrame handleCenterResultOnUI() is called,centerCmd is:" + centerCmd);
			}
			PlayControl.getInstance().getPlayMode();
			PlayControl.getInstance().getPlayContent();

			// Acts only on requests tagged fromWhere CenterMusicListFrame. A non-blank ICCID is
			// sent to the server for activation. Whenever the reply itself succeeded, each live
			// login activity is told center type 1 and the bar is marked connected, even if the
			// inner result failed.
			if (centerCmd.equals("GetIccId")) {
				String fromWhere = (String) toCenterMsg.getExtra("fromWhere");
				if (fromWhere != null && fromWhere.equals("CenterMusicListFrame")) {
					if (success) {
						BleProtocol.BooleanStringResult iccIdResult = (BleProtocol.BooleanStringResult) info;
						if (iccIdResult.isSuccess()) {
							String iccId = iccIdResult.getValue();
							if (iccId != null && iccId.trim().length() > 0) {
								ServerRequests.activateCenterSim(getUserAccount().getAccount(), iccId);
							}
						}
						// Activities are held weakly; cleared references are skipped.
						List activityRefs = BaseActivity.getActivityRefs();
						int actSize = activityRefs.size();
						for (int i = 0; i < actSize; i++) {
							WeakReference actRef = (WeakReference) activityRefs.get(i);
							if (actRef != null && actRef.get() != null) {
								BaseActivity ba = (BaseActivity) actRef.get();
								if (ba instanceof AbsActivityLogin) {
									AbsActivityLogin loginActivity = (AbsActivityLogin) ba;
									if (LogHelper.isDebugEnabled()) {
										LogHelper.log("ui.activity", 2, "onSwitchAppMode of ba " + ba + " is called");
									}
									loginActivity.onCenterType(1);
									BottomBarNotifier.getInstance().notifyConnectState(true);
								}
							}
						}
					}
				}
			} else if (centerCmd.equals("GetCenterBleInfo")) {
				if (success) {
					BleProtocol.BleInfoMessage bleInfoMsg = (BleProtocol.BleInfoMessage) info;
					centerId = bleInfoMsg.getCenterId();
					String macAddr = bleInfoMsg.getMacAddress();
					// For example "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF". Other lengths keep
					// the previous MAC, although centerId is still overwritten.
					if (macAddr != null && macAddr.length() == 12) {
						String finalMac = macAddr.substring(0, 2) + ":" + macAddr.substring(2, 4) + ":" + macAddr.substring(4, 6) + ":" + macAddr.substring(6, 8)
								+ ":" + macAddr.substring(8, 10) + ":" + macAddr.substring(10, 12);
						centerMacAddr = finalMac;
						PlayerManager.getInstance().setCurrentId(centerMacAddr);
						PlayerManager.getInstance().setCurrentUrl(centerId);
					}
				}

			} else if ("speech.NotifySpeechQuestion".equals(centerCmd)) {
				// 显示抢答界面
				if (success) {
					// The popup anchors on the decor view of whichever activity is on top, not
					// necessarily this one.
					BaseActivity baseActivity = BaseActivity.getTopActivity();
					PageMessages.PageInfo pageInfo = (PageMessages.PageInfo) info;
					if (speechQuestionPopup == null) {
						speechQuestionPopup = new SpeechQuestionWindow(appContext);
					}
					speechQuestionPopup.bindQuestion(pageInfo);
					speechQuestionPopup.show(baseActivity.getWindow().getDecorView());
				}
			} else if ("speech.NotifyRedPacket".equals(centerCmd)) {
				// 显示红包界面
				if (success) {
					BaseActivity baseActivity = BaseActivity.getTopActivity();
					PageMessages.PageRef pageRef = (PageMessages.PageRef) info;
					// A red packet replaces an open question popup; a new RedPacketWindow is built
					// for each notification.
					if (speechQuestionPopup != null && speechQuestionPopup.isShowing()) {
						speechQuestionPopup.dismiss();
					}
					pageRef.setPageId(pageRef.getPageId());
					RedPacketWindow redPacketWindow = new RedPacketWindow(appContext);
					redPacketWindow.setListener(pageRef);
					redPacketWindow.showAnchored(baseActivity.getWindow().getDecorView());
				}
			} else if (centerCmd.equals("clock.GetClockList")) {
				// 获取Center闹钟列表
				if (success) {
					List infoList = null;
					if (info != null) {
						// When info is null, a null list is handed to the cache.
						infoList = (List) info;
					}
					ClockInfoCache.getInstance().setClocks(infoList);
				}
			} else if (centerCmd.equals("EstablishBtChannel")) {
				if (success) {
				}
			}
		}
	};

	/**
	 * Link events only matter for the device whose address equals PlayerManager's current id (the
	 * center MAC); turning the adapter off affects playback regardless of the device.
	 */
	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("ui.activity", 2, "onReceive() is called,action is:" + action);
			}
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("ui.activity", 2, "state is:" + state);
				}
				switch (state) {
				case BluetoothAdapter.STATE_OFF:
					// Stops playback and closes the center channel; if sound was going over
					// Bluetooth it falls back to the phone with a toast.
					PlayerManager.getInstance().setPlaying(false);

					CenterMsgDispatcher.getInstance().onClose();

					int currentMode = PlayControl.getInstance().getPlayMode();
					if (currentMode == PlayControl.BLUETOOTH) {
						Toast.makeText(PhoneApplication.getInstance(), "手机蓝牙关闭了，声音将切回到手机上播放，请稍候", Toast.LENGTH_SHORT).show();
						PlayControl.getInstance().setPlayMode(PlayControl.PHONE);
					}
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("ui.activity", 2, "bluetooth off,state is:" + state);
					}
					break;
				case BluetoothAdapter.STATE_ON:
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("ui.activity", 2, "bluetooth on,state is:" + state);
					}
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("ui.activity", 2, "bluetooth tuning off,state is:" + state);
					}
					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("ui.activity", 2, "bluetooth turning on,state is:" + state);
					}
					break;
				}
			} else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("ui.activity", 2,
							"bluetooth connected succees,bt name is :" + device.getName() + ";bt macAddr is:" + device.getAddress());
				}
				// An empty current id skips the match. The center's ACL link closes the dispatcher
				// channel and moves playback to Bluetooth.
				if (!TextUtils.isEmpty(PlayerManager.getInstance().getCurrentId()) && device.getAddress().equals(PlayerManager.getInstance().getCurrentId())) {
					CenterMsgDispatcher.getInstance().onClose();
					int currentMode = PlayControl.getInstance().getPlayMode();
					if (currentMode != PlayControl.BLUETOOTH) {
						PlayControl.getInstance().setPlayMode(PlayControl.BLUETOOTH);
					}
				}

			} else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("ui.activity", 2,
							"bluetooth disconnected succees,bt name is :" + device.getName() + ";bt macAddr is:" + device.getAddress());
				}
				// Losing the center's link moves Bluetooth playback back to the phone.
				if (!TextUtils.isEmpty(PlayerManager.getInstance().getCurrentId()) && device.getAddress().equals(PlayerManager.getInstance().getCurrentId())) {
					CenterMsgDispatcher.getInstance().onClose();
					int currentMode = PlayControl.getInstance().getPlayMode();
					if (currentMode == PlayControl.BLUETOOTH) {
						PlayControl.getInstance().setPlayMode(PlayControl.PHONE);
					}
				}

			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {

			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				/**
				 * 绑定状态 10 - BluetoothDevice.BOND_NONE 11 -
				 * BluetoothDevice.BOND_BONDING 12 - BluetoothDevice.BOND_BONDED
				 */
				int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE);
				int current = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
				switch (current) {
				case BluetoothDevice.BOND_NONE:
					// Losing the bond to the center is treated like a disconnect.
					if (!TextUtils.isEmpty(PlayerManager.getInstance().getCurrentId()) && device.getAddress().equals(PlayerManager.getInstance().getCurrentId())) {
						CenterMsgDispatcher.getInstance().onClose();
						int currentMode = PlayControl.getInstance().getPlayMode();
						if (currentMode == PlayControl.BLUETOOTH) {
							PlayControl.getInstance().setPlayMode(PlayControl.PHONE);
						}
					}

					break;
				case BluetoothDevice.BOND_BONDING:
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Time of the last back press that showed the exit hint; 0 means none yet.
	 */
	private long lastBackPressTime = 0;

	/**
	 * Back is ignored entirely while a center connection is started. Otherwise exiting needs two
	 * presses within 2000 ms: a press at 10000 shows the hint, one at 11500 exits, one at 12500
	 * would show the hint again and restart the window.
	 */
	@Override
	public void onBackPressed() {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.activity", 2, "MainActivity.onBackPressed() is called");
		}
		boolean isStartConnect = CenterConnector.getInstance().isConnectStarted();

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.activity", 2, "isStartConnect is:" + isStartConnect);
		}
		if (!isStartConnect) {
			long thisTime = System.currentTimeMillis();
			if (thisTime - lastBackPressTime < 2000) {
				super.onBackPressed();
			} else {
				lastBackPressTime = thisTime;
				ToastUtil.showToast("再按一次退出");
			}
		}
	}

	/**
	 * False until markFirstStart has written true to common_sp.
	 */
	private boolean isFirstStart() {
		SharedPreferences preferences = getSharedPreferences("common_sp", MODE_PRIVATE);
		return preferences.getBoolean("first_start", false);
	}

	private void markFirstStart() {
		SharedPreferences preferences = getSharedPreferences("common_sp", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("first_start", true);
		// commit writes synchronously, so the flag is stored before this activity finishes.
		editor.commit();
	}

	@Override
	public void onSyncStart() {
		// A new sync re-requests the center info.
		syncCenterInfo();
	}

	@Override
	public void onSyncStop() {
		// Closes the waiting dialog if one was shown when the screen was set up.
		if (syncDialog != null && syncDialog.isShowing()) {
			syncDialog.dismiss();
		}
	}

}
