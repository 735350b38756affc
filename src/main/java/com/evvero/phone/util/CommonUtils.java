/*
 * Static helpers for an Android phone app: they turn byte counts, durations and timestamps into
 * display text, check input strings, and parse versions, URLs and a JSON address record. Most of
 * the rest reads and writes per-device settings in SharedPreferences. The file for those settings
 * is named by the decimal string of a centerId, and each getter there is paired with a setter that
 * writes the same key and saves with commit(). A few flags live in the shared files "common_sp"
 * and "public_sp". The methods keep no state of their own between calls.
 */
package com.evvero.phone.util;

import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;

import java.lang.Character.UnicodeBlock;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtils {
	
	/**
	 * 将字节大小转换为指定单位大小
	 * @param bytes
	 * @param n
	 * @param unit
	 * @return
	 */
	public static String formatBytesInUnit(long bytes,int n,int unit){
		StringBuilder sb = new StringBuilder();
		for(int i = 1;i <= n;i++){
			sb.append("0");
		}
		
		String formatStr = "##0";
		if(n >= 1){
			formatStr = formatStr + "." + sb.toString();
		}
		DecimalFormat decimalFormat = new DecimalFormat(formatStr);
		
		double num = 0;
		if(unit == 1){
			num = bytes / 1024.0;
		}
		else if(unit == 2){
			num = bytes / (1024.0 * 1024);
		}
		else if(unit == 3){
			num = bytes / (1024.0 * 1024 * 1024);
		}
		
		return decimalFormat.format(num);
	}
	
	/**
	 * 自动将字节大小转换为合适的单位大小
	 * @param bytes
	 * @param n
	 * @return
	 */
	public static String formatBytesAuto(long bytes,int n){

		StringBuilder sb = new StringBuilder();
		for(int i = 1;i <= n;i++){
			sb.append("0");
		}
		
		String formatStr = "##0";
		if(n >= 1){
			formatStr = formatStr + "." + sb.toString();
		}
		DecimalFormat decimalFormat = new DecimalFormat(formatStr);
		
		double tempNum = bytes / 1024.0;
		String unit = "K";
		double num = tempNum;
		
		if(tempNum >= 1024.0){
			tempNum = bytes / (1024.0 * 1024);
			unit = "M";
			num = tempNum;

			
			if(tempNum >= 1024.0){
				tempNum = bytes / (1024.0 * 1024 * 1024);
				unit = "G";
				num = tempNum;
			}
		}
		
		return decimalFormat.format(num) + unit;
	}

	/**
	 * 自动将字节大小转换为合适的单位大小,返回单位(1-K,2-M,3-G)和格式化后的数值
	 * @param bytes
	 * @param n
	 * @return
	 */
	public static Object[] getSizeUnitAndValue(long bytes,int n){

		StringBuilder sb = new StringBuilder();
		for(int i = 1;i <= n;i++){
			sb.append("0");
		}
		
		String formatStr = "##0";
		if(n >= 1){
			formatStr = formatStr + "." + sb.toString();
		}
		DecimalFormat decimalFormat = new DecimalFormat(formatStr);
		
		double tempNum = bytes / 1024.0;
		int unit = 1;
		double num = tempNum;
		
		if(tempNum >= 1024.0){
			tempNum = bytes / (1024.0 * 1024);
			unit = 2;
			num = tempNum;

			
			if(tempNum >= 1024.0){
				tempNum = bytes / (1024.0 * 1024 * 1024);
				unit = 3;
				num = tempNum;
			}
		}
		
		return new Object[]{unit, decimalFormat.format(num)};
	}

	/**
	 * 根据毫秒数获取格式化的时间
	 * 
	 * @param durationMillis
	 * @return
	 */
	public static String formatDurationMillis(long durationMillis) {
		String durationStr = "";
		// 小于1秒钟的直接显示成00:00
		if (durationMillis < 1000) {
			durationStr = "00:00";
		} else {
			long ms = durationMillis % 1000;
			durationMillis = durationMillis / 1000;
			String msStr = padLeftZeros(ms, 3);

			// 不足60,直接显示秒
			if (durationMillis < 60) {
				durationStr += "00:" + padLeftZeros(durationMillis, 2);
			} else {
				long s = durationMillis % 60;
				durationMillis = durationMillis / 60;
				String ss = padLeftZeros(s, 2);
				// 不足60,显示 分:秒
				if (durationMillis < 60) {
					durationStr += padLeftZeros(durationMillis, 2) + ":" + ss;
				} else {
					long m = durationMillis % 60;
					durationMillis = durationMillis / 60;
					String minutesStr = padLeftZeros(m, 2);
					// 不足24,显示 时:分:秒
					if (durationMillis < 24) {
						durationStr += padLeftZeros(durationMillis, 2) + ":"
								+ minutesStr + ":" + ss;
					} else {
						// 超过24,显示 日 时:分:秒
						long h = durationMillis % 24;
						durationMillis = durationMillis / 24;
						String hs = padLeftZeros(h, 2);
						durationStr += durationMillis + " " + hs + ":" + minutesStr
								+ ":" + ss;
					}
				}
			}
		}

		return durationStr;
	}

	/**
	 * 补零函数，不足指定长度在左边补零
	 * 
	 * @param number
	 * @param targetLength
	 * @return
	 */
	public static String padLeftZeros(long number, int targetLength) {
		String retStr = String.valueOf(number);
		// 是否需要补零
		if (targetLength > retStr.length()) {
			int zeroNum = targetLength - retStr.length();
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i <= zeroNum; i++) {
				sb.append("0");
			}
			retStr = sb.toString() + retStr;
		}
		return retStr;
	}
	
	/**
	 * 如果str传入空，则返回默认值
	 * @param str
	 * @param defaultStr
	 * @return
	 */
	public static String defaultIfBlank(String str, String defaultStr) {
		return (str == null || str.trim().length() <= 0) ? defaultStr : str;
	}
	
	/**
	 * 判断输入的是否为手机号,是则返回true,否则返回false
	 * @param value
	 * @return
	 */
	public static boolean isPhoneNumber(String value){    
        if(value !=null) {   
            String expr="^1[0-9]{10}$";  
            Pattern p = Pattern.compile(expr); 
            Matcher m = p.matcher(value);   
            return m.matches();    
        }     
        return false;     
    }
	
	/**
	 * 判断密码格式
	 * @param password
	 * @return
	 */
	public static boolean isValidPassword(String password){
		if(password == null || "".equals(password.trim())){
			return false;
		}
		else{
			return password.matches("^[a-zA-Z0-9]{6,16}$");
		}
	}
	
	/**
	 * 判断字符串是否非空
	 * @param s
	 * @return
	 */
	public static boolean isNotBlank(String s) {
        return s != null && !"".equals(s.trim());
    }
	
	/**
	 * 判断字符串是否不少于8个字符
	 * @param s
	 * @return
	 */
	public static boolean isAtLeast8Chars(String s) {
        return s.length() >= 8 ? true : false;
    }
	
	/**
	 * 将蓝牙设备类型转换为字符串描述
	 * @param bluetoothClass
	 * @return
	 */
	public static String describeDeviceClass(BluetoothClass bluetoothClass) {
    	String DeviceClassDesc = null;
    	if(bluetoothClass == null){
    		DeviceClassDesc = "null";
    	}
    	else{
    		int dc = bluetoothClass.getDeviceClass();
    		
    	    SparseArray<String> sparseArray = new SparseArray<String>();
    		sparseArray.put(0x0100, "COMPUTER_UNCATEGORIZED");
    		sparseArray.put(0x0104, "COMPUTER_DESKTOP");
    		sparseArray.put(0x0108, "COMPUTER_SERVER");
    		sparseArray.put(0x010c, "COMPUTER_LAPTOP");
    		sparseArray.put(0x0110, "COMPUTER_HANDHELD_PC_PDA");
    		sparseArray.put(0x0114, "COMPUTER_PALM_SIZE_PC_PDA");
    		sparseArray.put(0x0118, "COMPUTER_WEARABLE");
    		
    		sparseArray.put(0x0200, "PHONE_UNCATEGORIZED");
    		sparseArray.put(0x0204, "PHONE_CELLULAR");
    		sparseArray.put(0x0208, "PHONE_CORDLESS");
    		sparseArray.put(0x020c, "PHONE_SMART");
    		sparseArray.put(0x0210, "PHONE_MODEM_OR_GATEWAY");
    		sparseArray.put(0x0214, "PHONE_ISDN");
    		
    		sparseArray.put(0x0400, "AUDIO_VIDEO_UNCATEGORIZED");
    		sparseArray.put(0x0404, "AUDIO_VIDEO_WEARABLE_HEADSET");
    		sparseArray.put(0x0408, "AUDIO_VIDEO_HANDSFREE");
    		sparseArray.put(0x0410, "AUDIO_VIDEO_MICROPHONE");
    		sparseArray.put(0x0414, "AUDIO_VIDEO_LOUDSPEAKER");
    		sparseArray.put(0x0418, "AUDIO_VIDEO_HEADPHONES");
    		sparseArray.put(0x041c, "AUDIO_VIDEO_PORTABLE_AUDIO");
    		sparseArray.put(0x0420, "AUDIO_VIDEO_CAR_AUDIO");
    		sparseArray.put(0x0424, "AUDIO_VIDEO_SET_TOP_BOX");
    		sparseArray.put(0x0428, "AUDIO_VIDEO_HIFI_AUDIO");
    		sparseArray.put(0x042c, "AUDIO_VIDEO_VCR");
    		sparseArray.put(0x0430, "AUDIO_VIDEO_VIDEO_CAMERA");
    		sparseArray.put(0x0434, "AUDIO_VIDEO_CAMCORDER");
    		sparseArray.put(0x0438, "AUDIO_VIDEO_VIDEO_MONITOR");
    		sparseArray.put(0x043c, "AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER");
    		sparseArray.put(0x0440, "AUDIO_VIDEO_VIDEO_CONFERENCING");
    		sparseArray.put(0x0448, "AUDIO_VIDEO_VIDEO_GAMING_TOY");
    		
    		sparseArray.put(0x0700, "WEARABLE_UNCATEGORIZED");
    		sparseArray.put(0x0704, "WEARABLE_WRIST_WATCH");
    		sparseArray.put(0x0708, "WEARABLE_PAGER");
    		sparseArray.put(0x070c, "WEARABLE_JACKET");
    		sparseArray.put(0x0710, "WEARABLE_HELMET");
    		sparseArray.put(0x0714, "WEARABLE_GLASSES");
    		
    		sparseArray.put(0x0800, "TOY_UNCATEGORIZED");
    		sparseArray.put(0x0804, "TOY_ROBOT");
    		sparseArray.put(0x0808, "TOY_VEHICLE");
    		sparseArray.put(0x080c, "TOY_DOLL_ACTION_FIGURE");
    		sparseArray.put(0x0810, "TOY_CONTROLLER");
    		sparseArray.put(0x0814, "TOY_GAME");
    		
    		sparseArray.put(0x0900, "HEALTH_UNCATEGORIZED");
    		sparseArray.put(0x0904, "HEALTH_BLOOD_PRESSURE");
    		sparseArray.put(0x0908, "HEALTH_THERMOMETER");
    		sparseArray.put(0x090c, "HEALTH_WEIGHING");
    		sparseArray.put(0x0910, "HEALTH_GLUCOSE");
    		sparseArray.put(0x0914, "HEALTH_PULSE_OXIMETER");
    		sparseArray.put(0x0918, "HEALTH_PULSE_RATE");
    		sparseArray.put(0x091c, "HEALTH_DATA_DISPLAY");
    		
    		
    		DeviceClassDesc = sparseArray.get(dc);
    		if(DeviceClassDesc == null){
    			DeviceClassDesc = "unknownClass_" + dc; 
    		}
    	}
    	return DeviceClassDesc; 

    }

	/**
	 * 输出SparseArray对象中的所有元素内容(主要替代SparseArray的toString方法)
	 * @param sparseArray
	 * @return
	 */
	public static <T> String sparseArrayToString(SparseArray<T> sparseArray) {
		String str = "";
		if(sparseArray == null){
			str = "null";
		}
		else{
			StringBuilder sb = new StringBuilder();
			sb.append("SparseArray[");
			int size = sparseArray.size();
			for(int i = 0;i < size;i++){
				int key = sparseArray.keyAt(i);
				T value = sparseArray.get(key);
				if(i != 0){
					sb.append(";");
				}
				sb.append(key).append(",").append(value);
			}
			sb.append("]");
			str = sb.toString();
		}
		return str;
	}
	
	/**
	 * Takes the last 8 decimal digits of the current epoch millis, so the id is at most 99999999
	 * and always fits an int. Leading zeros are lost: a suffix of "00012345" gives 12345. Ids made
	 * in the same millisecond are equal, and the suffix repeats every 10^8 ms. The random branch
	 * runs only if the millis string is shorter than 8 digits.
	 */
	public static int generateId(){
		int id = 0;
		String timestamp = String.valueOf(new Date().getTime());
		if(timestamp.length() >= 8){
			id = Integer.valueOf(timestamp.substring(timestamp.length() - 8, timestamp.length()));
		}
		else{
			Random r = new Random();
			id = r.nextInt(Integer.MAX_VALUE);
		}
		return id;
	}
	
	/**
	 * 获取版本信息
	 * @param context
	 * @return
	 */
	public static String[] getVersionInfo(Context context) { 
        PackageManager manager = context.getPackageManager(); 
        PackageInfo info;
        String[] version = new String[]{"版本名:","版本号:"};
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
	        version[0] += info.versionName; 
	        version[1] += String.valueOf(info.versionCode);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
        return version;
    } 
	
	/**
	 * Formats in the device's default time zone. The Chinese locale only affects locale-sensitive
	 * fields, and this all-numeric pattern has none.
	 */
	public static String formatDateTime(long timeMillis){
		String dateStr = "";
		try {
			Date date = new Date(timeMillis);
			dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINESE).format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	/**
	 * 根据设备标识ID获取服务器ID,未设置时取设备标识ID并保存
	 * @param context
	 * @param centerId
	 * @return
	 */
	public static String getCenterOtherId(Context context,long centerId) {
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		String centerOtherId = sp.getString("center_other_id", "");
		if("".equals(centerOtherId)){
			centerOtherId = sp.getString("center_id", "");
			setCenterOtherId(context,centerOtherId, centerId);
		}
		
		return centerOtherId;
	}
	
	/**
	 * 设置设备服务器ID
	 * @param context
	 * @param centerOtherId
	 * @param centerId
	 */
	public static void setCenterOtherId(Context context,String centerOtherId,long centerId){
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("center_other_id", centerOtherId);
		editor.commit();
	}
	

	/**
	 * 设置设备标识ID
	 * @param context
	 * @param centerIdNo
	 * @param centerId
	 */
	public static void setCenterId(Context context,String centerIdNo,long centerId){
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("center_id", centerIdNo);
		editor.commit();
	}
	
	
	
	/**
	 * 获取保存的设备标识ID
	 * @param context
	 * @param centerId
	 * @return
	 */
	public static String getCenterId(Context context,long centerId) {
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		return sp.getString("center_id", "");
	}
	
	/**
	 * 根据设备标识ID获取设备的电子栅栏开关状态
	 * @param context
	 * @param centerId
	 * @return
	 */
	public static int getFenceSwitch(Context context,long centerId){
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		return sp.getInt("fence_switch_key", 0);
	}
	
	/**
	 * 设置设备的电子栅栏开关状态
	 * @param context
	 * @param centerId
	 * @param switchState
	 */
	public static void setFenceSwitch(Context context,long centerId,int switchState){
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("fence_switch_key", switchState);
		editor.commit();
	}
	
	/**
	 * 根据设备标识ID获取设备的语音开关状态
	 * @param context
	 * @param centerId
	 * @return
	 */
	public static int getVoiceSwitch(Context context,long centerId){
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		return sp.getInt("voice_switch_key", 0);
	}
	
	/**
	 * 设置设备的语音开关状态
	 * @param context
	 * @param centerId
	 * @param switchState
	 */
	public static void setVoiceSwitch(Context context,long centerId,int switchState){
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("voice_switch_key", switchState);
		editor.commit();
	}
	

	/**
	 * 根据设备标识ID获取设备待机时间
	 * @param context
	 * @param centerId
	 * @return
	 */
	public static int getStandbyTime(Context context,long centerId){
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		return sp.getInt("standby_time_key", 0);
	}
	
	/**
	 * 设置设备待机时间
	 * @param context
	 * @param centerId
	 * @param standbyTime
	 */
	public static void setStandbyTime(Context context,long centerId,int standbyTime){
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("standby_time_key", standbyTime);
		editor.commit();
	}

	/**
	 * Returns {latitude, longitude} as floats, with {0, 0} when nothing has been saved.
	 * setLastLocation writes both keys in one commit, so they change together.
	 */
	public static float[] getLastLocation(Context context,long centerId){
		float[] loc = new float[]{0, 0};
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		loc[0] = sp.getFloat("last_latitude_key", 0);
		loc[1] = sp.getFloat("last_longitude_key", 0);
		return loc;
	}
	
	public static void setLastLocation(Context context,long centerId,float latitude,float longitude){
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putFloat("last_latitude_key", latitude);
		editor.putFloat("last_longitude_key",longitude);
		editor.commit();
	}
	
	/**
	 * Same layout and {0, 0} default as getLastLocation, but kept under separate guard keys so the
	 * two positions don't overwrite each other.
	 */
	public static float[] getLastGuardLocation(Context context,long centerId){
		float[] loc = new float[]{0, 0};
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		loc[0] = sp.getFloat("last_guard_latitude_key", 0);
		loc[1] = sp.getFloat("last_guard_longitude_key", 0);
		return loc;
	}
	
	public static void setLastGuardLocation(Context context,long centerId,float latitude,float longitude){
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putFloat("last_guard_latitude_key", latitude);
		editor.putFloat("last_guard_longitude_key",longitude);
		editor.commit();
	}
	
	/**
	 * Reads "center_addr" from the preferences file named by userId, through the application
	 * instance. The value must be a JSON object whose "ver" is "1.0", and then its "addr" is
	 * returned. Any other version, a missing field, or text that isn't JSON gives "". optString
	 * returns "" for a missing "ver", so the equals check can't hit null.
	 */
	public static String getCurrentConnectBtAddr(long userId,String classTag){
		String currConnectBtAddrStr = PhoneApplication.getInstance().getSharedPreferences(String.valueOf(userId), Context.MODE_PRIVATE).getString("center_addr", "");
		if (LogHelper.isDebugEnabled()) LogHelper.log(classTag, 2, "getCurrConnectBtAddr() is called,jsonStr is:" + currConnectBtAddrStr);
		String currentConnectBtAddr = "";
		if (currConnectBtAddrStr != null && currConnectBtAddrStr.trim().length() > 0) {
			try {
				JSONObject jsonObj = new JSONObject(currConnectBtAddrStr);
				String addrJsonVer = jsonObj.optString("ver");
				if (addrJsonVer.equals("1.0")) {
					currentConnectBtAddr = jsonObj.optString("addr");
				}
			} catch (Exception e) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(classTag, 2, "parse addr json str fail", e);
				}
			}
		}
		return currentConnectBtAddr;
	}
	
	/**
	 * 版本是否高于另一版本(用.分割)
	 * @param version
	 * @param otherVersion
	 * @return
	 */
	public static boolean isVersionGreater(String version,String otherVersion){
		boolean isGreater = false;
		if(version == null){
			version = "";
		}
		
		if(otherVersion == null){
			otherVersion = "";
		}
		
		version = version.trim();
		otherVersion = otherVersion.trim();
		if(version.length() == 0 && otherVersion.length() == 0){
			isGreater = false;
		}
		else if(version.length() == 0 && otherVersion.length() > 0){
			isGreater = false;
		}
		else if(version.length() > 0 && otherVersion.length() == 0){
			isGreater = true;
		}
		else{
			String[] versionArray = version.split("\\.");
			String[] otherVersionArray = otherVersion.split("\\.");
			
			int itemCount = Math.min(versionArray.length, otherVersionArray.length);
			for(int i = 0;i < itemCount;i++){
				String versionPartStr = versionArray[i];
				String otherVersionPartStr = otherVersionArray[i];
				
				int versionPartInt = Integer.parseInt(versionPartStr);
				int otherVersionPartInt = Integer.parseInt(otherVersionPartStr);
				
				if(versionPartInt > otherVersionPartInt){
					return true;
				}
				else if(versionPartInt < otherVersionPartInt){
					return false;
				}
			}
			
			if(versionArray.length > otherVersionArray.length){
				return true;
			}
			else if(versionArray.length < otherVersionArray.length){
				return false;
			}
			else{
				return false;
			}
		}
		
		return isGreater;
	}
	
	/**
	 * Flags default to true until resetCommonBoolean stores false. This fits "do once" checks:
	 * read true, act, then reset.
	 */
	public static boolean getCommonBoolean(Context context,String key){
		SharedPreferences sp = context.getSharedPreferences("common_sp", Context.MODE_PRIVATE);
		return sp.getBoolean(key, true);
	}
	
	public static void resetCommonBoolean(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("common_sp", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(key, false);
		editor.commit();
	}
	
	public static float getScreenDensity(Activity activity){
		DisplayMetrics metric = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
	    return metric.density;
	}
	
	/**
	 * Returns {widthPixels, heightPixels} of the default display as floats.
	 */
	public static float[] getScreenSize(Activity activity){
		float[] size = new float[2];
		
		DisplayMetrics metric = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
	    size[0] = metric.widthPixels;
	    size[1] = metric.heightPixels;
	    
	    return size;
	}
	
	/**
	 * The media file server's download CGI: the setting evvero.media.download.url, this machine
	 * when unset.
	 */
	public static String getFileDownloadUrl() {
		return System.getProperty("evvero.media.download.url", "http://127.0.0.1:7654/cgi-bin/file_download.cgi");
	}

	/**
	 * 将地址转换为完整的下载地址
	 * @param url
	 * @return
	 */
	public static String toDownloadUrl(String url){
		String retStr = "";
		if(url == null || url.trim().length() == 0){
			retStr = "";
		}
		else if(url.startsWith(getFileDownloadUrl())){
			retStr = url;
		}
		else{
			retStr = getFileDownloadUrl() + "?name=" + url;
		}
		return retStr;
	}
	

	/**
	 * 根据属性名从URL中获取属性值
	 * @param url
	 * @param name
	 * @return
	 */
	public static String getUrlParamValue(String url,String name){
		if(LogHelper.isDebugEnabled()) LogHelper.log("util", 2, "getUrlParamValueByName() is called,url is:" + url + ",name is:" + name);
		String retStr = "";
		if(url == null || url.trim().length() == 0){
			retStr = "";
		}
		else{
			int splitIndex = url.indexOf('?');
			if(splitIndex >= 0){
				String urlParams = url.substring(splitIndex + 1);
				String[] paramArray = urlParams.split("&");
				HashMap<String, String> paramMap = new HashMap<String, String>();
				for(int i = 0;i < paramArray.length;i++){
					String[] paramItemArray = paramArray[i].split("=");
					paramMap.put(paramItemArray[0], paramItemArray.length > 1 ? paramItemArray[1] : "");
				}
				
				retStr = paramMap.get(name);
				if(LogHelper.isDebugEnabled()) LogHelper.log("util", 2, "ret is:" + retStr);
			}
		}
		
		return retStr;
	}	
	
	/**
	 * 保存是否上报信鸽推送TOKEN标识
	 */
	public static void setXgTokenReported(boolean result) {
		Editor editor = PhoneApplication.getInstance().getSharedPreferences("public_sp", Context.MODE_PRIVATE).edit();
		editor.putBoolean("report_xg_token_result", result);
		editor.commit();
	}
	
	/**
	 * 是否已上报信鸽推送TOKEN
	 * @return
	 */
	public static boolean isXgTokenReported() {
		return PhoneApplication.getInstance().getSharedPreferences("public_sp", Context.MODE_PRIVATE).getBoolean("report_xg_token_result", false);
	}
	
	@Deprecated
	public static int getRadioListId(Context context,long centerId) {
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		return sp.getInt("radio_list_id", -1);
	}
	
	/**
	 * 获取设备的收音频道版本ID
	 * @param centerId 设备标识ID
	 * @param radioType 频道类型
	 * @return
	 */
	public static int getRadioListIdByIndex(Context context,long centerId,int radioType) {
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		return sp.getInt("radio_list_id_" + radioType, -1);
	}
	
	/**
	 * 设置设备的收音频道版本ID
	 * @param centerId 设备标识ID
	 * @param radioType 频道类型
	 * @param radioListId
	 */
	public static void setRadioListIdByIndex(Context context,long centerId,int radioType,int radioListId) {
		// Writes through the PhoneApplication instance. It uses the same file name, so
		// getRadioListIdByIndex reads the value back.
		SharedPreferences sp = PhoneApplication.getInstance().getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("radio_list_id_" + radioType, radioListId);
		editor.commit();
	}
	
	/**
	 * 获取设备的歌手分类版本信息
	 * @param context
	 * @param centerId
	 * @return
	 */
	public static int getSingerTypeVersionId(Context context,long centerId) {
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		return sp.getInt("singer_type_version_id", -1);
	}
	
	/**
	 * 设置设备的歌手分类版本ID
	 * @param centerId 设备标识ID
	 * @param singerTypeVersionId
	 */
	public static void setSingerTypeVersionId(Context context,long centerId,int singerTypeVersionId) {
		SharedPreferences sp = PhoneApplication.getInstance().getSharedPreferences(String.valueOf(centerId), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("singer_type_version_id", singerTypeVersionId);
		editor.commit();
	}
	
	/**
	 * 获取今天0点的毫秒数
	 * @return
	 */
	public static long getTodayStartMillis() {
		// Keeps today's year, month and day from the current local time and zeroes the hour,
		// minute and second. toMillis(false) then applies the daylight-saving flag held in the
		// Time object.
		Time time = new Time();
		time.setToNow();
		
		int year = time.year;
		int month = time.month;
		int date = time.monthDay;
		
		time.set(0, 0, 0, date, month, year);
		
		return time.toMillis(false);
	}
	
	/**
	 * 只保留字母、数字和中日韩统一表意文字
	 * @param str
	 * @return
	 */
	public static String filterSpecialChars(String str) {
		if (LogHelper.isDebugEnabled()) LogHelper.log("util", 2, "filterSpecialChar() is called,src is:" + str);
		if (str == null || str.trim().length() == 0) return str;
		
		int length = str.length();
		StringBuilder filteredStr = new StringBuilder();
		for (int i = 0; i < length; ++i) {
			char item = str.charAt(i);
			
			UnicodeBlock unicodeBlock = null;
			try {
				unicodeBlock = UnicodeBlock.of(item);
			} 
			catch (Exception e) {
				if (LogHelper.isDebugEnabled()) LogHelper.log("util", 2, "get unicode block failed", e);
				continue;
			}
			
			if (item >= 'a' && item <= 'z') {
				filteredStr.append(item);
			}
			else if (item >= 'A' && item <= 'Z') {
				filteredStr.append(item);
			}
			else if (item >='0' && item <= '9') {
				filteredStr.append(item);
			}
			else if (unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
				filteredStr.append(item);
			}
			else if (unicodeBlock == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
				filteredStr.append(item);
			}
			else if (unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
				filteredStr.append(item);
			}
		}
		str = filteredStr.toString();
		
		if (LogHelper.isDebugEnabled()) LogHelper.log("util", 2, "retStr is:" + str);
		return str;
	}
	
	
	/**
	 * 根据秒数获取格式化的时间
	 * 
	 * @param second
	 * @return
	 */
	public static String formatShortDuration(final long second) {
		long dur = second;
		String durationStr = "";
		// 小于0的直接显示成00:00
		if (dur < 0) {
			durationStr = "00:00";
		} 
		else {
			String msStr = padLeftZeros(dur, 3);

			// 不足60,直接显示秒
			if (dur < 60) {
				durationStr += "00:" + padLeftZeros(dur, 2);
			} 
			else {
				dur = dur / 60;
				long s = second % 60;
				String ss = padLeftZeros(s, 2);
				// 不足60,显示 分:秒
				if (dur < 60) {
					durationStr += padLeftZeros(dur, 2) + ":" + ss;
				} 
				else {
					long m = dur % 60;
					dur = dur / 60;
					String minutesStr = padLeftZeros(m, 2);
					// 不足24,显示 时:分:秒
					if (dur < 24) {
						durationStr += padLeftZeros(dur, 2) + ":"
								+ minutesStr + ":" + ss;
					} 
					else {
						// 超过24,显示 日 时:分:秒
						long h = dur % 24;
						dur = dur / 24;
						String hs = padLeftZeros(h, 2);
						durationStr += dur + " " + hs + ":" + minutesStr
								+ ":" + ss;
					}
				}
			}
		}

		return durationStr;
	}
	
}
