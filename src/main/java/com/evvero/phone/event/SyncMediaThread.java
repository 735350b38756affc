/*
 * Runs one media sync with a connected device on its own thread and reports progress and the
 * outcome to a SyncCallback. run picks one of two paths from the dispatcher's channel type. For
 * type 1 it fetches the device's hotspot credentials, has the device start its hotspot, joins it
 * and opens a socket; otherwise it opens the socket straight to the center's address. Requests go
 * out through PhoneCommands, and each reply comes back through responseListener, which sets a flag
 * and notifies the lock that the sending method waits on. A failed step stores a code in errorCode
 * and skips the later steps, and finally blocks run the cleanup and map errorCode to a callback.
 */
package com.evvero.phone.event;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

import com.evvero.download.DownloadManager;
import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.wifi.CenterAddressStore;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.util.NetworkStateManager;
import com.evvero.util.WifiConfigUtil;

import app.messages.MessageTypes;
import app.protocol.MusicNotify;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SyncMediaThread extends Thread {
	/**
	 * Created in connectSocket. stopSync closes it only while socketConnected is false, so a
	 * connect still in progress on this thread fails with an exception.
	 */
	private Socket socket;

	private Context context;
	/**
	 * Its account goes with every PhoneCommands request this class sends.
	 */
	private PhoneAccountRuntime device;
	/**
	 * Must be set before start: both sync paths call it without null checks, and checkMemory takes
	 * the transfer size from it.
	 */
	private SyncCallback listener;
	// 0 on success, 28 when canceled by the user, otherwise the failure code
	private int errorCode = 0;

	/**
	 * Set by responseListener when a GetMemoryInfo reply parses; checkMemory reads it after its
	 * wait ends.
	 */
	private MessageTypes.LongMessage memoryInfo;
	/**
	 * Each received or done flag is reset before its request is sent and set by responseListener
	 * while it holds the paired lock, so the waiting loop cannot miss the notify.
	 */
	private boolean memoryInfoReceived = false;
	private Object memoryInfoLock = new Object();

	/**
	 * Hotspot SSID and password from music.GetWifiConfig; responseListener sets both to empty
	 * strings when the request fails.
	 */
	private String wifiApName;
	private String wifiApPassword;
	private boolean wifiConfigReceived = false;
	private Object wifiConfigLock = new Object();
	
	private boolean wifiApEnabledReceived = false;
	/**
	 * True only when the EnableWifiAp reply succeeded with result 1.
	 */
	private boolean wifiApEnabled = false;
	private Object wifiApLock = new Object();
	
	/**
	 * Set by scanReceiver under scanLock when scan results arrive.
	 */
	private boolean scanResultsReceived = false;
	private Object scanLock = new Object();

	/**
	 * Set by onWifiConnected. connectWifiAp and restoreOriginNet reset it before they register the
	 * listener, so an earlier connect event cannot end their wait.
	 */
	private boolean networkReady = false;
	private Object networkLock = new Object();

	/**
	 * Set by onWifiDisconnected; restoreCenterWifi resets it before it waits.
	 */
	private boolean wifiDisconnected = false;
	private Object disconnectLock = new Object();
	
	private boolean btChannelEstablished = false;
	private Object btChannelLock = new Object();
	/**
	 * retCode of the EstablishBtChannel reply, which is only logged.
	 */
	private int btErrorCode;
	
	private boolean wifiApDisabled = false;
	private Object wifiApDisabledLock = new Object();
	/**
	 * Stays -1 until a successful DisableWifiAp reply arrives.
	 */
	private int disableWifiApCode = -1;

	/**
	 * Volatile because stopSync writes it from another thread while this thread's polling loops
	 * read it.
	 */
	private volatile boolean stopped = false;
	/**
	 * Set once socket.connect returns. After that point stopSync no longer closes the socket and
	 * disableWifiAp sends nothing.
	 */
	private boolean socketConnected = false;
	
	/**
	 * Static, so it is shared by all instances: run does nothing while another sync has it set,
	 * and each sync path clears it in its outer finally.
	 */
	public static volatile boolean running = false;

	private Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
		}
	};


	/**
	 * Only stores its arguments and names the thread; all work starts in run.
	 */
	public SyncMediaThread(Context context, PhoneAccountRuntime device) {
		this.context = context;
		this.device = device;

		setName("SyncMediaThread");
	}

	public void setListener(SyncCallback listener) {
		this.listener = listener;
	}

	/**
	 * Callable from any thread. Code 28 is set by the step that next reads stopped, not by this
	 * method.
	 */
	public void stopSync() {
		stopped = true;

		if(socket != null && !socketConnected) {
			try {
				socket.close();
			} catch (IOException e) {
				if(LogHelper.isDebugEnabled()) {
					LogHelper.log("media.trans", 2, "close socket failed", e);
				}
			}
		} 
		
		// Tells the dispatcher the pause is over; both sync paths also do this in their cleanup.
		CenterMsgDispatcher.getInstance().onPauseFinish();
	}

	public boolean isStopped() {
		return stopped;
	}

	/**
	 * Lets outside code set the value that the outcome mapping at the end of each sync path reads.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Asks the device for its free space and checks it against the total size of the transfer.
	 * Returns true only when enough room is left after the transfer; otherwise it sets code 28, 4
	 * or 5.
	 */
	private boolean checkMemory() {
		boolean memoryEnough = false;

		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		// The listener is registered before the request goes out, so a fast reply still reaches
		// it.
		dispatcher.addListener("GetMemoryInfo", responseListener);

		memoryInfoReceived = false;
		PhoneCommands.sendGetMemoryInfo(device.getAccount());

		// The loop repeats the wait until the flag is set, so a wakeup without a reply does not
		// end it.
		synchronized (memoryInfoLock) {
			try {
				while(!memoryInfoReceived) {
					memoryInfoLock.wait();
				}
			}
			catch (InterruptedException e) {
			}
		}

		dispatcher.removeListener("GetMemoryInfo", responseListener);

		// stopped is checked first, so a cancel reports 28 even when a reply did arrive.
		if(stopped) {
			errorCode = 28;
		} else {
			if(memoryInfo == null) {
				errorCode = 4;
			} else {
				// Example: with 1,000,000,000 bytes available and 700,000,000 to send, 300,000,000
				// bytes remain, which is at least 209,715,200, so the check passes; with
				// 900,000,000 to send only 100,000,000 remain and the code is 5.
				long deviceTotalMemory = memoryInfo.getAvailableSize();
				long deviceFreeMemory = listener.getTotalSize();
				
				if(deviceFreeMemory > deviceTotalMemory) {
					errorCode = 5;
				} else {
					// at least 200 MB must stay free on the device
					if((deviceTotalMemory - deviceFreeMemory) >= 209715200L) {
						memoryEnough = true;
					} else {
						errorCode = 5;
					}
				}
			}
		}

		return memoryEnough;
	}

	/**
	 * Fetches the device's hotspot SSID and password into wifiApName and wifiApPassword. Returns
	 * true only when both are non-blank; otherwise sets code 28 or 8.
	 */
	private boolean checkWifiConfig() {
		boolean wifiAvailabe = false;

		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.addListener("music.GetWifiConfig", responseListener);

		wifiConfigReceived = false;
		PhoneCommands.sendGetWifiConfig(device.getAccount());

		synchronized (wifiConfigLock) {
			try {
				while(!wifiConfigReceived) {
					wifiConfigLock.wait();
				}
			}
			catch (InterruptedException e) {
			}
		}

		dispatcher.removeListener("music.GetWifiConfig", responseListener);

		if(stopped) {
			errorCode = 28;
		} else {
			// Whitespace-only values count as missing, which also covers the empty strings stored
			// on a failed reply.
			if((wifiApName == null) || (wifiApName.trim().length() == 0)
					|| (wifiApPassword == null) || (wifiApPassword.trim().length() == 0)) {
				errorCode = 8;
			} else {
				if(LogHelper.isDebugEnabled()) {
					LogHelper.log("media.trans", 2, 
							"wifiApName is:" + wifiApName + ",wifiApPassword is:******");
				}
				wifiAvailabe = true;
			}
		}

		return wifiAvailabe;
	}
	

	/**
	 * Asks the device to start its hotspot and waits for the reply. Returns true only when the
	 * reply reports result 1; otherwise sets code 28 or 12. The elapsed time is only logged.
	 */
	private boolean enableWifiAp() {
		boolean wifiApEnabledSuc = false;
		
		long start = System.currentTimeMillis();
		
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.addListener("music.EnableWifiAp", responseListener);

		wifiApEnabledReceived = false;
		PhoneCommands.sendEnableWifiAp(device.getAccount());

		synchronized (wifiApLock) {
			try {
				while(!wifiApEnabledReceived) {
					wifiApLock.wait();
				}
			}
			catch (InterruptedException e) {
			}
		}

		dispatcher.removeListener("music.EnableWifiAp", responseListener);

		if(stopped) {
			errorCode = 28;
		} else {
			if(!wifiApEnabled) {
				errorCode = 12;
			} else {
				long end = System.currentTimeMillis();
				
				if(LogHelper.isDebugEnabled()) {
					LogHelper.log("media.trans", 2, 
							"open wifi ap cost time is:" + (end - start));
				}
				
				wifiApEnabledSuc = true;
			}
		}

		return wifiApEnabledSuc;
	}


	/**
	 * Turns local Wi-Fi on if it is off and polls until it reports enabled. Returns false with
	 * code 20 on failure or 28 on cancel.
	 */
	private boolean enableWifi(WifiManager wifiManager) {
		boolean wifiEnabledSucc = false;

		int wifiState = wifiManager.getWifiState();
		// setWifiEnabled is called only when the state is disabled. In any other state, such as
		// enabling, the method just polls.
		if(wifiState == WifiManager.WIFI_STATE_DISABLED && !wifiManager.setWifiEnabled(true)) {
			errorCode = 20;
		} else {
			int count = 0;
			boolean wifiEnabled = wifiManager.isWifiEnabled();
			// Up to 100 polls 100 ms apart, about 10 seconds; stopSync cuts the polling short.
			while(!wifiEnabled && (count < 100) && !stopped) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}

				wifiEnabled = wifiManager.isWifiEnabled();
				count++;
			}

			if(stopped) {
				errorCode = 28;
			} else {			
				if(wifiEnabled) {
					wifiEnabledSucc = true;
				}  else {
					errorCode = 20;
				}
			}
		}

		return wifiEnabledSucc;
	}

	/**
	 * Joins the device hotspot named wifiApName. It records the current network in originNetId and
	 * originNetName so it can be restored later, adds or updates a saved configuration whose id
	 * goes into netId, then enables that network and waits for connect events. Returns true only
	 * when the phone ends up connected to that SSID; otherwise sets code 24 or 28.
	 */
	private boolean connectWifiAp(WifiManager wifiManager) {
		boolean connectedWifiApSucc = false;
		
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if(wifiInfo != null) {
			// Recorded before anything is changed. syncWithWifi later uses originNetId to choose
			// between restoreOriginNet and restoreCenterWifi.
			originNetId = wifiInfo.getNetworkId();
			originNetName = wifiInfo.getSSID();
			
			if(wifiApName != null && originNetName != null) {
				// getSSID may return the name wrapped in double quotes, so both forms are
				// compared. The phone leaves any other network so it can join the hotspot.
				if(!originNetName.equals(wifiApName) 
						&& !originNetName.equals("\"" + wifiApName + "\"")) {
					wifiManager.disconnect();
				}
			}
		}
		
		long start = System.currentTimeMillis();

		networkReady = false;

		// netId is a field, so a configuration already created earlier on this instance skips the
		// add/update loop.
		if(netId != -1) {
			connectedWifiApSucc = true;
		}

		int count = 0;
		// Up to 5 attempts 500 ms apart, each building the configuration again and adding it, or
		// updating it when a saved network already has this SSID.
		while(!connectedWifiApSucc && (count < 5) && !stopped) {
			WifiConfiguration config = WifiConfigUtil.createOpenConfig(wifiApName, wifiApPassword);
			WifiConfiguration ssidConfig = WifiConfigUtil.findConfiguredNetwork(wifiManager, wifiApName);
			
			config.status = WifiConfiguration.Status.CURRENT;
			// A high priority, which ranks this network above saved networks with a lower
			// priority.
			config.priority = 999900;
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			
			if(ssidConfig == null) {
				int addsuc = wifiManager.addNetwork(config);
				// When addNetwork returns -1, the id falls back to config.networkId.
				if(addsuc == -1) {
					netId = config.networkId;
				} else {
					netId = addsuc;
				}
			} else {
				config.networkId = ssidConfig.networkId;
				
				int updatesuc = wifiManager.updateNetwork(config);
				if(updatesuc == -1) {
					netId = config.networkId;
				} else {
					netId = updatesuc;
				}
			}
			
			count++;
			if(netId != -1) {
				connectedWifiApSucc = true;
			} else {
				if((count < 5) && !stopped) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
				}
			} 
			
		}
		
		// If the phone is already on the hotspot SSID, this counts as success before enabling.
		wifiInfo = wifiManager.getConnectionInfo();
		if(wifiInfo != null) {
			String currentNetName = wifiInfo.getSSID();
			
			if(wifiApName != null && currentNetName != null) {
				if(!currentNetName.equals(wifiApName) 
						&& !currentNetName.equals("\"" + wifiApName + "\"")) {
					wifiManager.disconnect();
				} else if(currentNetName.equals(wifiApName) 
						|| currentNetName.equals("\"" + wifiApName + "\"")){
					connectedWifiApSucc = true;
				}
			}
		}
		
		if(netId != -1) {
			boolean connectedSuc = false;
			boolean connectedWifiAp = false;

			int connectCount = 0;
			// Repeats until all four flags hold, for at most 10 rounds. Each round can wait 30
			// seconds, so this can take about 5 minutes.
			while((!connectedWifiApSucc || !connectedSuc || !connectedWifiAp || !connectedCenterWifiAp)
					&& (connectCount < 10) && !stopped) {
				connectCount++;

				// With true, enableNetwork also disables the other saved networks. The
				// configuration is saved and a reconnect requested only if enabling worked.
				connectedSuc = wifiManager.enableNetwork(netId, true);
				if(connectedSuc) {
					if(wifiManager.saveConfiguration()) {
						wifiManager.reconnect();
					}
				}

				// Reset before the listener is registered, so only a connect event from this round
				// ends the wait.
				networkReady = false;

				NetworkStateManager manager = NetworkStateManager.getInstance();
				manager.addListener(connectivityListener);

				synchronized (networkLock) {
					try {
						if(!networkReady && !stopped) {
							// A single timed wait of at most 30 seconds. The SSID check below
							// decides the result either way.
							networkLock.wait(30 * 1000);
						}
					}
					catch (InterruptedException e) {
					}
				}

				manager.removeListener(connectivityListener);
				
				// The actual SSID decides the flags, so a connect event for some other network is
				// retried.
				connectedCenterWifiAp = WifiConfigUtil.isConnectedToSsid(context, wifiApName);
				if(connectedCenterWifiAp) {
					connectedWifiAp = true;
					connectedWifiApSucc = true;
				} else {
					connectedWifiAp = false;
					connectedWifiApSucc = false;
				}
			}
		}

		// Even with a successful connect, a cancel turns the result into 28. Otherwise the SSID is
		// checked again one second later.
		if(!connectedWifiApSucc) {
			errorCode = 24;
		} else {
			if(stopped) {
				errorCode = 28;
				connectedWifiApSucc = false;
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				
				connectedCenterWifiAp = WifiConfigUtil.isConnectedToSsid(context, wifiApName);
				
				long end = System.currentTimeMillis();

				if(LogHelper.isDebugEnabled()) {
					LogHelper.log("media.trans", 2, 
							"connect wifi ap cost time is:" + (end - start) 
							+ ",connectedCenterWifiAp is:" + connectedCenterWifiAp);
				}

				if(!connectedCenterWifiAp) {
					errorCode = 24;
					connectedWifiApSucc = false;
				} else {
					connectedWifiApSucc = true;
				}
			}
		}

		return connectedWifiApSucc;
	}
	
	/**
	 * Returns true only if listener.uploadTracks returns without throwing. Any exception gives code 28
	 * if stopped, otherwise 40.
	 */
	private boolean connectSocket(String ip) {
		boolean connectedSock = true;

		try {
			long start = System.currentTimeMillis();
			socket = new Socket();
			// Read and connect timeouts are both 30 seconds, so a silent peer ends the transfer
			// with an exception, which gives code 40.
			socket.setReuseAddress(true);
			socket.setSoTimeout(30 * 1000);
			
			if(LogHelper.isDebugEnabled()) {
				LogHelper.log("media.trans", 2, 
						"sendBufferSize is:" + socket.getSendBufferSize());
			}
			
			// The port is always 42000, and CenterAddressStore builds the address to dial from the
			// given ip.
			InetSocketAddress sockaddr = CenterAddressStore.dialAddress(ip, 42000);
			socket.connect(sockaddr, 30 * 1000);
			// Set before the streams are used, so from here on stopSync and disableWifiAp leave
			// the socket and the hotspot alone.
			socketConnected = true;

			long end = System.currentTimeMillis();

			if(LogHelper.isDebugEnabled()) {
				LogHelper.log("media.trans", 2, 
						"establish socket cost time is:" + (end - start));
			}

			OutputStream sos = socket.getOutputStream();
			InputStream sis = socket.getInputStream();

			// The callback runs the whole transfer on this thread over the two streams; errorCode
			// stays 0 if it returns normally.
			listener.uploadTracks(this, sis, sos);
		} catch(Exception e) {
			if(LogHelper.isDebugEnabled()) {
				LogHelper.log("media.trans", 2, "download media fail", e);
			}

			connectedSock = false;
			if(stopped) {
				errorCode = 28;
			} else {
				errorCode = 40;
			}
		} finally {
			// The socket is closed on every path, followed by a 500 ms pause.
			if(socket != null) {
				try {
					socket.close();
					Thread.sleep(500);
				} catch (Exception e) {
				}
			}
		}
		
		return connectedSock;
	}
	
	/**
	 * netId is the saved hotspot configuration and originNetId the network the phone was on
	 * before; -1 means none. Both are shared by connectWifiAp, the restore methods and
	 * syncWithWifi.
	 */
	int netId = -1;
	int originNetId = -1;
	boolean connectedCenterWifiAp = false;
	String originNetName = null;
	
	/**
	 * Takes the phone back to its original network and drops the hotspot configuration. It is
	 * called when a network was active before the sync.
	 */
	private void restoreOriginNet(WifiManager wifiManager) {
		boolean connectedOriginNet = WifiConfigUtil.isConnectedToSsid(context, originNetName);
		if(LogHelper.isDebugEnabled()) {
			LogHelper.log("media.trans", 2, 
					"connectedOriginNet is:" + connectedOriginNet);
		}
		
		// When the phone is not on the original SSID, it removes the hotspot network, reconnects
		// to the original one, waits up to 15 seconds for a connect event and then pauses 2
		// seconds.
		if(!connectedOriginNet) {
			networkReady = false;
			if(netId != -1) {
				wifiManager.removeNetwork(netId);
			}
			
			wifiManager.enableNetwork(originNetId, true);
			wifiManager.saveConfiguration();
			wifiManager.reconnect(); 

			NetworkStateManager manager = NetworkStateManager.getInstance();
			manager.addListener(connectivityListener);

			synchronized (networkLock) {
				try {
					if(!networkReady) {
						networkLock.wait(15 * 1000);
					}
				}
				catch (InterruptedException e) {
				}
			}

			manager.removeListener(connectivityListener);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			
		} else {
			// Already on the original network, so only the saved hotspot configuration is removed.
			if(netId != -1) {
				wifiManager.removeNetwork(netId);
				wifiManager.saveConfiguration();
			}
		}
	}
	
	/**
	 * Used when there was no original network, and only reached with netId set. If the phone is on
	 * the hotspot it disconnects and removes the network; otherwise it just removes the network.
	 */
	private void restoreCenterWifi(WifiManager wifiManager) {
		if(connectedCenterWifiAp) {
			wifiManager.disconnect();
			wifiManager.removeNetwork(netId);
			wifiManager.saveConfiguration();
			
			wifiDisconnected = false;
			
			NetworkStateManager manager = NetworkStateManager.getInstance();
			manager.addListener(connectivityListener);

			synchronized (disconnectLock) {
				try {
					// Waits up to 5 seconds for onWifiDisconnected, then pauses 2 seconds
					// regardless.
					if(!wifiDisconnected) {
						disconnectLock.wait(5 * 1000);
					}
				}
				catch (InterruptedException e) {
				}
			}
			
			manager.removeListener(connectivityListener);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			
			if(LogHelper.isDebugEnabled()) {
				LogHelper.log("media.trans", 2, 
						"wifiInfo is:" + wifiInfo);
			}
			
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		} else {
			wifiManager.removeNetwork(netId);
			wifiManager.saveConfiguration();
		}
	}

	/**
	 * Sets scanResultsReceived and wakes waiters on scanLock when Wi-Fi scan results become
	 * available.
	 */
	private BroadcastReceiver scanReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				synchronized (scanLock) {
					scanResultsReceived = true;
					scanLock.notifyAll();
				}
			}
		}

	};

	/**
	 * onWifiConnected wakes the connect waits and onWifiDisconnected wakes restoreCenterWifi. The listener
	 * is registered only around those waits.
	 */
	private NetworkStateManager.NetworkStateListener connectivityListener = new NetworkStateManager.NetworkStateListener() {
		@Override
		public void onMobileDisconnected() {
		}

		@Override
		public void onWifiDisconnected() {
			// Flag and notify happen under the lock the waiter holds while it checks the flag, so
			// the event cannot slip in between the check and the wait.
			synchronized (disconnectLock) {
				wifiDisconnected = true;
				disconnectLock.notifyAll();
			}
		}

		@Override
		public void onMobileConnected() {
		}

		@Override
		public void onWifiConnected() {
			// Ends the wait in connectWifiAp or restoreOriginNet, whichever has the listener
			// registered.
			synchronized (networkLock) {
				networkReady = true;
				networkLock.notifyAll();
			}

		}
	};

	/**
	 * Makes sure Bluetooth is on before the channel is rebuilt. It tries enable twice, 300 ms
	 * apart, and then polls up to 120 times 100 ms apart, about 12 seconds. It returns whether or
	 * not Bluetooth came up.
	 */
	private void enableBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		if(!adapter.isEnabled()) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}

			if(!adapter.enable()) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}
				
				boolean enableBTRet = adapter.enable(); 
				if(!enableBTRet) {
					// The toast is posted to the main thread's handler because this worker thread
					// has no Looper to show it.
					PhoneApplication.getInstance().getMainHandler().post(new Runnable(){
						@Override
						public void run() {
							Toast.makeText(context, "打开蓝牙失败，请到设置界面手动打开", Toast.LENGTH_LONG).show();							
						}
					});
				}
			}
		} 

		boolean enabled = adapter.isEnabled();
		int count = 0;
		while(!enabled && (count < 120)) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}

			enabled = adapter.isEnabled();
			count++;
		}
	}
	
	/**
	 * Asks the device to set up the Bluetooth channel again and waits for its reply. The return
	 * code is only logged, so a failure here does not change errorCode.
	 */
	private void establishBtChannel() {
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		
		btChannelEstablished = false;
		dispatcher.addListener("EstablishBtChannel", responseListener);
		
		PhoneCommands.sendEstablishBtChannel(device.getAccount());
		
		synchronized (btChannelLock) {
			try {
				while(!btChannelEstablished) {
					btChannelLock.wait();
				}
			}
			catch (InterruptedException e) {
			}
		}

		dispatcher.removeListener("EstablishBtChannel", responseListener);
		
		if(LogHelper.isDebugEnabled()) {
			LogHelper.log("media.trans", 2, 
					"establishBtChannelErrorCode is:" + btErrorCode);
		}
	}
	
	/**
	 * Asks the device to turn its hotspot off and waits for the reply.
	 */
	public void disableWifiAp() {
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();

		// Sends nothing once the transfer socket was connected.
		if(!socketConnected) {
			wifiApDisabled = false;
			dispatcher.addListener("music.DisableWifiAp", responseListener);
			
			PhoneCommands.sendDisableWifiAp(device.getAccount());
			
			synchronized (wifiApDisabledLock) {
				try {
					while(!wifiApDisabled) {
						wifiApDisabledLock.wait();
					}
				}
				catch (InterruptedException e) {
				}
			}
	
			dispatcher.removeListener("music.DisableWifiAp", responseListener);
			
			if(LogHelper.isDebugEnabled()) {
				LogHelper.log("media.trans", 2, 
						"disableWifiApCode is:" + disableWifiApCode);
			}
		}
	}

	/**
	 * Hotspot path. It checks memory and credentials, has the device start its hotspot, pauses the
	 * dispatcher, joins the hotspot and runs the transfer. The inner finally runs once the
	 * credentials check passed, whatever failed after it. It restores networking, Bluetooth, the
	 * channel and the hotspot state, and then the outer finally reports the outcome.
	 */
	private void syncWithWifi() {
		listener.onSyncStart(this);

		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		CenterResultDispatcher.getInstance();
		
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);           
		// A partial wake lock keeps the CPU running and a Wi-Fi lock keeps Wi-Fi up while the
		// screen is off; both are released in the outer finally.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.evvero.phone.sync.SyncMusicWakeLock");

		int lockType = WifiManager.WIFI_MODE_FULL;
		// The high-performance Wi-Fi lock mode exists only from API 12 on, so older versions use
		// the full mode.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			lockType = WifiManager.WIFI_MODE_FULL_HIGH_PERF;
		}

		WifiManager.WifiLock wifiLock = wifiManager.createWifiLock(lockType, "com.evvero.phone.sync.SyncMusicWifiLock");

		boolean succussed = false;
		try {
			wl.acquire();
			wifiLock.acquire();
			
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			// This path runs only with Bluetooth already on; otherwise it fails with code 2 and
			// never calls onConnecting.
			if(adapter.isEnabled()) {
				DownloadManager.getInstance().pauseAll();

				listener.onConnecting();

				if(checkMemory()) {
					if(checkWifiConfig()) {
						try {
							listener.onConnected();

							if(enableWifiAp()) {
								// The dispatcher is paused and closed before Wi-Fi is switched,
								// and onPauseFinish in the cleanup below undoes the pause.
								CenterMsgDispatcher.getInstance().requestPause();
								CenterMsgDispatcher.getInstance().onClose();
								
								listener.onTransferring();

								if(enableWifi(wifiManager)) {
									if(connectWifiAp(wifiManager)) {
										// The transfer socket dials this fixed address.
										succussed = connectSocket("192.168.43.1");
									}
								}
							}
						} finally {
							// Gets the code as it stands at this point, before cleanup, so 0 means
							// every step succeeded.
							listener.showHandling(errorCode);

							if(LogHelper.isDebugEnabled()) {
								LogHelper.log("media.trans", 2, 
										"originNetId is:" + originNetId 
										+ ",originNetName is:" + originNetName 
										+ ",netId is:" + netId
										+ ",connectedCenterWifiAp is:" + connectedCenterWifiAp);
							}
							
							// With an original network, the phone goes back to it. With none, only
							// a hotspot configuration that was created is cleaned up.
							if(originNetId != -1) {
								restoreOriginNet(wifiManager);
							} else {
								if(netId != -1) {
									restoreCenterWifi(wifiManager);
								}
							}

							enableBluetooth();
							
							CenterMsgDispatcher.getInstance().onPauseFinish();
							
							establishBtChannel();
							
							// Runs after establishBtChannel, so the hotspot is turned off only
							// after the channel request was answered.
							disableWifiAp();
						}
					} 
				}
			} else {
				errorCode = 2;
			}
		}
		finally {
			if(LogHelper.isDebugEnabled()) {
				LogHelper.log("media.trans", 2, 
						"mErrorCode is:" + errorCode);
			}
			
			// Released only if held, so an exception thrown before acquire does not cause a second
			// failure here.
			if(wl != null) {
				if(wl.isHeld()) {
					wl.release(); 
				}
			}
			
			if(wifiLock != null) {
				if(wifiLock.isHeld()) {
					wifiLock.release();
				}
			}

			// Exactly one outcome callback runs: 0 success, 28 cancel, any other code failure with
			// that code.
			if(errorCode == 0) {
				listener.onSyncSuccess(this);
			} else {
				if(errorCode == 28) {
					listener.onSyncCancel(this);
				} else {
					listener.onSyncFail(this, errorCode);
				}
			}

			// Cleared last, so a new sync can start only after this one has reported.
			running = false;
		}
	}
	
	/**
	 * Direct path: it checks memory, turns local Wi-Fi on and connects to the center's address
	 * without the hotspot or network restoring steps. It does not require Bluetooth to be on, and
	 * it ends by asking for the Bluetooth channel again.
	 */
	private void syncWithBluetooth() {
		listener.onSyncStart(this);

		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		CenterResultDispatcher.getInstance();
		
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);           
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.evvero.phone.sync.SyncMusicWakeLock");

		int lockType = WifiManager.WIFI_MODE_FULL;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			lockType = WifiManager.WIFI_MODE_FULL_HIGH_PERF;
		}

		WifiManager.WifiLock wifiLock = wifiManager.createWifiLock(lockType, "com.evvero.phone.sync.SyncMusicWifiLock");

		boolean succussed = false;
		try {
			wl.acquire();
			wifiLock.acquire();
			
			DownloadManager.getInstance().pauseAll();

			listener.onConnecting();

			if(checkMemory()) {
				try {
					listener.onConnected();

					CenterMsgDispatcher.getInstance().requestPause();
					CenterMsgDispatcher.getInstance().onClose();
					
					listener.onTransferring();

					if(enableWifi(wifiManager)) {
						// The dispatcher's current center address is passed through
						// CenterAddressStore.getAddress to give the ip to dial.
						succussed = connectSocket(CenterAddressStore.getAddress(
								CenterMsgDispatcher.getInstance().getCenterAddress()));
					}
				} finally {
					listener.showHandling(errorCode);

					if(LogHelper.isDebugEnabled()) {
						LogHelper.log("media.trans", 2, 
								"originNetId is:" + originNetId 
								+ ",originNetName is:" + originNetName 
								+ ",netId is:" + netId
								+ ",connectedCenterWifiAp is:" + connectedCenterWifiAp);
					}

					// Cleanup runs once the memory check passed, even when enabling Wi-Fi or the
					// transfer failed.
					CenterMsgDispatcher.getInstance().onPauseFinish();
					
					establishBtChannel();
				}
			} 
		}
		finally {
			if(LogHelper.isDebugEnabled()) {
				LogHelper.log("media.trans", 2, 
						"mErrorCode is:" + errorCode);
			}
			
			if(wl != null) {
				if(wl.isHeld()) {
					wl.release(); 
				}
			}

			if(wifiLock != null) {
				if(wifiLock.isHeld()) {
					wifiLock.release();
				}
			}

			// Same mapping as the hotspot path: 0 success, 28 cancel, anything else failure.
			if(errorCode == 0) {
				listener.onSyncSuccess(this);
			} else {
				if(errorCode == 28) {
					listener.onSyncCancel(this);
				} else {
					listener.onSyncFail(this, errorCode);
				}
			}

			running = false;
		}
	}

	@Override
	public void run() {
		// A second thread started while running is set returns at once without any callback.
		if(!running) {
			running = true;
			
			// Channel type 1 selects the hotspot path; every other value selects the direct path.
			boolean usingWifi = CenterMsgDispatcher.getInstance().getChannelType() == 1;
			
			if(usingWifi) {
				syncWithWifi();
			} else {
				syncWithBluetooth();
			}
		}
	}

	/**
	 * Maps an errorCode to user-facing text. Codes not listed below, including 0 and 28, get the
	 * default power-on message.
	 */
	public static String getErrorMessage(Context context, int errorCode) {
		Resources resources = context.getResources();
		resources.getString(R.string.device_name);

		String errorMessage = resources.getString(R.string.please_check_device_power_on);

		if(errorCode == 2) {
			// Codes 2, 16 and 20 use literal strings instead of resources.
			errorMessage = "蓝牙已关闭，请前往系统设置界面打开";
		}
		
		if(errorCode == 4) {
			errorMessage = resources.getString(R.string.get_memory_info_failed_please_check_device_power_on);
		}

		if(errorCode == 5) {
			errorMessage = resources.getString(R.string.device_memory_not_enough_try_to_sync_less_music);
		}

		if(errorCode == 8) {
			errorMessage = resources.getString(R.string.get_wifi_info_failed_please_check_device_power_on);
		}

		if(errorCode == 12) {
			errorMessage = resources.getString(R.string.open_share_wifi_failed_please_check_device_power_on);
		}

		if(errorCode == 16) {
			errorMessage = "关闭本地蓝牙失败，重启手机试试";
		}

		if(errorCode == 20) {
			errorMessage = "打开本地Wifi失败，重启手机试试";
		}

		if(errorCode == 24) {
			errorMessage = resources.getString(R.string.connect_device_wifi_failed_if_or_not_retry);
		}

		if(errorCode == 40) {
			errorMessage = resources.getString(R.string.connect_device_failed_if_or_not_retry);
		}

		return errorMessage;
	}
		
	/**
	 * Sorts each device reply by command name, stores what it carries and wakes the matching wait.
	 * Every branch notifies even when the request failed, so the waiting method always continues
	 * once its reply arrives.
	 */
	private CenterResultListener responseListener = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg resp, boolean success, Object msgData) {
			String cmd = resp.getCmd();

			if(cmd.equals("music.GetWifiConfig")) {
				if(success) {
					MusicNotify.GetWifiConfigResponse rsp = (MusicNotify.GetWifiConfigResponse)msgData;

					wifiApName = rsp.getSsid();
					wifiApPassword = rsp.getPassword();
				} else { 
					// Empty values make checkWifiConfig report code 8.
					wifiApName = "";
					wifiApPassword = "";
				}

				synchronized (wifiConfigLock) {
					wifiConfigReceived = true;
					wifiConfigLock.notifyAll();
				}
			} else if(cmd.equals("music.EnableWifiAp")) {
				if(success) {
					MusicNotify.EnableWifiApResponse rsp = (MusicNotify.EnableWifiApResponse)msgData;

					wifiApEnabled = (rsp.getResult() == 1);
				} else {
					wifiApEnabled = false;
				}
				
				synchronized (wifiApLock) {
					wifiApEnabledReceived = true;
					wifiApLock.notifyAll();
				}
			} else if(cmd.equals("EstablishBtChannel")) {
				btErrorCode = resp.getRetCode();
				
				synchronized (btChannelLock) {
					btChannelEstablished = true;
					btChannelLock.notifyAll();
				}
			} else if(cmd.equals("GetMemoryInfo")) {
				// If the code is nonzero, the data is missing or parsing throws, memoryInfo keeps
				// its earlier value. On a new instance that value is null, so checkMemory reports
				// code 4.
				if(resp.getRetCode() == 0) {
					if(resp.getData() != null) {
						try {
							memoryInfo = MessageTypes.LongMessage.parseFrom(resp.getData());
						}
						catch (Exception e) {
							if(LogHelper.isDebugEnabled()) {
								LogHelper.log("media.trans", 2,
										"handle cmd " + cmd + " failed");
							}
						}
					}
				}

				synchronized (memoryInfoLock) {
					memoryInfoReceived = true;
					memoryInfoLock.notifyAll();
				}
			} else if(cmd.equals("music.DisableWifiAp")) {
				if(success) {
					MusicNotify.DisableWifiApResponse rsp = (MusicNotify.DisableWifiApResponse)msgData;

					// On failure disableWifiApCode keeps its previous value, -1 at first.
					disableWifiApCode = rsp.getResult();
				}

				synchronized (wifiApDisabledLock) {
					wifiApDisabled = true;
					wifiApDisabledLock.notifyAll();
				}
			}	
		}

	};

}
