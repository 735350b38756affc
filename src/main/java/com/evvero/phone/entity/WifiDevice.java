package com.evvero.phone.entity;

import java.io.Serializable;

/**
 * 网络设备
 * 
 * 说明: 表示一个可连接的WiFi设备
 */
@SuppressWarnings("serial")
public class WifiDevice implements Serializable{
	
	/**
	 * type holds TYPE_WIFI (0) or TYPE_AP (1) and defaults to wifi.
	 */
	public static int TYPE_WIFI = 0;	//wifi类型
	public static int TYPE_AP = 1;	//AP类型
	
	public String name;	//名称
	public String ip;	//ip
	public int type = 0;	//类型 0=wifi, 1=ap
	public int level = 0;

}
