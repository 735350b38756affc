/*
 * Writes a message to logcat and the file logger when its level is at or below the fixed threshold
 * 2.
 */
package com.evvero.log;

import android.util.Log;

public class LogHelper {
	private static int level = 2;
	private static boolean enabled = true;

	public static boolean isDebugEnabled() {
		return level >= 2;
	}

	public static void log(String tag, int level, String msg) {
		log(tag, level, msg, null);
	}

	public static void log(String tag, int level, String msg, Throwable t) {
		// Level 1 and 2 messages pass; 3 and above are dropped.
		if (!enabled || LogHelper.level < level) {
			return;
		}

		if (t == null) {
			Log.d(tag, msg);
		} else {
			Log.d(tag, msg, t);
		}
		// 同时写入日志文件
		FileLogger.writeLog(tag, level, msg, t);
	}

}
