/*
 * Bridges SQLiteOpenHelper's lifecycle to a DatabaseCallback: the platform calls onCreate for a
 * new database, onUpgrade or onDowngrade when the stored version differs, then onOpen, and each
 * hook forwards only when the callback is non-null.
 */
package com.evvero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库辅助对象
 * 
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
	private DatabaseCallback callback;

	public DatabaseOpenHelper(Context context, String databaseName, CursorFactory factory, int version, DatabaseCallback callback) {
		super(context, databaseName, factory, version);
		this.callback = callback;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (callback != null) {
			callback.onCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (callback != null) {
			callback.onUpgrade(db, oldVersion, newVersion);
		}
	}

	/**
	 * Overriding replaces the platform default, which throws on downgrade, so with a null callback
	 * a downgrade passes silently.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (callback != null) {
			callback.onDowngrade(db, oldVersion, newVersion);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		if (callback != null) {
			callback.onOpen(db);
		}
	}

}
