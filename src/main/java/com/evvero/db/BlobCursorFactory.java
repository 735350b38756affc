/*
 * Used by DatabaseManager.open as the cursor factory, so each query yields an SQLiteCursor
 * subclass whose string and blob reads delegate straight to the platform implementation.
 */
package com.evvero.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteQuery;

/**
 * 创建游标的工厂
 * 
 */
public class BlobCursorFactory implements CursorFactory {

    @Override
	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
		return new SQLiteCursor(db, masterQuery, editTable, query) {

			@Override
			public String getString(int columnIndex) {
				return super.getString(columnIndex);
			}

			// Blob reads return exactly what SQLiteCursor returns, with no conversion.
			@Override
			public byte[] getBlob(int columnIndex) {
				return super.getBlob(columnIndex);
			}
		};
	}
}
