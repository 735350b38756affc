/*
 * Stores one search key with the time it was last used, ordered newest first.
 */
package com.evvero.phone.entity;

import com.evvero.db.DbEntity;

/**
 * 搜索历史. Sorted by last use, the most recent first.
 */
public class SearchHistroy extends DbEntity implements Comparable<SearchHistroy> {
	private String key;
	private long lastTime;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	@Override
	public int compareTo(SearchHistroy another) {
		// Compares rather than subtracts, so it cannot overflow. lastTime 200 against 100 gives
		// -1, putting 200 first, and equal times give 0.
		return lastTime == another.lastTime ? 0 : (lastTime > another.lastTime ? -1 : 1);
	}
}
