/*
 * Holds one external player app as a database row: its id, sort position, display name, icon url,
 * and its package and class names. covertPbExternalPlayerInfoResp turns one protocol Entry into
 * such an object.
 */
package com.evvero.phone.entity;

import app.player.PlayerProtos.Entry;

import com.evvero.db.DbEntity;

/**
 * 外部播放器: an app the center can be paired with to play music. Columns follow the
 * ExternalPalyerInfo table of PhoneAccountRuntime.
 */
public class ExternalPalyerInfo extends DbEntity {
	private int appId;
	private int sortId;
	private String appName;
	private String appIconUrl;
	private String appPackageName;
	private String appClassName;
	private String r1;
	private String r2;
	private String r3;
	private String r4;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppIconUrl() {
		return appIconUrl;
	}

	public void setAppIconUrl(String appIconUrl) {
		this.appIconUrl = appIconUrl;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public String getAppClassName() {
		return appClassName;
	}

	public void setAppClassName(String appClassName) {
		this.appClassName = appClassName;
	}

	/**
	 * Copies the six fields of the Entry one to one into a new object. The spare r1..r4 columns
	 * and everything inherited from DbEntity are left untouched.
	 */
	public static ExternalPalyerInfo covertPbExternalPlayerInfoResp(Entry entry) {
		ExternalPalyerInfo info = new ExternalPalyerInfo();
		info.setAppId(entry.getAppId());
		info.setSortId(entry.getSortId());
		info.setAppName(entry.getAppName());
		info.setAppIconUrl(entry.getAppIconUrl());
		info.setAppPackageName(entry.getAppPackageName());
		info.setAppClassName(entry.getAppClassName());
		return info;
	}
}
