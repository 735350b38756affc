/*
 * Holds speech settings: the wake switch, sensitivity and words, a page size, a config type, a
 * song-title prompt switch and two tip flags. Every field starts at 0 or an empty string. The
 * class is Serializable and can also be rebuilt from an Android Parcel through the protected
 * constructor.
 */
package com.evvero.phone.entity;

import android.os.Parcel;

import java.io.Serializable;

public class SpeechConfig implements Serializable {
	//语音唤醒开关
	private int speechWakeSwitch = 0;
	//语音唤醒灵敏度
	private int speechWakeSensitivity = 0;
	//语音唤醒词语
	private String speechWakeWords = "";
	//每页数据大小
	private int speechPageSize = 0;
	//语音配置类型
	private String speechConfigType = "";
	//语音播放的歌曲提醒类型
	private int playSongTitleSwitch = 0;
	//语音模式开启引导语
	private int speechOpenModelTip = 0;
	//语音搜索提示
	private int speechSearchTip = 0;
	
	/**
	 * Leaves every field at its default, 0 or "".
	 */
	public SpeechConfig () {
		
	}
	
	/**
	 * Reads in a fixed order that differs from declaration order: type, page size, wake switch,
	 * words, sensitivity, open-model tip, search tip, song-title switch. The parcel must have been
	 * written in exactly this order; one step out of place shifts every later value.
	 */
	protected SpeechConfig (Parcel in) {
		// Parcel.readString can return null, which replaces the "" default.
		speechConfigType = in.readString();
		speechPageSize = in.readInt();
		speechWakeSwitch = in.readInt();
		speechWakeWords = in.readString();
		speechWakeSensitivity = in.readInt();
		speechOpenModelTip = in.readInt();
		speechSearchTip = in.readInt();
		playSongTitleSwitch = in.readInt();
	}
	
	//getter setter
	public int getSpeechWakeSwitch() {
		return speechWakeSwitch;
	}

	public void setSpeechWakeSwitch(int speechWakeSwitch) {
		this.speechWakeSwitch = speechWakeSwitch;
	}

	public int getSpeechWakeSensitivity() {
		return speechWakeSensitivity;
	}

	public void setSpeechWakeSensitivity(int speechWakeSensitivity) {
		this.speechWakeSensitivity = speechWakeSensitivity;
	}

	public String getSpeechWakeWords() {
		return speechWakeWords;
	}

	public void setSpeechWakeWords(String speechWakeWords) {
		this.speechWakeWords = speechWakeWords;
	}

	public int getSpeechPageSize() {
		return speechPageSize;
	}

	public void setSpeechPageSize(int speechPageSize) {
		this.speechPageSize = speechPageSize;
	}

	public String getSpeechConfigType() {
		return speechConfigType;
	}

	public void setSpeechConfigType(String speechConfigType) {
		this.speechConfigType = speechConfigType;
	}

	public int getSpeechOpenModelTip() {
		return speechOpenModelTip;
	}

	public void setSpeechOpenModelTip(int speechOpenModelTip) {
		this.speechOpenModelTip = speechOpenModelTip;
	}

	public int getSpeechSearchTip() {
		return speechSearchTip;
	}

	public void setSpeechSearchTip(int speechSearchTip) {
		this.speechSearchTip = speechSearchTip;
	}

	public int getPlaySongTitleSwitch() {
		return playSongTitleSwitch;
	}

	public void setPlaySongTitleSwitch(int playSongTitleSwitch) {
		this.playSongTitleSwitch = playSongTitleSwitch;
	}

}
