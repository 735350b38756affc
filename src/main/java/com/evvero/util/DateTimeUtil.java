/*
 * Formats the current time or a millisecond value as a date-time string with millisecond
 * precision. It also reports today's day of the week and zero-pads numbers into clock-style
 * strings, and every method is stateless and builds its own formatter.
 */
package com.evvero.util;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
	
	 /**
	  * 
	  * @return 当时时间戳，格式yyyy-MM-dd HH:mm:ss:SSS
	  */
     //当前时间戳
	 public static String currentTimestamp() {
		 // A new formatter is built on each call because SimpleDateFormat is not thread-safe, and
		 // the default time zone and locale apply.
		 SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		 return s.format(new Date());
	 }
	  
	 /**
	  * @param times 整型的毫秒值
	  * @return 格式化的时间戳，格式yyyy-MM-dd HH:mm:ss:SSS
	  */
	 //格式化时间戳 
	 public static String formatTimestamp(long times) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS"); 
	    Date date = new Date(); 
	    date.setTime(times); 
	    return formatter.format(date);
	 }
	 /**
	  * 
	  * @return 当前一周的第几天，星期日是第一天
	  */
	 //获取当前一周的第几天（周日为开始）
	 public static int currentDayOfWeek() {
		    Calendar instant = Calendar.getInstance();
		    instant.setTime(new Date(System.currentTimeMillis()));
		    // Calendar numbers the days from 1 for Sunday to 7 for Saturday.
		    return instant.get(Calendar.DAY_OF_WEEK); 
	 } 
	 //格式化一对数值，各补足两位，如12和30格式为：1230
	 public static String formatPaddedPair(int first,int second) {
		 // Pattern 00 pads to at least two digits but never truncates, so 5 and 7 give 0507 while
		 // 123 and 4 give 12304.
		 Format decimalFormat= new DecimalFormat("00");
		 return new StringBuilder()
		 .append(decimalFormat.format(Integer.valueOf(first)))
		 .append(decimalFormat.format(Integer.valueOf(second)))
		 .toString();
	 }
	 /**
	  * 格式化时间，如12:00            
	  * @param hour   小时    (24)
	  * @param minute 分钟
	  * @return            格式化后的时间字符串，如12:00
	  */
	 public static String formatTimeOfDay(int hour,int minute) {
		 Format decimalFormat= new DecimalFormat("00");
		 return new StringBuilder()
		 .append(decimalFormat.format(Integer.valueOf(hour)))
		 .append(":")
		 .append(decimalFormat.format(Integer.valueOf(minute)))
		 .toString();
	 }
}
