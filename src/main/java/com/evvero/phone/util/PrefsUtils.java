/*
 * Thin wrappers over SharedPreferences, with the default value passed through as the pref
 * argument. String and boolean values use the app's default preferences, while int values go to
 * the named file spName. Each write saves at once with commit().
 */
package com.evvero.phone.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtils {
	
	public static String getStringPref(Context context,String name,String pref){
		return PreferenceManager.getDefaultSharedPreferences(context).getString(name, pref);
	}
	
	public static void setStringPref(Context context,String name,String pref){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(name, pref).commit();
	}
	
	public static boolean getBooleanPref(Context context,String name,boolean pref){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, pref);
	}
	
	public static void setBooleanPref(Context context,String name,boolean pref){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(name,pref).commit();
	}
	
	/**
	 * Reads and writes go to the file named spName, not to the default preferences. getIntPref
	 * must be given the same spName to see the value.
	 */
	public static void setIntPref(Context context,String name,int pref,String spName){
		SharedPreferences sp = context.getSharedPreferences(spName,Context.MODE_PRIVATE);
		sp.edit().putInt(name, pref).commit();
	}
	
	public static int getIntPref(Context context,String name,int pref,String spName){
		SharedPreferences sp = context.getSharedPreferences(spName,Context.MODE_PRIVATE);
		return sp.getInt(name,pref);
	}
	
}
