/*
 * Maps the fields an entity lists through getFieldAssocColFromCache onto SQLite: table DDL built
 * from typeMap, ContentValues for insert and update, single field lookup for key columns, and
 * cursor rows back into new entity instances. Column names are the Java field names. Reflection
 * failures are logged and swallowed, so callers get a partial or null result instead of an
 * exception.
 */
package com.evvero.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.evvero.log.LogHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 映射实体对象和数据库表
 * 
 */
public class EntityMapper {
	/**
	 * Only primitive, String and byte[] field types have entries; a boxed field such as Integer
	 * gets no lookup match, so its column is left out of the DDL.
	 */
	public static final Map<Class<?>, String> typeMap = new HashMap<Class<?>, String>();
	static {
		typeMap.put(byte.class, "INTEGER");
		typeMap.put(boolean.class, "INTEGER");
		typeMap.put(short.class, "INTEGER");
		typeMap.put(int.class, "INTEGER");
		typeMap.put(long.class, "INTEGER");
		typeMap.put(String.class, "TEXT");
		typeMap.put(byte[].class, "BLOB");
		typeMap.put(float.class, "REAL");
		typeMap.put(double.class, "REAL");
	}
	private static HashMap<String, Set<String>> tableColumns = new HashMap<String, Set<String>>();
	private static final Map<Class<? extends DbEntity>, List<Field>> fieldCache = new HashMap<Class<? extends DbEntity>, List<Field>>();

	public static String createTableSql(DbEntity entity) {
		StringBuilder sql = new StringBuilder();
		// The _id column is always added first as an autoincrement key, ahead of the entity's own
		// fields.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(entity.getTableName()).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");

		Class<? extends DbEntity> clazz = entity.getClass();
		List<Field> fields = entity.getFieldAssocColFromCache();
		for (Field field : fields) {
			String fieldName = field.getName();
			Class<?> fieldType = field.getType();
			// A null here means the field is only logged and gets no column, yet toContentValues
			// may still write it, and the insert or update then fails.
			String fieldDbType = typeMap.get(fieldType);
			if (fieldDbType != null) {
				sql.append(',').append(fieldName + " " + fieldDbType);
			} else if (LogHelper.isDebugEnabled()) {
				LogHelper.log("database", 2, "can not find db type for field type,field name is:" + fieldName);
			}
		}
		sql.append(')');
		return sql.toString();
	}

	/**
	 * A null field value matches no branch and is skipped without logging, so the column is
	 * absent: an insert leaves it at its default and an update leaves it unchanged. If reflection
	 * throws midway, the values gathered so far are returned.
	 */
	public static ContentValues toContentValues(DbEntity entity) {
		ContentValues contentValues = new ContentValues();
		try {
			List<Field> fields = entity.getFieldAssocColFromCache();
			for (Field field : fields) {
				String fieldName = field.getName();
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				Object fieldValue = field.get(entity);
				if (fieldValue instanceof Boolean) {
					contentValues.put(fieldName, (Boolean) fieldValue);
				} else if (fieldValue instanceof Byte) {
					contentValues.put(fieldName, (Byte) fieldValue);
				} else if (fieldValue instanceof Short) {
					contentValues.put(fieldName, (Short) fieldValue);
				} else if (fieldValue instanceof Integer) {
					contentValues.put(fieldName, (Integer) fieldValue);
				} else if (fieldValue instanceof Long) {
					contentValues.put(fieldName, (Long) fieldValue);
				} else if (fieldValue instanceof Double) {
					contentValues.put(fieldName, (Double) fieldValue);
				} else if (fieldValue instanceof Float) {
					contentValues.put(fieldName, (Float) fieldValue);
				} else if (fieldValue instanceof String) {
					contentValues.put(fieldName, (String) fieldValue);
				} else if (fieldValue instanceof byte[]) {
					contentValues.put(fieldName, (byte[]) fieldValue);
				} else {
					if (fieldValue != null && LogHelper.isDebugEnabled()) {
						LogHelper.log("database", 2, "not support write value to db for the field of type " + field.getType().getName());
					}
				}
			}
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("database", 2, "get ContentValues by entity failed,id is:" + entity._id, e);
			}
		}
		return contentValues;
	}

	/**
	 * Searches the uncached getFieldAssocCol array by exact name; when nothing matches, f stays
	 * null, the dereference below throws, the catch logs it and null is returned.
	 */
	public static Object getFieldValue(DbEntity entity, String fieldName) {
		Field[] fields = entity.getFieldAssocCol();
		Field f = null;
		for (Field field : fields) {
			String name = field.getName();
			if (name != null && name.equals(fieldName)) {
				f = field;
				break;
			}
		}
		Object value = null;
		try {
			f.setAccessible(true);
			value = f.get(entity);
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("database", 2, "getSpecifiedFieldValue failed,," + "entity class name is:" + entity.getClass().getSimpleName() + ",fieldName is:" + fieldName);
			}
		}
		return value;
	}

	/**
	 * 游标转换成对象
	 * 
	 * @param entityClass
	 * @param cursor
	 * @return
	 */
	public static DbEntity cursorToEntity(Class<? extends DbEntity> entityClass, Cursor cursor) {
		DbEntity entity = null;
		try {
			// Needs an accessible no-argument constructor; if that fails, entity stays null and
			// null is returned.
			entity = entityClass.newInstance();
			int idIndex = cursor.getColumnIndex("_id");
			// Without an _id column in the result, _id is set to -1 instead of throwing.
			entity._id = idIndex >= 0 ? cursor.getLong(cursor.getColumnIndex("_id")) : -1;
			List<Field> fields = entity.getFieldAssocColFromCache();
			for (Field f : fields) {
				Class<?> type = f.getType();
				int fieldIndex = cursor.getColumnIndex(f.getName());
				// Columns missing from the cursor, e.g. with a narrow projection, leave that field
				// at its constructor value.
				if (fieldIndex == -1) {
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("database", 2, "field " + f.getName() + " does not exist in table ," + "entity class name is:" + entityClass.getSimpleName());
					}
					continue;
				}
				if (!f.isAccessible()) {
					f.setAccessible(true);
				}
				if (type == boolean.class) {
					// Any nonzero stored integer reads as true, matching toContentValues storing
					// booleans as INTEGER.
					f.set(entity, cursor.getInt(fieldIndex) == 0 ? false : true);
				} else if (type == byte.class) {
					// Read as a short and narrowed, so a stored 300 (0x12C) keeps its low byte and
					// becomes 44.
					f.set(entity, (byte) cursor.getShort(fieldIndex));
				} else if (type == short.class) {
					f.set(entity, cursor.getShort(fieldIndex));
				} else if (type == int.class) {
					f.set(entity, cursor.getInt(fieldIndex));
				} else if (type == long.class) {
					f.set(entity, cursor.getLong(fieldIndex));
				} else if (type == float.class) {
					f.set(entity, cursor.getFloat(fieldIndex));
				} else if (type == double.class) {
					f.set(entity, cursor.getDouble(fieldIndex));
				} else if (type == String.class) {
					f.set(entity, cursor.getString(fieldIndex));
				} else if (type == byte[].class) {
					f.set(entity, cursor.getBlob(fieldIndex));
				} else {
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("database", 2, "not support set value for the field of type " + f.getType().getName() + ",entity class name is:" + entityClass.getSimpleName());
					}
				}
			}
		} catch (Exception e) {
			// An exception after instantiation returns the partly filled entity rather than null.
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("database", 2, "cursor to entity failed,id is:" + (entity == null ? -1 : entity._id), e);
			}
		}
		return entity;
	}
}
