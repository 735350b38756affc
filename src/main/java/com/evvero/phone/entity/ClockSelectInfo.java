/*
 * Mutable holder for clock selection state. -1 marks unset numbers, and setClockInfoType holds
 * SET_CLOCK_TIME or SET_CLOCK_SEL_MUSIC. ringType defaults to RING_TYPE_DEFAOLT, unlike
 * ClockInfo's 0.
 */
package com.evvero.phone.entity;

public class ClockSelectInfo {

	public final static String SET_CLOCK_TIME = "setClockTime";
	public final static String SET_CLOCK_SEL_MUSIC = "setClockMusic";

	public ClockInfo selectClockInfo;
	public int position = -1;
	public long clockId = -1;
	public String clockName = null;
	public String songMd5 = null;
	public String songName = null;
	public String clockTime = null;
	public int timeHouse = -1;
	public int timeMinute = -1;
	public int clockType = -1;
	public int clockSwitch = -1;
	public int modifyClockInfoType = -1;
	public int ringType = ClockInfo.RING_TYPE_DEFAOLT;
	public String setClockInfoType = SET_CLOCK_TIME;

}
