/*
 * Builds WifiConfiguration objects for open, WEP and WPA networks, finds a saved configuration by
 * SSID, and checks whether the active connection is Wi-Fi on a given SSID. Callers pass bare
 * names; the builders and the lookup add the double quotes that WifiConfiguration SSIDs carry, so
 * an already quoted name would get doubled quotes.
 */
package com.evvero.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Wifi 连接配置器
 */
public class WifiConfigUtil {
	/**
	 * 创建开放的wifi配置器
	 * @param SSID  要连接到的wifi的SSID，不用在SSID两端添加双引号
	 * @param password 未使用
	 * @return 开放网络的配置器
	 */
	public static WifiConfiguration createOpenConfig(String SSID,String password) {
		   WifiConfiguration config = new WifiConfiguration();
		   // MyWifi is stored as "MyWifi" with quotes, and the password argument is ignored.
		   config.SSID="\""+SSID+"\"";
		   config.hiddenSSID=false;
		   config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		   return config;
	}
	   
    /**
     * 调用者必须先设置加密类型 cipherType，
     * 才能设置比如密码等额外信息，否则，错误的密码信息无法成功连接到 wifi。 
     * 
     * @param SSID      该参数不用在前后带上双引号
     * @param password 若为空串，WEP 类型不设定密码。
     * @param cipherType  创建的wifi类型
     * @param hasNotConfigAESPriority  为 true 时，无加密类型额外设置 WPA 协议
     * 
     * @return  一个全新的 WifiConfiguration 配置器
     */
    public static WifiConfiguration createConfig(String SSID,String password,
    				WifiCipherType cipherType,boolean hasNotConfigAESPriority) {
    	WifiConfiguration config = new WifiConfiguration();
    	config.SSID="\""+SSID+"\"";
    	// Only the branch matching cipherType runs; WIFICIPHER_INVALID matches none, so that
    	// result carries just the quoted SSID.
    	if(cipherType==WifiCipherType.WIFICIPHER_NOPASS) {
    		   config.SSID="\""+SSID+"\"";
    		   config.hiddenSSID=false;
    		   config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
    		   if(hasNotConfigAESPriority) {
    			   config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
    		   }
    	   }
    	   //WEP加密类型
    	   if(cipherType==WifiCipherType.WIFICIPHER_WEP) {
    		   if(!TextUtils.isEmpty(password)) {
    			   // A 10, 26 or 58 character hex key is stored raw as hex digits, while anything
    			   // else is wrapped in quotes so it is taken as an ASCII key, e.g. abcde becomes
    			   // "abcde".
    			   if(isValidWepKeyLength(password)) {
    				   config.wepKeys[0]=password;
    			   } else {
    				   config.wepKeys[0]="\""+password+"\"";   
    			   }
    		   }
    		   
    		   // Open and shared-key authentication are both allowed, and slot 0, which holds the
    		   // password, is the transmit key.
    		   config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
    		   config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
    		   config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
    		   config.wepTxKeyIndex=0; 
    	   }
    	   if(cipherType==WifiCipherType.WIFICIPHER_WPA) {
    		   // The WPA passphrase is always wrapped in quotes, so it is read as ASCII text
    		   // rather than hex.
    		   config.preSharedKey="\""+password+"\"";
    		   config.hiddenSSID=false;
    		   config.status=WifiConfiguration.Status.ENABLED;
    	   }
    	    return config;
    	}
    
    // 长度为 10、26 或 58 的十六进制串视为 WEP 十六进制密钥
    public static boolean isValidWepKeyLength(String key) {
    	int len=key.length();
    	// Example: 0123456789 passes with length 10 and all hex digits, while 012345678g fails the
    	// hex check.
    	if (len != 10 && len != 26 && len != 58) {
            return false;
        }
    	  return isHexString(key);
    }
    
    public static boolean isHexString(String s) {
	        boolean success = true;
	        // Scans from the end and stops at the first non-hex character; an empty string has
	        // nothing to reject and returns true.
	        for (int i = s.length() - 1; i >= 0; --i) {
	            char c = s.charAt(i);
	            if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')) {
	                continue;
	            }
	            success = false;
	            break;
	        }
	        return success;
	  }
    
    /**
	 * 在已配置的网络中查找指定 SSID 对应的配置
	 * @param targetSSID  对应的wifi中SSID的值
	 * @return 未找到时返回 null
	 */
	public static WifiConfiguration findConfiguredNetwork(WifiManager manager, String targetSSID) {
	    List<WifiConfiguration> configuredNetworks = manager.getConfiguredNetworks();
	    if (configuredNetworks == null || configuredNetworks.size() == 0) return null;
	    
	    int netWorkSize= configuredNetworks.size();
	    String ssidQuotes="\""+targetSSID+"\"";
	    // Returns the first saved entry whose SSID equals the quoted target, e.g. Home matches
	    // "Home"; the match is case-sensitive, and a null or empty list gives null.
	    for(int i=0;i<netWorkSize;i++) {
	    	WifiConfiguration config = configuredNetworks.get(i);
	    	if(config.SSID!=null && config.SSID.equals(ssidQuotes)) {
	    		return config;
	    	}
	    }
	    return null;
	}
	                         
	/**
	 * 判断是否已经连接到指定wifi
	 * @param targetSSID  待比较的SSID，注意这里的ssid是没有两个双引号的wifi名字
	 * @return 是否已连接到该wifi
	 */
	public static boolean isConnectedToSsid(Context context,String targetSSID) {
	    //先取得网络连接管理对象
		ConnectivityManager connectivityManager=(ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=connectivityManager.getActiveNetworkInfo();
		//再检查是否有活动网络
		if(info==null) return false;
		// Returns false early unless there is an active network and it is Wi-Fi, so a mobile or
		// absent connection never reaches the SSID check.
		boolean isConnectWifi=info.getType()==ConnectivityManager.TYPE_WIFI;
		if (!isConnectWifi) return false;
		WifiManager wm=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wfinfo=wm.getConnectionInfo();
		if(wfinfo==null) return false;
		//ssid有可能带双引号
		String ssidQuotes="\""+targetSSID+"\"";
		String actualSsid=wfinfo.getSSID();
		// Both the quoted and the bare form are accepted, because the SSID reported by WifiInfo
		// may or may not carry quotes.
		return ssidQuotes.equals(actualSsid)|| targetSSID.equals(actualSsid);
	}
	                                                     
	/**
	 * wifi 加密类型
	 */
	public enum WifiCipherType {
		/**
		 * 加密类型 wep
		 */
		WIFICIPHER_WEP,
		/**
		 * 加密类型 wpa
		 */
		WIFICIPHER_WPA,
		/**
		 * 无加密类型
		 */
		WIFICIPHER_NOPASS,
		/**
		 * 无效类型
		 */
		WIFICIPHER_INVALID
	}
	                                                             
}
