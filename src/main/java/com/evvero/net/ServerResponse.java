/*
 * Mutable result of one server call, or of a pushed message that has no request: sequence id,
 * command name, result code, error text, payload and an optional wake lock. MessageDispatcher
 * attaches its wake lock to pushed responses and releases it after ServerResultDispatcher has
 * routed the response by command name.
 */
package com.evvero.net;

import android.os.PowerManager;

public class ServerResponse {
	private int seqId = -1;
	private String cmdName;
	private int resultCode;
	private String errorMsg;
	private byte[] data;
	private PowerManager.WakeLock wakeLock;
	
	public int getSeqId() {
		return seqId;
	}
	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}
	public String getCmdName() {
		return cmdName;
	}
	public void setCmdName(String cmdName) {
		this.cmdName = cmdName;
	}
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public PowerManager.WakeLock getWakeLock() {
		return wakeLock;
	}
	public void setWakeLock(PowerManager.WakeLock wakeLock) {
		this.wakeLock = wakeLock;
	}
	
	/**
	 * Shallow copy: the new object shares src's data array and wake lock, so a change to the array
	 * shows in both objects. src must not be null.
	 */
	public static ServerResponse copyOf(ServerResponse src) {
		ServerResponse res = new ServerResponse();
		res.setSeqId(src.getSeqId());
		res.setCmdName(src.getCmdName());
		res.setData(src.getData());
		res.setResultCode(src.getResultCode());
		res.setErrorMsg(src.getErrorMsg());
		res.setWakeLock(src.getWakeLock());
		
		return res;
	}
}
