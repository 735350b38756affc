package com.evvero.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;

import com.evvero.log.LogHelper;

import java.util.List;

/**
 * 数据库操作类
 * 
 */
public class DatabaseManager {
	private static Object lock = new Object();
	private SQLiteDatabase database;
	private static DatabaseOpenHelper helper;
	private Context context;

	private String databaseName;
	private int version;
	private DatabaseCallback callback;
	private static DatabaseManager instance = null;

	/**
	 * 构造函数
	 * 
	 * @param databaseName
	 *            数据库名称
	 * @param version
	 *            数据库版本号
	 * @param callback
	 *            数据库callback
	 */
	public DatabaseManager(String databaseName, int version, DatabaseCallback callback) {
		this.databaseName = databaseName;
		this.version = version;
		this.callback = callback;
	}

	/**
	 * 打开数据库
	 */
	public void open(Context context) {
		this.context = context;
		CursorFactory factory = new BlobCursorFactory();
		// The previous helper is kept so it can be closed once the new one opens, or before the retry if it fails to open.
		// helper is static, so each instance's open() replaces the helper that every instance's
		// close() acts on.
		DatabaseOpenHelper oldHelper = helper;
		helper = new DatabaseOpenHelper(this.context, databaseName, factory, version, callback);
		try {
			this.database = helper.getWritableDatabase();
			if (oldHelper != null) {
				oldHelper.close();
			}
		} catch (SQLiteException e) {
			// On SQLiteException the old helper is closed and the open is retried once. A second
			// failure is thrown to the caller.
			if (oldHelper != null) {
				oldHelper.close();
			}
			this.database = helper.getWritableDatabase();
		}
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		helper.close();
	}
	/**
	 * 数据库是否已打开
	 * 
	 * @return true,打开了
	 */
	public boolean isOpen() {
		// False until open() succeeds. Every operation below checks this and returns null, false
		// or 0 instead of touching the database.
		return database == null ? false : database.isOpen();
	}

	/**
	 * select sql
	 * 
	 * @param sql
	 * @param param
	 * @return
	 */
	public Cursor rawQuery(String sql, String[] param) {
		// The caller must close the returned cursor.
		return isOpen() ? database.rawQuery(sql, param) : null;
	}

	/**
	 * 强制执行SQL
	 * 
	 * @param sql
	 * @param param
	 * @return
	 */
	public boolean execSQL(String sql, Object[] param) {
		boolean ret = false;
		if (isOpen()) {
			if (LogHelper.isDebugEnabled()) {
				// The Throwable is created only so the log shows the caller's stack.
				LogHelper.log("database", 2, "execSQL() is called,sql is:" + sql + ",this is call stack,not exception", new Throwable());
			}
			database.execSQL(sql, param);
			ret = true;
		}
		return ret;
	}

	/**
	 * 开始事务
	 */
	public void beginTransaction() {
		if (isOpen()) {
			database.beginTransaction();
		}
	}

	/**
	 * 设置事务执行成功
	 */
	public void setTransactionSuccessful() {
		if (isOpen()) {
			database.setTransactionSuccessful();
		}
	}

	/**
	 * 结束事务，如果事务执行成功，则更改，否则回滚
	 */
	public void endTransaction() {
		if (isOpen()) {
			database.endTransaction();
		}
	}

	/**
	 * 插入对象(外部可使用该方法，通过对象来操作)
	 * 
	 * @param entity
	 * @return true,成功了
	 */
	public boolean insert(DbEntity entity) {
		boolean ret = false;
		if (isOpen()) {
			try {
				String tableName = entity.getTableName();
				ContentValues contentValues = EntityMapper.toContentValues((entity));
				long insertRet = database.insert(tableName, null, contentValues);
				// as doc in SQLiteDatabase.insert(), returns the row ID of the
				// newly inserted row, or -1 if an error occurred
				if (insertRet != -1) {
					ret = true;
					// set the id value for the entity
					entity._id = insertRet;
				}
			} catch (Exception e) {
				// Mapping and insert exceptions are swallowed. The method returns false and _id
				// keeps its old value.
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("database", 2, "insert entity failed,id is:" + entity._id, e);
				}
			}
		}
		return ret;
	}

	/**
	 * 更新对象(外部可使用该方法，通过对象来操作)
	 * 
	 * @param entity
	 * @return true,成功了
	 */
	public boolean update(DbEntity entity) {
		boolean ret = false;
		if (isOpen()) {
			try {
				ContentValues contentValues = EntityMapper.toContentValues(entity);
				// Rows are matched by _id, so an entity whose _id was never set by insert or a
				// query updates nothing and returns false.
				int updateCount = database.update(entity.getTableName(), contentValues, "_id=?", new String[] { String.valueOf(entity._id) });
				ret = updateCount > 0 ? true : false;
			} catch (Exception e) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("database", 2, "update entity failed,id is:" + entity._id, e);
				}
			}
		}
		return ret;
	}

	/**
	 * 删除对象(外部可使用该方法，通过对象来操作)
	 * 
	 * @param entity
	 * @return true,成功了
	 */
	public boolean delete(DbEntity entity) {
		return isOpen() ? database.delete(entity.getTableName(), "_id=?", new String[] { String.valueOf(entity._id) }) > 0 : false;
	}

	/**
	 * 删除(如果要对对象进行操作，可使用delete)
	 * 
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int deleteWhere(String table, String whereClause, String[] whereArgs) {
		int ret = 0;
		if (!isOpen()) {
			return ret;
		}
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("database", 2, "delete() is called,table is:" + table + ",this is call stack,not exception", new Throwable());
		}
		ret = database.delete(table, whereClause, whereArgs);
		return ret;
	}

	/**
	 * 更新
	 * 
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int updateWhere(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return isOpen() ? database.update(table, values, whereClause, whereArgs) : 0;
	}

	/**
	 * 通过指定列更新对象
	 * 
	 * @param entity
	 * @param keyColumn
	 *            指定列名
	 * @return
	 */
	public int updateByColumn(DbEntity entity, String keyColumn) {
		int ret = 0;
		if (isOpen() && entity != null) {
			String tableName = entity.getTableName();
			ContentValues contentValue = EntityMapper.toContentValues(entity);
			// Both the key column and _id are removed, so the update never rewrites the match key
			// or the primary key. With key "name", all other mapped columns are set WHERE name=?.
			contentValue.remove(keyColumn);
			contentValue.remove("_id");
			Object value = EntityMapper.getFieldValue(entity, keyColumn);
			ret = database.update(tableName, contentValue, keyColumn + "=?", new String[] { String.valueOf(value) });
		}
		return ret;
	}

	/**
	 * 插入或者更新，使用指定的列来判断是否已经存在<br>
	 * <br>
	 * 注意:该操作会开启事务
	 * 
	 * @param entity
	 * @param keyColumn
	 *            指定列名
	 */
	public void insertOrUpdate(DbEntity entity, String keyColumn) {
		if (isOpen() && entity != null) {
			// Checked before the transaction begins, so a blank key throws without leaving a
			// transaction open.
			if (keyColumn == null || keyColumn.trim().length() == 0) {
				throw new IllegalArgumentException("keyColumn must be not empty");
			}
			try {
				beginTransaction();
				String tableName = entity.getTableName();
				String sql = "select _id from " + tableName + " where " + keyColumn + "=?";
				Cursor cursor = null;
				boolean isExist = false;
				long id = -1;
				try {
					Object value = EntityMapper.getFieldValue(entity, keyColumn);
					cursor = database.rawQuery(sql, new String[] { String.valueOf(value) });
					// Only the first matching row's _id is copied. updateByColumn still matches on
					// keyColumn, so it updates every row that shares the key.
					if (cursor.moveToFirst()) {
						id = cursor.getLong(cursor.getColumnIndex("_id"));
					}
					int count = cursor.getCount();
					if (count > 0) {
						isExist = true;
					} else {
						isExist = false;
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				if (!isExist) {
					// 插入
					insert(entity);
				} else {
					// 更新操作，id可能没有赋值，需要从数据库中查询出来，赋值到entity中
					if (id != -1) {
						entity._id = id;
					}
					updateByColumn(entity, keyColumn);
				}
				// Insert and update report failure only through return values, which are ignored
				// here, so the transaction is still marked successful.
				setTransactionSuccessful();
			} finally {
				// Commits only if setTransactionSuccessful was reached. An exception before that
				// rolls back both the lookup and the write.
				endTransaction();
			}
		}

	}

	/**
	 * 在事务中更新
	 * 
	 * @param entity
	 */
	public void updateInTransaction(DbEntity entity) {
		if (isOpen() && entity != null) {
			try {
				beginTransaction();
				update(entity);
				setTransactionSuccessful();
			} finally {
				endTransaction();
			}
		}
	}

	/**
	 * 在事务中删除
	 * 
	 * @param entity
	 */
	public void deleteInTransaction(DbEntity entity) {
		if (isOpen() && entity != null) {
			try {
				beginTransaction();
				delete(entity);
				setTransactionSuccessful();
			} finally {
				endTransaction();
			}
		}
	}

	/**
	 * 批量更新，并开启事务
	 * 
	 * @param list
	 */
	public void updateAll(List<? extends DbEntity> list) {
		// A null or empty list does nothing and starts no transaction.
		if (isOpen() && list != null && list.size() != 0) {
			try {
				beginTransaction();
				int size = list.size();
				for (int i = 0; i < size; i++) {
					// Failed updates do not stop the batch or roll it back.
					update(list.get(i));
				}
				setTransactionSuccessful();
			} finally {
				endTransaction();
			}
		}
	}

	/**
	 * 查询
	 * 
	 * @param distinct
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public Cursor queryWith(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		return isOpen() ? database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit) : null;
	}
}
