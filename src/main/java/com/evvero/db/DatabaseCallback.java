package com.evvero.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库callback
 *  
 */
public interface DatabaseCallback {
	/**
	 * Called from DatabaseOpenHelper with the database being created, upgraded, downgraded or
	 * opened.
	 */
	void onCreate(SQLiteDatabase db);

	void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	void onOpen(SQLiteDatabase db);

	/**
	 * 降级
	 * 
	 * @param db
	 *            数据库
	 * @param oldVersion
	 *            old version
	 * @param newVersion
	 *            new version
	 */
	void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
