/*
 * Stores one alarm clock as a DbEntity and converts it to and from the ClockInfoRequest message.
 * Both converters return null for null input. Outgoing, the clockTime string is not copied.
 * Incoming, clockTime is rebuilt from the message's hour and minute, so after a receive the text
 * is derived from those two numbers.
 */
package com.evvero.phone.entity;

import protocol.clock.messages.ClockInfoRequest;

import com.evvero.db.DbEntity;
import com.evvero.util.DateTimeUtil;

public class ClockInfo extends DbEntity {

	private String clockName = null;
	private String songMd5 = null;
	private String songName = null;
	private String clockTime = null;

	/**
	 * Hour and minute start at -1 to mark an unset time. ringType is left at 0, which is
	 * RING_TYPE_LOCAL. Java runs these assignments after the field initializers, whatever the
	 * textual order.
	 */
	public ClockInfo() {
		timeHouse = -1;
		timeMinute = -1;
		clockType = 0;
		clockSwitch = 0;
	}

	public static final int RING_TYPE_LOCAL = 0;
	public static final int RING_TYPE_DEFAOLT = 1;

	/**
	 * 时钟时
	 */
	private int timeHouse;
	/**
	 * 时钟分
	 */
	private int timeMinute;
	/**
	 * Copied verbatim to and from the message; no values for it are defined here.
	 */
	private int clockType;
	/**
	 * 时钟开关
	 */
	private int clockSwitch;
	/**
	 * 响铃方式
	 */
	private int ringType;

	public String getClockName() {
		return clockName;
	}

	public void setClockName(String clockName) {
		this.clockName = clockName;
	}

	public String getSongMd5() {
		return songMd5;
	}

	public void setSongMd5(String songMd5) {
		this.songMd5 = songMd5;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getClockTime() {
		return clockTime;
	}

	public void setClockTime(String clockTime) {
		this.clockTime = clockTime;
	}

	public int getTimeHouse() {
		return timeHouse;
	}

	public void setTimeHouse(int timeHouse) {
		this.timeHouse = timeHouse;
	}

	public int getTimeMinute() {
		return timeMinute;
	}

	public void setTimeMinute(int timeMinute) {
		this.timeMinute = timeMinute;
	}

	public int getClockType() {
		return clockType;
	}

	public void setClockType(int clockType) {
		this.clockType = clockType;
	}

	public int getClockSwitch() {
		return clockSwitch;
	}

	public void setClockSwitch(int clockSwitch) {
		this.clockSwitch = clockSwitch;
	}

	public int getRingType() {
		return ringType;
	}

	public void setRingType(int ringType) {
		this.ringType = ringType;
	}

	public static ClockInfoRequest createPbClockInfo(
			ClockInfo localClockInfo) {
		ClockInfoRequest cInfo = null;
		if (localClockInfo != null) {
			cInfo = new ClockInfoRequest();
			cInfo.setClockName(localClockInfo.getClockName());
			cInfo.setSongMd5(localClockInfo.getSongMd5());
			cInfo.setSongName(localClockInfo.getSongName());
			cInfo.setTimeMinute(localClockInfo.getTimeMinute());
			cInfo.setTimeHour(localClockInfo.getTimeHouse());
			// The long database id is narrowed to int, which keeps only the low 32 bits:
			// 4294967301 becomes 5. Ids must stay within int range to come back unchanged.
			cInfo.setId((int) localClockInfo.getId());
			cInfo.setClockType(localClockInfo.getClockType());
			cInfo.setClockSwitch(localClockInfo.getClockSwitch());
			cInfo.setRingType(localClockInfo.getRingType());
		}
		return cInfo;
	}

	public static ClockInfo createClockInfo(ClockInfoRequest cInfo) {
		ClockInfo clockInfo = null;
		if (cInfo != null) {
			clockInfo = new ClockInfo();
			clockInfo.setClockName(cInfo.getClockName());
			clockInfo.setSongMd5(cInfo.getSongMd5());
			clockInfo.setSongName(cInfo.getSongName());
			clockInfo.setTimeMinute(cInfo.getTimeMinute());
			clockInfo.setTimeHouse(cInfo.getTimeHour());
			clockInfo.setId(cInfo.getId());
			clockInfo.setClockType(cInfo.getClockType());
			clockInfo.setClockSwitch(cInfo.getClockSwitch());
			// clockTime comes from DateTimeUtil applied to the received hour and minute, rather
			// than from the message.
			clockInfo.setClockTime(DateTimeUtil.formatPaddedPair(
					cInfo.getTimeHour(), cInfo.getTimeMinute()));
			clockInfo.setRingType(cInfo.getRingType());
		}
		return clockInfo;
	}

}
