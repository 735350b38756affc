/*
 * Caches objects as Gson JSON in a private shared-preferences file, keyed by the object's simple
 * class name, so load returns the last object of that class that was saved.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evvero.phone.PhoneApplication;

/**
 * json http缓存工具类
 */
public class HttpCache {
	private static Context getContext() {
		return PhoneApplication.getInstance();
	}

	private static String cacheFileName = "http_cache_file";

	public static <T> void save(T obj) {
		Gson gson = new Gson();
		String json = gson.toJson(obj);

		// Classes with the same simple name in different packages share one key and overwrite each
		// other.
		String key = obj.getClass().getSimpleName();

		SharedPreferences prefs = getContext().getSharedPreferences(cacheFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, json);
		// commit writes synchronously on the caller's thread.
		editor.commit();
	}

	public static <T> T load(Class<T> clazz) {
		Gson gson = new Gson();
		String key = clazz.getSimpleName();
		SharedPreferences prefs = getContext().getSharedPreferences(cacheFileName, Context.MODE_PRIVATE);
		String json = prefs.getString(key, null);
		T obj = null;
		// Returns null when nothing was saved for the class.
		if (!TextUtils.isEmpty(json)) {
			obj = gson.fromJson(json, clazz);
		}
		return obj;
	}
}
