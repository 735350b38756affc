/*
 * Static time helpers: milliseconds since local midnight, parsing and formatting of
 * hour-minute-second durations, and the current day of the week.
 */
package fm.qingting;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    private static long MILLIS_PER_DAY = 24 * 60 * 60 * 1000; //　24 hours in ms
    private static long origin = 0;

    /**
     * Adds the zone's raw offset to UTC time before taking the remainder, giving local time of day
     * in ms, from 0 to 86,399,999.
     */
    public static int getMillisOfDay() {
        long now = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        return (int) (now % MILLIS_PER_DAY);
    }

    /**
     * Two fields are read as hours and minutes, three as hours, minutes and seconds: "01:30" gives
     * 5,400,000 and "01:02:03" gives 3,723,000. Any other field count gives 0, and a non-numeric
     * field throws NumberFormatException.
     */
    public static int parseDurationMillis(String duration) {
        int result = 0;
        String[] splitted = duration.split(":");
        if (splitted.length == 2) {
            result += Integer.parseInt(splitted[0]) * 3600;
            result += Integer.parseInt(splitted[1]) * 60;
        } else if (splitted.length == 3) {
            result += Integer.parseInt(splitted[0]) * 3600;
            result += Integer.parseInt(splitted[1]) * 60;
            result += Integer.parseInt(splitted[2]);
        }
        return result * 1000;
    }

    /**
     * Inverse of three-field parsing: 3,723,000 ms becomes "01:02:03". Sub-second remainders are
     * dropped, and hours do not wrap at 24.
     */
    public static String formatDuration(int duration) {
        int seconds = duration / 1000;
        String result = "";
        result += String.format(Locale.CHINA, "%02d", (seconds / 3600));
        seconds %= 3600;
        result += ":";
        result += String.format(Locale.CHINA, "%02d", (seconds / 60));
        seconds %= 60;
        result += ":";
        result += String.format(Locale.CHINA, "%02d", seconds);
        return result;
    }

    /**
     * 星期几
     *
     * @return 1: 星期天 2: 星期一 3: 星期二 4: 星期三 5: 星期四 6: 星期五 7: 星期六
     */
    public static int getDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }
}
