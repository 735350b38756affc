/*
 * Turns an epoch-millisecond timestamp into text for one of a fixed set of pattern strings, and
 * tells whether two timestamps fall on the same local day. format reads the fields from a Calendar
 * in the default time zone, pads them to two digits and joins them in the layout the pattern
 * names. isSameDay first rejects pairs a full day or more apart, then compares local day indices.
 */
package com.evvero.phone.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * <br>功能简述:日期格式化器
 */
public class DateFormatter {
	/**
	 * <br>功能简述: 格式化指定的日期 <br>
	 * @param formatter 格式化字串<br>
	 *            <br>
	 *            YYYY 年份（四位），YY 年份（两位）<br>
	 *            MM 月份（两位）<br>
	 *            DD 日期（两位）<br>
	 *            hh 小时（十二小时格式）<br>
	 *            mm 分钟 <br>
	 *            ss 秒<br>
	 * @param date 需要格式化的日期
	 */
	public static String format(String formatter, long date) {
		return formatWithPattern(formatter, date);
	}

	private static String formatWithPattern(String formatter, long date) {
		StringBuffer tmpStr = new StringBuffer();

		// Calendar.getInstance uses the device's default time zone and locale, so the same
		// timestamp can format differently on another device.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);

		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January comes back as 0 and becomes 1 here.
		int mon = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.HOUR is the 12-hour field, 0 to 11, so 13:05 and 01:05 both give hour 1, and
		// noon gives 0.
		int hour = cal.get(Calendar.HOUR);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);

		// Prefixes a zero to single-digit values, e.g. month 7 becomes "07" while 11 stays "11".
		String tmpMon = (mon < 10 ? "0" : "") + mon;
		String tmpDay = (day < 10 ? "0" : "") + day;
		String tmpHour = (hour < 10 ? "0" : "") + hour;
		String tmpMin = (min < 10 ? "0" : "") + min;
		String tmpSec = (sec < 10 ? "0" : "") + sec;

		// Patterns are matched by exact, case-sensitive string equality, so "yyyy-MM-dd" falls
		// through to the default layout at the end.
		if (formatter.equals("YY/MM/DD hh:mm:ss")) {
			tmpStr.append(year % 100).append("/").append(tmpMon).append("/")
					.append(tmpDay).append(" ").append(tmpHour).append(":")
					.append(tmpMin).append(":").append(tmpSec);
		}
		else if (formatter.equals("YYYY-MM-DD")) {
			tmpStr.append(year).append("-").append(tmpMon).append("-")
					.append(tmpDay);
		}
		else if (formatter.equals("YY/MM/DD")) {
			tmpStr.append(year % 100).append("/").append(tmpMon).append("/")
					.append(tmpDay);
		}
		else if (formatter.equals("hh:mm:ss")) {
			tmpStr.append(tmpHour).append(":").append(tmpMin).append(":")
					.append(tmpSec);
		}
		else if (formatter.equals("hh:mm")) {
			tmpStr.append(tmpHour).append(":").append(tmpMin);
		}
		else if (formatter.equals("YY/MM/DD hh:mm")) {
			tmpStr.append(year % 100).append("/").append(tmpMon).append("/")
					.append(tmpDay).append(" ").append(tmpHour).append(":")
					.append(tmpMin);
		}
		else if (formatter.equals("YYYY-MM-DD hh:mm")) {
			tmpStr.append(year).append("-").append(tmpMon).append("-")
					.append(tmpDay).append(" ").append(tmpHour).append(":")
					.append(tmpMin);
		}
		else if (formatter.equals("MM-DD")) {
			tmpStr.append(tmpMon).append("-").append(tmpDay);
		}
		else if (formatter.equals("MM/DD")) {
			tmpStr.append(tmpMon).append("/").append(tmpDay);
		}
		else if (formatter.equals("MM-DD hh:mm:ss")) {
			tmpStr.append(tmpMon).append("-").append(tmpDay).append(" ")
					.append(tmpHour).append(":").append(tmpMin).append(":")
					.append(tmpSec);
		}
		else if (formatter.equals("MM-DD hh:mm")) {
			tmpStr.append(tmpMon).append("-").append(tmpDay).append(" ")
					.append(tmpHour).append(":").append(tmpMin);
		}
		else if (formatter.equals("MM/DD hh:mm:ss")) {
			tmpStr.append(tmpMon).append("/").append(tmpDay).append(" ")
					.append(tmpHour).append(":").append(tmpMin).append(":")
					.append(tmpSec);
		}
		else if (formatter.equals("MM/DD hh:mm")) {
			tmpStr.append(tmpMon).append("/").append(tmpDay).append(" ")
					.append(tmpHour).append(":").append(tmpMin);
		}
		else if (formatter.equals("YYYY/MM/DD hh:mm:ss")) {
			tmpStr.append(year).append("/").append(tmpMon).append("/")
					.append(tmpDay).append(" ").append(tmpHour).append(":")
					.append(tmpMin).append(":").append(tmpSec);
		}
		else if (formatter.equals("DD/MM/YYYY")) {
			tmpStr.append(tmpDay).append("/").append(tmpMon).append("/")
					.append(year);
		}
		else {
			// Any pattern not matched above, including a misspelt one, produces the full
			// year-month-day hour:minute:second layout.
			tmpStr.append(year).append("-").append(tmpMon).append("-")
					.append(tmpDay).append(" ").append(tmpHour).append(":")
					.append(tmpMin).append(":").append(tmpSec);
		}

		return tmpStr.toString();
	}

	/**
	 * <br>功能简述: 两个时间戳是否在同一天
	 * @param time1 首个时间戳
	 * @param time2 另一个时间戳
	 * @return 如果是同一天则返回true，反之返回false
	 */
	public static boolean isSameDay(final long time1, final long time2) {
		// Two times 86,400,000 ms or more apart, in either direction, can never share a day, so
		// this cheap check runs before the zone lookup.
		long gap = time1 - time2;

		if (gap >= 86400000L || gap <= -86400000L) {
			return false;
		}

		return getDayIndex(time1) == getDayIndex(time2);
	}

	private static long getDayIndex(final long time) {
		TimeZone zone = TimeZone.getDefault();

		// Adds the zone's offset at that instant, daylight saving included, then divides by
		// milliseconds per day. For example, 57,600,000 ms with a +8 hour offset of 28,800,000
		// gives 86,400,000 / 86,400,000 = 1, the second local day.
		return (time + zone.getOffset(time)) / 86400000L;
	}
}
