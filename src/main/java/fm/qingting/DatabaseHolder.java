/*
 * Shares one writable SQLite database among callers by reference count. The first acquire opens it
 * through the helper and later acquires return the same instance. The release that brings the
 * count back to zero closes it, so each acquire needs exactly one matching release.
 */
package fm.qingting;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库引用计数
 */
public class DatabaseHolder {
    private SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    private int refCount;

    public DatabaseHolder(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public synchronized SQLiteDatabase acquire() {
        if (refCount == 0) {
            database = helper.getWritableDatabase();
        }
        refCount++;
        return database;
    }

    public synchronized void release() {
        if (--refCount == 0) {
            database.close();
            database = null;
        }
    }
}
