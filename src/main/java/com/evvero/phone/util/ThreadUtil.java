/*
 * Runs a task on the main thread: inline when already there, otherwise posted to a main-looper
 * handler.
 */
package com.evvero.phone.util;

import android.os.Handler;

import com.evvero.phone.PhoneApplication;

public class ThreadUtil {
	// 主线程的Handler
	private static Handler mainHandler = new Handler(PhoneApplication.getInstance().getMainLooper());

	public static void runOnMainThread(Runnable runnable) {
		if (Thread.currentThread() == PhoneApplication.getInstance().getMainThread()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}
}
