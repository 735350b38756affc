package com.evvero.image;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least-recently-used cache bounded by the total size of its entries, as sizeOf measures them.
 */
public abstract class SizeLimitedCache {
	private final LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>(16, 0.75f, true);
	private final int maxSize;
	private int size;

	public SizeLimitedCache(int maxSize) {
		this.maxSize = maxSize;
	}

	protected abstract int sizeOf(Object key, Object value);

	public synchronized Object get(Object key) {
		return map.get(key);
	}

	/** An entry larger than the whole cache is not kept. */
	public synchronized void put(Object key, Object value) {
		Object old = map.remove(key);
		if (old != null) {
			size -= sizeOf(key, old);
		}
		int entrySize = sizeOf(key, value);
		if (entrySize > maxSize) {
			return;
		}
		map.put(key, value);
		size += entrySize;
		Iterator<Map.Entry<Object, Object>> it = map.entrySet().iterator();
		while (size > maxSize && it.hasNext()) {
			Map.Entry<Object, Object> eldest = it.next();
			size -= sizeOf(eldest.getKey(), eldest.getValue());
			it.remove();
		}
	}

	public synchronized Object remove(Object key) {
		Object old = map.remove(key);
		if (old != null) {
			size -= sizeOf(key, old);
		}
		return old;
	}
}
