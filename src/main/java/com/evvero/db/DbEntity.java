package com.evvero.db;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库实体基类. The table is named after the class; every non-static, non-transient field
 * declared by the entity class and its superclasses below DbEntity is a column of the same name.
 * _id is the row id that DatabaseManager sets on insert and EntityMapper reads back.
 */
public abstract class DbEntity implements Serializable {
	private static final Map<Class<?>, List<Field>> FIELD_CACHE = new HashMap<Class<?>, List<Field>>();

	public long _id = -1;

	public long getId() {
		return _id;
	}

	public void setId(long id) {
		this._id = id;
	}

	public String getTableName() {
		return getClass().getSimpleName();
	}

	/**
	 * 与表列对应的字段
	 */
	public Field[] getFieldAssocCol() {
		ArrayList<Field> list = new ArrayList<Field>();
		for (Class<?> c = getClass(); c != null && c != DbEntity.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
					continue;
				}
				list.add(f);
			}
		}
		return list.toArray(new Field[list.size()]);
	}

	public List<Field> getFieldAssocColFromCache() {
		synchronized (FIELD_CACHE) {
			List<Field> fields = FIELD_CACHE.get(getClass());
			if (fields == null) {
				fields = Arrays.asList(getFieldAssocCol());
				FIELD_CACHE.put(getClass(), fields);
			}
			return fields;
		}
	}
}
