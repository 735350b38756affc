/*
 * Mutable record of one user's identity: user id, phone number, auth token, login flag and session
 * id, each with a plain getter and setter.
 */
package com.evvero.session;

/**
 * <p>用户身份标志
 */
public class UserSession {
	
	/**
	 * Stays -1 until setUserId is called.
	 */
	private long userId = -1;
	private String mobilePhoneNum;
	private String authToken;
	private boolean loggedIn = false;
	
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getMobilePhoneNum() {
		return mobilePhoneNum;
	}
	public void setMobilePhoneNum(String mobilePhoneNum) {
		this.mobilePhoneNum = mobilePhoneNum;
	}
	
	public String getAuthToken() {
		return authToken;
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	public boolean isLoggedIn() {
		return loggedIn;
	}
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	private String sessionId;
	
	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	/**
	 * Prints only the user id, phone number and session id; the auth token and login flag are left
	 * out.
	 */
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "{userId=" + userId + 
				",mobilePhoneNum=" + mobilePhoneNum + ",sessionId=" + sessionId + "}"; 
	}
}
