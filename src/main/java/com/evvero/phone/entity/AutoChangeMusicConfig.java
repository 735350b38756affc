/*
 * Holds the automatic song-change settings that arrive in an AutoChangeMusicConfigResult message.
 * createConfig copies the scalar settings and turns each IntStringMessage item into a
 * SimpleRadioInfo station entry. The int constants define the value sets for open,
 * changeMusicManner, downloadManner and the two frequency fields, but nothing here checks that
 * received values fall inside them. Instances are Serializable holders with public fields, and
 * toString prints every field for logging.
 */
package com.evvero.phone.entity;

import app.protocol.ProtoMessages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AutoChangeMusicConfig implements Serializable {

	/**
	 * Values for open. createConfig stores any other received number unchanged.
	 */
	public static final int AUTO_CHANGE_MUSIC_CLOSE = 0;
	public static final int AUTO_CHANGE_MUSIC_OPEN = 1;

	public static final int AUTO_CHANGE_MUSIC_MANNER_RANDOM = 1;// 随机播放
	public static final int AUTO_CHANGE_MUSIC_MANNER_RADIO = 2;// 按电台播放

	public static final int AUTO_DOWNLOAD_MUSIC_MANNER_PHONE_WIFI = 1;// 仅在手机WIFI下载
	public static final int AUTO_DOWNLOAD_MUSIC_MANNER_PHONE_WIFI_MOBILE = 2;// 在手机wifi和GPRS下载
	public static final int AUTO_DOWNLOAD_MUSIC_MANNER_CENTER_WIFI_MOBILE = 3;// 智能播放中心在wifi和GPRS下载

	/**
	 * Codes shared by randomChangeMusicFreq and radioChangeMusicFreq.
	 */
	public static final int CHANGE_MUSIC_FREQ_DAY = 1;
	public static final int CHANGE_MUSIC_FREQ_WEEK = 2;
	public static final int CHANGE_MUSIC_FREQ_HALF_MONTH = 3;
	public static final int CHANGE_MUSIC_FREQ_MONTH = 4;

	/** 是否开启自动换歌 1为开启，0为关闭 **/
	public int open;
	/** 自动换歌的方式 1为随机播放，2为按电台播放 **/
	public int changeMusicManner;
	/** 下载乐曲方式 1为手机WiFi, 2 手机网络，3为智能播放器的网络 **/
	public int downloadManner;
	/**
	 * Stations for radio-based changing. createConfig leaves this null, not empty, when the
	 * message carries no items.
	 */
	public ArrayList<SimpleRadioInfo> radioList;
	/** 随机播放的乐曲数 **/
	public int randomChangeMusicNum;
	/** 随机播放的频率 **/
	public int randomChangeMusicFreq;
	/** 按电台播放的乐曲数 **/
	public int radioChangeMusicNum;
	/** 按电台播放的频率 **/
	public int radioChangeMusicFreq;

	/**
	 * An id-and-name pair, built either from a wire IntStringMessage (number becomes radioId, text
	 * becomes name) or from a full RadioInfo.
	 */
	public static class SimpleRadioInfo implements Serializable {

		public int radioId;
		public String name;

		public static SimpleRadioInfo createSimpleRadioInfo(ProtoMessages.IntStringMessage im) {
			SimpleRadioInfo simpleRadioInfo = new SimpleRadioInfo();
			simpleRadioInfo.radioId = im.getNumber();
			simpleRadioInfo.name = im.getText();
			return simpleRadioInfo;
		}

		public static SimpleRadioInfo createSimpleRadioInfo(RadioInfo radioInfo) {
			SimpleRadioInfo simpleRadioInfo = new SimpleRadioInfo();
			simpleRadioInfo.radioId = radioInfo.getRadioId();
			simpleRadioInfo.name = radioInfo.getName();
			return simpleRadioInfo;
		}

		@Override
		public String toString() {
			return "SimpleRadioInfo{" + "radioId=" + radioId + ",name=" + name + "}";
		}
	}

	/**
	 * Message slots do not follow field order: field 1 is open, field 2 downloadManner and field 3
	 * changeMusicManner. Keep this mapping in step with the sender.
	 */
	public static AutoChangeMusicConfig createConfig(ProtoMessages.AutoChangeMusicConfigResult config) {
		AutoChangeMusicConfig autoChangeMusicConfig = new AutoChangeMusicConfig();
		autoChangeMusicConfig.open = config.getOpen();
		autoChangeMusicConfig.changeMusicManner = config.getChangeMusicManner();
		autoChangeMusicConfig.downloadManner = config.getDownloadManner();
		autoChangeMusicConfig.randomChangeMusicNum = config.getRandomChangeMusicNum();
		autoChangeMusicConfig.randomChangeMusicFreq = config.getRandomChangeMusicFreq();
		autoChangeMusicConfig.radioChangeMusicNum = config.getRadioChangeMusicNum();
		autoChangeMusicConfig.radioChangeMusicFreq = config.getRadioChangeMusicFreq();
		List<ProtoMessages.IntStringMessage> fmMsgList = config.getItems();

		// A null list and an empty list both skip this block, so callers must null-check
		// radioList. With three items, the list holds three SimpleRadioInfo in message order.
		if (fmMsgList != null && fmMsgList.size() > 0) {
			ArrayList<SimpleRadioInfo> radioList = new ArrayList<SimpleRadioInfo>();
			int len = fmMsgList.size();
			for (int i = 0; i < len; i++) {
				radioList.add(SimpleRadioInfo.createSimpleRadioInfo(fmMsgList.get(i)));
			}
			autoChangeMusicConfig.radioList = radioList;
		}
		return autoChangeMusicConfig;
	}

	@Override
	public String toString() {
		// radioList prints through SimpleRadioInfo.toString, or as null when no items arrived.
		StringBuilder b = new StringBuilder();
		b.append("AutoChangeMusicConfig{");

		b.append("open=").append(open).append(",");
		b.append("changeMusicManner=").append(changeMusicManner).append(",");
		b.append("downloadManner=").append(downloadManner).append(",");
		b.append("radioList=").append(radioList).append(",");
		b.append("randomChangeMusicNum=").append(randomChangeMusicNum).append(",");
		b.append("randomChangeMusicFreq=").append(randomChangeMusicFreq).append(",");
		b.append("radioChangeMusicNum=").append(radioChangeMusicNum).append(",");
		b.append("radioChangeMusicFreq=").append(radioChangeMusicFreq);

		return b.append("}").toString();
	}

}
