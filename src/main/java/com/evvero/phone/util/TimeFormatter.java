/*
 * Formats a duration in seconds as mm:ss, hh:mm:ss, or a day count followed by hh:mm:ss, choosing
 * the shortest form that fits. padZeros supplies the leading zeros.
 */
package com.evvero.phone.util;

/**
 * <br>功能简述: 时间格式化
 */
public class TimeFormatter {
    /**
     * <br>功能简述: 格式化时间
     */
    public static String formatSeconds(int seconds) {
        // Zero and negative values both print as "00:00".
        if (seconds < 1) {
            return "00:00";
        }

        String retval = null;

        if (seconds < 60) {
            retval = "00:" + padZeros(seconds, 2);
        }
        else {
            // Widened to long before the divisions. For example, 3725 gives 62 minutes and "05"
            // seconds, then hour 1 and "02" minutes, so "01:02:05".
            long longSeconds = seconds;
            long minutes = longSeconds / 60;
            String sec = padZeros(longSeconds % 60, 2);

            if (minutes < 60) {
                retval = padZeros(minutes, 2) + ":" + sec;
            }
            else {
                long hour = minutes / 60;
                String tmpMin = padZeros(minutes % 60, 2);

                if (hour < 24) {
                    retval = padZeros(hour, 2) + ":" + tmpMin + ":" + sec;
                }
                else {
                    // From 24 hours on, the day count leads unpadded. For example, 90061 seconds
                    // gives 25 hours, so "1 01:01:01".
                    retval = (hour / 24) + " "
                            + padZeros(hour % 24, 2) + ":" + tmpMin + ":" + sec;
                }
            }
        }

        return retval;
    }

    public static String padZeros(long v, int width) {
        String retval = String.valueOf(v);

        // Only pads and never truncates: padZeros(5, 2) returns "05", while padZeros(123, 2)
        // returns "123".
        if (width > retval.length()) {
            int zeroes = width - retval.length();

            StringBuilder builder = new StringBuilder();

            for (int i = 1; i <= zeroes; i++) {
                builder.append("0");
            }

            retval = builder.toString() + retval;
        }

        return retval;
    }
}
