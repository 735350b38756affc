package com.evvero.net.request;

/**
 * Entry of the mini screens to server replies: getDispatcher() registers their listeners.
 */
public class RequestManager {

	private static RequestManager instance;

	private RequestDispatcher dispatcher;

	private RequestManager() {
	}

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public synchronized RequestDispatcher getDispatcher() {
		if (dispatcher == null) {
			dispatcher = new RequestDispatcher();
		}
		return dispatcher;
	}
}
