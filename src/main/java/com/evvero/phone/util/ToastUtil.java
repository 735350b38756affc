/*
 * Shows short or long toasts from a string or a string resource id, each made with the context
 * from PhoneApplication.getInstance().
 */
package com.evvero.phone.util;

import android.widget.Toast;

import com.evvero.phone.PhoneApplication;

/**
 * 提示工具集
 */
public class ToastUtil {
	/**
	 * 文本Toast
	 * @param text 文本
	 */
	public static void showToast(final String text){
		// Toast.makeText needs a Looper on the calling thread, so the three direct methods belong
		// on the main thread; showToastAsync is for other threads.
		Toast.makeText(PhoneApplication.getInstance(),text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 资源文本Toast
	 * @param rid 资源ID
	 */
	public static void showToastResource(final int rid){
		Toast.makeText(PhoneApplication.getInstance(),rid, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 资源文本长Toast
	 * @param rid 资源ID
	 */
	public static void showLongToastResource(final int rid){
		Toast.makeText(PhoneApplication.getInstance(),rid, Toast.LENGTH_LONG).show();
	}

	/**
	 * 在UI线程中显示Toast
	 * @param text
	 */
	public static void showToastAsync(final String text) {
		// The toast is created inside the Runnable, so makeText runs wherever
		// ThreadUtil.runOnMainThread executes it.
		ThreadUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PhoneApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
