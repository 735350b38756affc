/*
 * Holds the Wi-Fi hotspot state codes, the state-change broadcast action and its state extra key
 * as mutable statics with built-in defaults, and overwrites them with values read by reflection
 * from WifiManager. Callers should run loadWifiApConstants with a Context before relying on them;
 * until then, or when a lookup fails, the defaults stay.
 */
package com.evvero.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.evvero.log.LogHelper;

import java.lang.reflect.Field;

public class WifiApStateUtil {
	/**
	 * 正在停用
	 */
	public static int apStateDisabling=10;
	/**
	 * 停用
	 */
	public static int apStateDisabled=11;
    /**
     * 正在启用
     */
	public static int apStateEnabling=12;
	/**
	 * 启用
	 */
	public static int apStateEnabled=13;
	/**
	 * 失败
	 */
	public static int apStateFailed=14;
	
	private static WifiManager wifiManager;
	
	
	public static String apStateChangedAction="android.net.wifi.WIFI_AP_STATE_CHANGED";
	public static String extraApState="wifi_state";
	
	/**
	 * 初始化wifi AP 常量，从 WifiManager 中通过反射获取到常量值。<br>
	 * 获取失败时保留默认值。
	 */
	public static void loadWifiApConstants(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		try {
			Field field;
			// The five codes are staged in this array and copied out only after all reads succeed,
			// so one missing field leaves every state code at its default.
			int[] fi = new int[5];
			String[] fns = { "WIFI_AP_STATE_DISABLING", "WIFI_AP_STATE_DISABLED",
					"WIFI_AP_STATE_ENABLING", "WIFI_AP_STATE_ENABLED",
	                "WIFI_AP_STATE_FAILED"};
			for (int i = 0; i < fns.length; i++) {
				field = WifiManager.class.getDeclaredField(fns[i]);
				field.setAccessible(true);
				// These are static fields, so the instance passed to get is ignored.
				fi[i] = (Integer) field.get(wifiManager);
			}
			apStateDisabling = fi[0];
			apStateDisabled = fi[1];
			apStateEnabling = fi[2];
			apStateEnabled = fi[3];
			apStateFailed = fi[4];
	
			// wifi action
			field = WifiManager.class.getDeclaredField("WIFI_AP_STATE_CHANGED_ACTION");
			field.setAccessible(true);
			apStateChangedAction = field.get(wifiManager).toString();
			
			field = WifiManager.class.getDeclaredField("EXTRA_WIFI_AP_STATE");
	        field.setAccessible(true);
	        extraApState = field.get(wifiManager).toString();
	
	        if (LogHelper.isDebugEnabled()) {
			 LogHelper.log("utils", Log.VERBOSE, 
					 "WIFI_AP_STATE_DISABLING is:"+apStateDisabling+",WIFI_AP_STATE_DISABLED is:"+apStateDisabled+
					 ",WIFI_AP_STATE_ENABLING is:"+apStateEnabling+",WIFI_AP_STATE_ENABLED is:"+apStateEnabled+
					 ",WIFI_AP_STATE_FAILED is:"+apStateFailed+
					 ",WIFI_AP_STATE_CHANGED_ACTION is:"+apStateChangedAction+
					 ",EXTRA_WIFI_AP_STATE is:"+extraApState);
	        }
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("utils", Log.VERBOSE, "WifiUtil init fail", e);
			}
		}
	}
}
