package com.evvero.phone.util;

/**
 * A reminder dialog that is showing, registered in ObserverRegistry under its key so that a
 * second one of the same kind is not shown. type and level tell what it reminds of and how
 * important it is.
 */
public class ReminderTip {
	private final String key;
	private final int type;
	private final int level;

	public ReminderTip(String key, int type, int level) {
		this.key = key;
		this.type = type;
		this.level = level;
	}

	public String getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	public int getLevel() {
		return level;
	}
}
