/*
 * Two static helpers: one returns a list as an ArrayList, casting when it already is one and
 * copying otherwise, and one deletes a named database file if it exists.
 */
package fm.qingting;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库工具类
 */
public class DataUtils {
    public static <T> ArrayList<T> toArrayList(List<T> list) {
        return list instanceof ArrayList ? (ArrayList<T>)list : new ArrayList<>(list);
    }

    public static void deleteDatabase(Context context, String databaseName) {
        File file = context.getDatabasePath(databaseName);
        if (file.exists())
            file.delete();
    }
}
