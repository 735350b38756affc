/*
 * Static logging facade over android.util.Log that emits debug, warn and error messages only while
 * the enabled flag is set. The flag defaults to false and is changed through setEnabled. Messages
 * are converted by toLogString: null becomes "null", strings pass unchanged, and primitive arrays
 * use the matching Arrays.toString. Object arrays and iterables become bracketed comma lists, with
 * each element converted recursively.
 */
package fm.qingting;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Arrays;

public class LogUtil {

    private static boolean enabled;

    private static String toLogString(Object obj) {
        String str;
        if (obj == null) {
            return "null";
        } else if (obj instanceof String) {
            return (String) obj;
        }
        Class<?> objClazz = obj.getClass().getComponentType();
        if (objClazz != null) {
            if (objClazz.isPrimitive()) {
                try {
                    // Reflection picks the Arrays.toString overload matching the array class:
                    // int[]{1,2} gives "[1, 2]".
                    Method toString = Arrays.class.getMethod("toString", obj.getClass());
                    str = (String) toString.invoke(null, obj);
                } catch (Exception e) {
                    Log.w("log convert error", e);
                    str = obj.toString();
                }
            } else {
                // Object arrays are wrapped as a List and handled by the Iterable branch: {"a",
                // null} gives "[a,null]", without spaces, unlike primitive arrays.
                str = toLogString(Arrays.asList((Object[]) obj));
            }
        } else if (obj instanceof Iterable<?>) {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (Object elm : (Iterable<?>) obj) {
                sb.append(toLogString(elm)).append(',');
            }
            // Turns the trailing comma into the closing bracket; an empty iterable has no comma
            // and becomes "[]".
            if (sb.charAt(sb.length() - 1) == ',') {
                sb.setCharAt(sb.length() - 1, ']');
            } else {
                sb.append(']');
            }
            str = sb.toString();
        } else {
            str = obj.toString();
        }
        return str;
    }

    public static void debug(String tag, Object msg) {
        if (enabled) {
            Log.d(tag, toLogString(msg));
        }
    }

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void warn(String tag, Object msg) {
        if (enabled) {
            Log.w(tag, toLogString(msg));
        }
    }

    public static void error(String tag, Object msg) {
        if (enabled) {
            Log.e(tag, toLogString(msg));
        }
    }

}
