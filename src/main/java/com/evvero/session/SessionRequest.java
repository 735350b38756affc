/*
 * Abstract base that holds a user session; reset does nothing unless a subclass overrides it.
 */
package com.evvero.session;

public abstract class SessionRequest {
	protected UserSession session;
	
	public SessionRequest(UserSession session) {
		this.session = session;
	}
	
	public UserSession getSession() {
		return session;
	}
	
	public void reset() {
		
	}
}
