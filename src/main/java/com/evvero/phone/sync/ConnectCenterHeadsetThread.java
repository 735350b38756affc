/*
 * Runs, on its own thread, a one-shot sequence that links the phone to a center as a Bluetooth
 * headset. The steps are: get the HEADSET profile proxy, ask the center for its Bluetooth address,
 * send the phone's own address to the center, bond with the center device, then connect it as a
 * headset. Each step blocks on a lock object with a timeout. A callback releases it by setting a
 * flag and calling notifyAll; the callback is the profile service listener, the center result
 * listener or the broadcast receiver. A cancelled flag, set by cancel() or by the adapter turning
 * off, is checked between steps. Each exit posts one result code to the listeners on the main
 * thread, with 0 meaning success, and a static running flag keeps a second instance from
 * proceeding while one is active.
 */
package com.evvero.phone.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.messages.BleProtocol.BleInfoMessage;

import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.player.PlayerManager;
import com.evvero.phone.player.bluetooth.BluetoothHeadsetHelper;
import com.evvero.util.BluetoothUtils;

import java.util.ArrayList;
import java.util.Set;

public class ConnectCenterHeadsetThread extends Thread {
	private Context context;

	/**
	 * Shared by every instance. It is set under the class lock at the start of run and cleared on
	 * each exit path and again in finally.
	 */
	private static volatile boolean running = false;
	private PhoneAccountRuntime host;
	/**
	 * Checked between the blocking steps of run; once true, the next check ends the run with code
	 * 1.
	 */
	private boolean cancelled = false;
	/**
	 * When true, run skips the GetCenterBleInfo request and its wait.
	 */
	private boolean skipBleInfo = false;
	
	private BluetoothHeadset headset;
	private boolean serviceConnected = false;	// 是否已收到蓝牙耳机服务回调
	/**
	 * Each flag is paired with its own lock. The waiting side clears the flag before triggering
	 * the event and waits only while it is still false, so a callback that sets it and calls
	 * notifyAll before the wait begins is not missed.
	 */
	private Object serviceLock = new Object();
	
	private boolean bleInfoReceived = false;	// 是否收到BLE的数据(GetCenterBleInfo)
	private Object bleInfoLock = new Object();
	private boolean audioModeSet = false;		// 是否收到BLE的数据(SetAudioMode)
	private Object audioModeLock = new Object();
	
	private boolean bondDone = false;		// 蓝牙配对等待是否结束
	private Object bondLock = new Object();
	/**
	 * The bonding result read after bondLock wakes; it stays false on timeout or when the adapter
	 * turns off.
	 */
	private boolean paired = false;			// 是否配对成功
	private boolean aclChanged = false;
	private Object aclLock = new Object();
	/**
	 * The ACL result read after aclLock wakes; it is true only after an ACL_CONNECTED broadcast
	 * for centerAddress.
	 */
	private boolean connected = false;
	
	// 中心返回的详细信息
	private String centerInfo;
	/**
	 * Set only by a GetCenterBleInfo reply whose MAC has exactly 12 characters. It is compared
	 * with String.equals against Android device addresses, so letter case must match.
	 */
	private String centerAddress;				// 中心蓝牙地址(xx:xx:xx:xx:xx:xx)
	
	private ArrayList<ConnectListener> listeners = new ArrayList<ConnectListener>();
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread rather than on this
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The host supplies the account used for both center commands sent by run.
	 */
	public ConnectCenterHeadsetThread(PhoneAccountRuntime host) {
		super();
		
		this.host = host;
	}

	/**
	 * Used only to register and unregister headsetReceiver. If it is null, no broadcasts arrive,
	 * and the bond and ACL waits end only by timeout or interrupt.
	 */
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Null and duplicate listeners are ignored.
	 */
	public void addListener(ConnectListener listener) {
		if (listener != null) {
			synchronized(listeners) {
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}
	
	public void removeListener(ConnectListener listener) {
		if (listener != null) {
			synchronized(listeners) {
				listeners.remove(listener);
			}
		}
	}
	
	/**
	 * The list is copied under its lock so listeners may add or remove themselves during
	 * callbacks. centerInfo is read when the posted runnable executes, not when it is posted.
	 */
	private void notifyListeners(final boolean success, final int code) {
		final ArrayList<ConnectListener> tmp = new ArrayList<ConnectListener>();
		synchronized(listeners) {
			tmp.addAll(listeners);
		}
		
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				int size = tmp.size();
				for (int i = 0; i < size; i ++) {
					ConnectListener callback = tmp.get(i);
					if (success) {
						callback.onConnected();
					} else {
						callback.onConnectFailed(centerInfo, code);
					}
				}
			}
		};
		
		handler.post(callback);
	}

	/**
	 * A disconnect also sets serviceConnected. That releases the wait in run with headset null, so
	 * the run ends with code 3.
	 */
	private BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
		@Override
		public void onServiceDisconnected(int profile) {
			if (profile == BluetoothProfile.HEADSET) {
				headset = null;

				synchronized(serviceLock) {
					serviceConnected = true;
					serviceLock.notifyAll();
				}
			}
		}

		@Override
		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			if (profile == BluetoothProfile.HEADSET) {
				headset = (BluetoothHeadset) proxy;

				synchronized(serviceLock) {
					serviceConnected = true;
					serviceLock.notifyAll();
				}
			}
		}
	};
	
	// 中心返回自己的蓝牙信息
	private CenterResultListener bleCallback = new CenterResultListener() {
		@Override
		public void onCenterResult(ToCenterMsg msg, CenterMsg center,
				boolean success, Object data) {
			
			// One listener serves two commands; cmd picks which waiter to release.
			String cmd = center.getCmd();
			
			if (cmd.equals("GetCenterBleInfo")) {
				if (success) {
					BleInfoMessage result = (BleInfoMessage) data;
					
					centerInfo = result.getCenterId();	// 这个是详细信息
					
					// 12位自己的蓝牙地址
					String headset = result.getMacAddress();
					
					// A 12-character value such as AABBCCDDEEFF becomes AA:BB:CC:DD:EE:FF. Any
					// other length leaves centerAddress unchanged, so run may later stop with code
					// 4.
					if (headset != null && headset.length() == 12) {
						String one = headset.substring(0, 2);
						String two = headset.substring(2, 4);
						String three = headset.substring(4, 6);
						String four = headset.substring(6, 8);
						String five = headset.substring(8, 10);
						String six = headset.substring(10, 12);
						
						// 格式化为 xx:xx:xx:xx:xx:xx
						centerAddress = one + ":" + two + ":" + three + ":" + four + ":" + five + ":" + six;
						
						PlayerManager.getInstance().setCurrentId(centerAddress);
						PlayerManager.getInstance().setCurrentUrl(centerInfo);
					}
					
				}
				
				// Released on success and failure alike, so a failed reply ends the wait at once
				// instead of after 20 s.
				synchronized(bleInfoLock) {
					bleInfoReceived = true;
					bleInfoLock.notifyAll();
				}
			} else if (cmd.equals("SetAudioMode")) {
				synchronized(audioModeLock) {
					audioModeSet = true;
					audioModeLock.notifyAll();
				}
			}
		}
	};
	
	/**
	 * run registers this only around the bonding loop and the connect loop, and unregisters it
	 * after each.
	 */
	private void registerReceiver() {
		if (context != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BluetoothDevice.ACTION_FOUND);	// 找到设备
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);	// 蓝牙状态变化
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);	// 开始搜索
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);	// 搜索完成
			intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);	// ACL连接成功
			intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);	// ACL连接断开
			intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);	// 配对状态变化
			context.registerReceiver(headsetReceiver, intentFilter);
		}
	}
	
	/**
	 * The exception is swallowed because unregistering a receiver that is not registered throws.
	 * Repeated calls on the cancel and error paths are therefore harmless.
	 */
	private void unregisterReceiver() {
		if (context != null) {
			try {
				context.unregisterReceiver(headsetReceiver);
			} catch (Exception e) {
			}
		}
	}
	
	// 广播接收器
	private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("center.headset", 2, "onReceive() is called,action is:" + action);
			}
			
			// 蓝牙广播
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				BluetoothAdapter.getDefaultAdapter();
				
				// The default 0 matches none of the cases below.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.headset", 2, "state is:" + state);
				}
				switch (state) {
				case BluetoothAdapter.STATE_OFF:
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("center.headset", 2, "bluetooth off,state is:" + state);
					}
					// cancelled is set even when centerAddress is empty. In that case no wait is
					// released here, so the current wait runs to its timeout before the cancel is
					// seen.
					cancelled = true;
					
					// 蓝牙被禁止了，所以将阻塞标记移除，让线程继续执行
					if (!TextUtils.isEmpty(centerAddress)) {
						// Failure values are written before notifyAll, so a woken bonding or
						// connect loop reads false.
						paired = false;
						
						synchronized(bondLock) {
							bondDone = true;
							bondLock.notifyAll();
						}

						connected = false;
						synchronized(aclLock) {
							aclChanged = true;
							aclLock.notifyAll();
						}
					}
					
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("center.headset", 2, "bluetooth tuningoff,state is:" + state);
					}
					break;
				case BluetoothAdapter.STATE_ON:
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("center.headset", 2, "bluetooth on,state is:" + state);
					}
					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("center.headset", 2, "bluetooth turningon,state is:" + state);
					}
					break;
				default:
					break;
				}
			} else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.headset", 2, "bluetooth connected succees,bt name is :" + device.getName() + ";bt macAddr is:" + device.getAddress());
				}
				
				// Only events for the center's address count; ACL changes of other devices are
				// ignored.
				if (!TextUtils.isEmpty(centerAddress) && device.getAddress().equals(centerAddress)) {
					connected = true;
					
					synchronized(aclLock) {
						aclChanged = true;
						aclLock.notifyAll();
					}
				}
			} else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.headset", 2, "bluetooth disconnected succees,bt name is :" + device.getName() + ";bt macAddr is:" + device.getAddress());
				}
				
				if (!TextUtils.isEmpty(centerAddress) && device.getAddress().equals(centerAddress)) {
					connected = false;
					synchronized(aclLock) {
						aclChanged = true;
						aclLock.notifyAll();
					}
				}
			// 搜索设备
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// 蓝牙配对状态变化
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// With MIN_VALUE as the default, a missing extra falls to the default branch.
				int previousBoundState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE);
				int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
				
				switch (bondState) {
				// Only BOND_BONDED releases the wait. After BOND_BONDING or BOND_NONE, a pairing
				// that never completes is seen only when the 15 s wait expires.
				case BluetoothDevice.BOND_BONDED: // 12
					if (!TextUtils.isEmpty(centerAddress) && device.getAddress().equals(centerAddress)) {
						paired = true;
						
						synchronized(bondLock) {
							bondDone = true;
							bondLock.notifyAll();
						}
					}
					
					break;
				case BluetoothDevice.BOND_BONDING: // 11
					break;
				case BluetoothDevice.BOND_NONE: // 10
					break;
				default:
					break;
				}
			}
		}
	};

	// ========================================= 线程挂起-唤醒机制 =========================================
	@Override
	public void run() {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("center.headset", 2, "ConnectCenterHeadsetThread begin run,isRunning is:" + running);
		}
		
		// The check and the set are atomic across instances. A second thread returns before the
		// try, so its finally block cannot clear the flag owned by the active run, and its
		// listeners are not notified.
		synchronized(ConnectCenterHeadsetThread.class) {
			if (running) {
				return;
			}
			
			running = true;
		}
		int connectCode = 0;
		try {
			// cancel() before start() ends the run here with code 1.
			if (cancelled) {
				connectCode = 1;
				
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
				}
				
				notifyListeners(false, connectCode);
				running = false; // 连接结束
				return;
			}
			
			String localBtMacAddr = null;
			BluetoothAdapter adapter;
			
			// 获取本机蓝牙地址并获取耳机服务代理
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// Cleared before requesting the proxy so the wait below waits for this request's
				// callback.
				serviceConnected = false;
				adapter = BluetoothAdapter.getDefaultAdapter();
				
				// 第一步：获取手机本身的蓝牙Mac地址
				localBtMacAddr = adapter.getAddress();
				
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.headset", 2, "ConnectCenterHeadsetThread begin run,localBtMacAddr is:" + localBtMacAddr);
				}
				
				// 搜索设备
				adapter.startDiscovery();
				
				// 连接蓝牙服务，赋值给headset
				adapter.getProfileProxy(PhoneApplication.getInstance(), serviceListener, BluetoothProfile.HEADSET);
				
				// 等待...:蓝牙服务回调
				try {
					// Waits up to 20 s. If the callback already fired, the flag is true and no
					// wait happens, and an interrupt from cancel() also ends it early.
					synchronized(serviceLock) {
						if (!serviceConnected) {
							serviceLock.wait(20000L);
						}
					}
				} catch (InterruptedException e) {
				}
				
			// 系统版本过低
			} else {
				// Code 2 is reported on systems below API 14, where this path is not attempted.
				connectCode = 2;
				
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
				}
				
				notifyListeners(false, connectCode);
				running = false; // 连接结束
				return;
			}
			
			// 服务连接失败
			if (headset == null) {
				// Code 3 is reported when the proxy callback did not arrive within 20 s or
				// reported a disconnect.
				connectCode = 3;
				
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
				}
				
				notifyListeners(false, connectCode);
				running = false; // 连接结束
				return;
			}
			if (cancelled) {
				connectCode = 1;
				
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
				}
				
				notifyListeners(false, connectCode);
				running = false; // 连接结束
				return;
			}
			
			CenterResultDispatcher dispatcher = null;
			if (!skipBleInfo) {
				// 第二步：接收中心自己的蓝牙Mac地址
				dispatcher = CenterResultDispatcher.getInstance();
				// The listener is added before the request is sent, so the reply cannot arrive
				// unobserved.
				dispatcher.addListener("GetCenterBleInfo", bleCallback);		// 开始接收

				// 发送获取中心数据
				bleInfoReceived = false;
				PhoneCommands.sendGetCenterBleInfo(host.getAccount());
				
				// 等待...: 接收中心的蓝牙数据
				try {
					synchronized(bleInfoLock) {
						if (!bleInfoReceived) {
							bleInfoLock.wait(20000L);
						}
					}
				} catch (InterruptedException e) {
				}
				
				// 不在接收了
				dispatcher.removeListener("GetCenterBleInfo", bleCallback);
			}
			
			if (cancelled) {
				connectCode = 1;
				
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
				}
				
				notifyListeners(false, connectCode);
				running = false; // 连接结束
				return;
			}
			
			// Code 4 is reported when the reply never came, failed, or carried a MAC not 12
			// characters long.
			if (centerAddress == null || centerAddress.trim().length() == 0) {	// 没有中心蓝牙地址
				connectCode = 4;
				
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
				}
				
				notifyListeners(false, connectCode);
				running = false; // 连接结束
				return;
			}
			
			// 第三步：设置蓝牙的手机地址
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("center.headset", 2, "returnHeadsetAddr is:" + centerAddress);
			}
			
			// 中心返回信息
			audioModeSet = false; // 等待中心返回
			// Added before sending so the reply to this request releases audioModeLock.
			dispatcher.addListener("SetAudioMode", bleCallback);
			
			// 第三步：app发送自己的蓝牙Mac地址给中心
			PhoneCommands.sendSetAudioModeEnabled(host.getAccount(), localBtMacAddr);
			
			try {
				synchronized(audioModeLock) {
					if (!audioModeSet) {
						audioModeLock.wait(20000L);
					}
				}
			} catch (InterruptedException e) {
			}
			
			// 等待中心返回后
			dispatcher.removeListener("SetAudioMode", bleCallback);
			
			// The SetAudioMode reply's success is not inspected. A reply and a 20 s timeout both
			// lead on to bonding.
			if (cancelled) {
				connectCode = 1;
				
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
				}
				
				notifyListeners(false, connectCode);
				running = false; // 连接结束
				return;
			}
			
			// 查询中心蓝牙设备是否已配对
			BluetoothDevice device = findBondedDevice(adapter, centerAddress);
			
			// 配对状态
			boolean isBonded = false;
			// 如果用户没有配对，则先配对
			if (device != null) {
				// Found among bonded devices, so the bonding loop below is skipped.
				isBonded = true;
			} else {
				isBonded = false;
				
				// 获取中心的蓝牙设备
				device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(centerAddress);
			}
			
			// 注册蓝牙广播(配对、连接状态)
			registerReceiver();
			
			// 蓝牙配对
			int bondCount = 0;
			// Up to 3 attempts. If three 15 s waits all time out, about 45 s pass before code 5.
			while (!isBonded && bondCount < 3) {
				++bondCount;
				
				// Both flags are reset so a result from an earlier attempt is not reused.
				paired = false;
				bondDone = false;
				// A true return is taken as bonded and ends the loop at once. False means waiting
				// for a BOND_BONDED broadcast for centerAddress.
				isBonded = BluetoothUtils.createBond(device);
				
				if (!isBonded) {
					try {
						synchronized(bondLock) {
							if (!bondDone) {
								bondLock.wait(15000L);
							}
						}
					} catch (InterruptedException e) {
					}
					
					isBonded = paired;
				} else {
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("center.headset", 2, "paired success:" + device.getName() + ",centerBleAddress:" + centerAddress);
					}
					break;
				}
				
				if (cancelled) {
					connectCode = 1;
					
					unregisterReceiver();
					
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
					}
					
					notifyListeners(false, connectCode);
					running = false; // 连接结束
					return;
				}
				
				if (isBonded) {
					// The bonded-set instance replaces the remote device. If it is not found,
					// device becomes null and the check below reports code 5.
					device = findBondedDevice(adapter, centerAddress);
				}
			}
			
			// Unregistered here because the connect phase registers again.
			unregisterReceiver();
			
			if (!isBonded || device == null)	{
				connectCode = 5;
				
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
				}
				
				notifyListeners(false, connectCode);
				running = false; // 连接结束
				
				return;
			}
			
			if (cancelled) {
				connectCode = 1;
				
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
				}
				
				notifyListeners(false, connectCode);
				running = false; // 连接结束
				
				return;
			}
			
			boolean isConnected = false;
			if (isBonded) {
				// 已配对时先确认耳机是否已连接
				isConnected = isBonded && BluetoothHeadsetHelper.isDeviceConnected(headset, centerAddress);
				
				// 新方法确认蓝牙连接
				registerReceiver();
				
				int checkCount = 0;
				// Up to 8 rounds, each ending on a connection or a cancel. Example: on round 1, if
				// the center is no longer bonded, it re-pairs, connects, then waits on ACL.
				while (!isConnected && checkCount < 8) {
					++checkCount;
					
					// 如果蓝牙已连接, 请退出
					isConnected = BluetoothHeadsetHelper.isDeviceConnected(headset, centerAddress);
					if (isConnected) {
						if (LogHelper.isDebugEnabled()) {
							LogHelper.log("center.headset", 2, "Connect success");
						}
						
						break;
					}
					BluetoothDevice remoteDevice = adapter.getRemoteDevice(centerAddress);
					
					boolean isReBonded = remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED;
					
					// Re-pairing is tried only in rounds 1 and 2, since checkCount is already
					// incremented.
					if (!isReBonded && checkCount < 3) {
						// 蓝牙重新配对接口
						paired = false;
						bondDone = false;
						isReBonded = BluetoothUtils.createBond(device);
						if (!isReBonded) {
							try {
								synchronized(bondLock) {
									if (!bondDone) {
										bondLock.wait(15000L);
									}
								}
							} catch (InterruptedException e) {
							}
							
							isReBonded = paired;
						}
						
						if (isReBonded) {
							device = findBondedDevice(adapter, centerAddress);
							// Falls back to the remote device when the bonded set does not yet
							// list the center.
							if (device == null) device = adapter.getRemoteDevice(centerAddress);
						}
					}
					
					if (cancelled) {
						connectCode = 1;
						
						unregisterReceiver();
						
						if (LogHelper.isDebugEnabled()) {
							LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
						}
						
						notifyListeners(false, connectCode);
						running = false; // 连接结束
						
						return;
					}
					
					// 手动连接耳机
					aclChanged = false;
					// aclChanged is cleared just before connect, so only a broadcast from this
					// attempt releases the wait.
					boolean connectRes = BluetoothHeadsetHelper.connect(headset, device);
					
					// Without a bond there is no ACL wait; a fixed 3 s sleep is followed by a
					// query instead. An interrupt from cancel() during this sleep reaches the
					// outer catch and reports code 6.
					if (!isReBonded) {
						sleep(3000L);
						
						isConnected = BluetoothHeadsetHelper.isDeviceConnected(headset, centerAddress);
					} else {
						if (!connectRes) {
							// If the wait then times out, the round counts as failed. A later
							// ACL_CONNECTED broadcast can still set connected true.
							connected = false;
						}
						
						// 等待ACL连接状态变化
						try {
							synchronized(aclLock) {
								if (!aclChanged) {
									aclLock.wait(15000L);
								}
							}
						} catch (InterruptedException e) {
						}
						
						isConnected = connected;
					}
					
					if (cancelled) {	// 已取消
						connectCode = 1;
						
						unregisterReceiver();
						
						if (LogHelper.isDebugEnabled()) {
							LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
						}
						
						notifyListeners(false, connectCode);
						running = false; // 连接结束
						
						return;
					}
				}
				
				unregisterReceiver();
			}
			
			// 0 means connected; 6 covers all 8 rounds failing or the connect phase being skipped.
			connectCode = isConnected ? 0 : 6;
			
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
			}
			
			// Playback starts before listeners hear of success.
			if (connectCode == 0) {
				// 播放背景音乐
				PlayerManager.getInstance().setPlaying(true);
				notifyListeners(true, connectCode);
			} else {
				notifyListeners(false, connectCode);
			}
			running = false; // 连接结束
		} catch (Exception e) {
			// Any exception reports code 6; finally clears running and closes the proxy.
			unregisterReceiver();
			
			connectCode = 6;
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
			}
			
			notifyListeners(false, connectCode);
		} catch (Throwable t) {
			// 严重错误时仍按当前结果通知监听者，再抛出
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("center.headset", 2, "connectCode is:" + connectCode);
			}
			
			// Reports connectCode as it stands when the error occurred, then rethrows.
			if (connectCode == 0) {
				PlayerManager.getInstance().setPlaying(true);
				notifyListeners(true, connectCode);
			} else {
				notifyListeners(false, connectCode);
			}
			running = false;
			throw t;
		} finally {
			// Every exit after entering the try releases the profile proxy obtained by
			// getProfileProxy.
			if (headset != null) {
				BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, headset);
			}
			running = false; // 连接结束
		}
	}
	
	/**
	 * 从已配对的设备中查找设备
	 */
	private BluetoothDevice findBondedDevice(BluetoothAdapter adapter, String findKey) {
		// A null adapter or an empty key returns null without querying.
		if (adapter == null || TextUtils.isEmpty(findKey)) return null;
		
		Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
		// Linear scan of bonded devices with case-sensitive address matching.
		for (BluetoothDevice dev : pairedDevices) {
			
			// 地址一致即为要找的设备
			if (dev.getAddress().equals(findKey)) {
				return dev;
			}
		}
		
		return null;
	}
	
	/**
	 * The interrupt ends any current wait early. The waits catch InterruptedException, and the
	 * next cancelled check reports code 1.
	 */
	public void cancel() {
		cancelled = true;
		this.interrupt();
	}
	
	/**
	 * onConnectFailed receives centerInfo, which is null if the center never answered GetCenterBleInfo, and
	 * a code from 1 to 6.
	 */
	public interface ConnectListener {
		/**
		 * Called on the main thread through the handler.
		 */
		public void onConnected();
		public void onConnectFailed(String info, int code);
	}
}
