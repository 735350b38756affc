/*
 * SQLite persistence behind ConfigCache, using one table, configure, with a primary-key KEY column
 * and a blob VALUE column. Every save and load obtains the database from DatabaseHolder and
 * releases it in a finally block, so acquire and release stay paired even when a query throws.
 * Saves overwrite existing keys, and loads return null for unknown ones.
 */
package fm.qingting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ConfigureStore {

    private final DatabaseHolder dbHolder;

    ConfigureStore(Context context) {
        ConfigureDbHelper helper = new ConfigureDbHelper(context);
        dbHolder = new DatabaseHolder(helper);
    }

    boolean save(String key, byte[] value) {
        boolean success = false;
        // A null key or value skips the database and reports false.
        if (key != null && value != null) {
            SQLiteDatabase db = dbHolder.acquire();
            try {
                ContentValues values = new ContentValues();
                values.put("KEY", key);
                values.put("VALUE", value);
                // replace deletes any row with the same primary key before inserting; it returns
                // -1 on error, hence the rowId >= 0 test.
                long rowId = db.replace("configure", null, values);
                if (rowId >= 0) {
                    success = true;
                }
            } finally {
                dbHolder.release();
            }
        }
        return success;
    }

    byte[] load(String key) {
        SQLiteDatabase db = dbHolder.acquire();
        try {
            // The key is passed as a bound argument rather than spliced into the SQL.
            Cursor cursor = db.query(
                    "configure",
                    new String[]{"VALUE"},
                    "KEY = ?",
                    new String[]{key},
                    null,
                    null,
                    null);
            byte[] blob = null;
            // KEY is the primary key, so at most one row matches; no row leaves blob null.
            if (cursor.moveToFirst()) {
                blob = cursor.getBlob(0);
            }
            cursor.close();
            return blob;
        } finally {
            dbHolder.release();
        }
    }

    static class ConfigureDbHelper extends SQLiteOpenHelper {

        private static final int DB_VERSION = 1;

        private static final String DB_NAME = "qingting_sdk_configuration";

        /**
         * SQLite does not enforce the VARCHAR(16) length, so longer keys are stored whole.
         */
        private static final String TABLE_CREATE =
                "CREATE TABLE configure (KEY VARCHAR(16) PRIMARY KEY,VALUE BLOB)";

        private ConfigureDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }

}
