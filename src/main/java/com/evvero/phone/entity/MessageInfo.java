/*
 * Holds one message as a database row, with a getter and setter per field. The time is kept as
 * text exactly as given. The spare r1..r4 columns have no accessors, so they stay null unless
 * something other than these methods sets them.
 */
package com.evvero.phone.entity;

import com.evvero.db.DbEntity;

/**
 * 消息. type: 0, 1 or 2 as MessageHandler sets it for the three message lists.
 */
public class MessageInfo extends DbEntity {
	private int msgId;
	private int type;
	private String title;
	private String content;
	private String time;
	private String r1;
	private String r2;
	private String r3;
	private String r4;

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
