/*
 * Keeps one process-wide list of NetworkStateListener objects and fans a numeric status out to
 * them. The receiver calls notifyStateChanged, which snapshots the list under its lock and calls
 * the matching method on each listener outside that lock, on the caller's thread.
 */
package com.evvero.util;

import java.util.ArrayList;

public class NetworkStateManager {

	public interface NetworkStateListener {

		/**
		 * 当wifi连接成功 在此方法中，不要做太耗时的工作
		 */
		public void onWifiConnected();

		/**
		 * 当wifi断开 在此方法中，不要做太耗时的工作
		 */
		public void onWifiDisconnected();

		/**
		 * 当使用2g/3g连接成功， 在此方法中，不要做太耗时的工作
		 */
		public void onMobileConnected();

		/**
		 * 当使用2g/3g连接断开 在此方法中，不要做太耗时的工作
		 */
		public void onMobileDisconnected();

	}

	private static volatile NetworkStateManager instance;

	private ArrayList<NetworkStateListener> listeners = new ArrayList<NetworkStateListener>();

	private NetworkStateManager() {
	}

	/**
	 * Double-checked locking; the volatile field makes the fully built instance visible to threads
	 * that skip the lock.
	 */
	public static NetworkStateManager getInstance() {
		if (instance == null) {
			synchronized (NetworkStateManager.class) {
				if (instance == null) {
					instance = new NetworkStateManager();
				}
			}
		}
		return instance;
	}

	public void addListener(NetworkStateListener listener) {
		if (listener != null) {
			synchronized(listeners){
				// Duplicates are judged by equals, so adding the same listener twice registers it
				// once and a single removeListener clears it.
				if (listeners.contains(listener) == false) {
					listeners.add(listener);
				}
			}
		}
	}

	public void removeListener(NetworkStateListener listener) {
		if (listener != null) {
			synchronized(listeners){
				listeners.remove(listener);
			}
		}
	}

	/**
	 * 通知网络状态改变，传入新的网络状态
	 * 
	 * @param status
	 *            1: wifi连接成功, 2: 2g/3g连接成功, 3: wifi断开, 4: 2g/3g连接断开
	 */
	public void notifyStateChanged(int status) {
		// 在锁内复制一份监听器列表，回调时不持有锁
		ArrayList<NetworkStateListener> tempList = null;
		synchronized (listeners)
		{
			tempList = new ArrayList<NetworkStateManager.NetworkStateListener>(
					listeners);
		}
		// A listener removed during this loop still gets this notification, and one added during
		// it first hears the next, because the snapshot was already taken.
		int size = tempList.size();
		NetworkStateListener listener;
		for (int i = 0; i < size; i++)
		{
			listener = tempList.get(i);

			// Codes outside 1 to 4 call no listener method.
			if (status == 1) {
				listener.onWifiConnected();
			} else if (status == 3) {
				listener.onWifiDisconnected();
			} else if (status == 2) {
				listener.onMobileConnected();
			} else if (status == 4) {
				listener.onMobileDisconnected();
			}

		}

	}

}
