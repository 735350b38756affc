/*
 * Process-wide publish/subscribe hub: listeners register once, and notifyListeners hands an event
 * type and payload to each of them on the calling thread.
 */
package com.evvero.phone.util;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
	private ArrayList<Listener> listeners;
	/**
	 * volatile lets the double-checked creation in getInstance publish a fully built instance.
	 */
	private static volatile EventDispatcher instance;

	public interface Listener {
		void onEvent(int eventType, Object data);
	}

	private EventDispatcher() {
		listeners = new ArrayList<Listener>();
	}

	public static EventDispatcher getInstance() {
		if (instance == null) {
			synchronized (EventDispatcher.class) {
				if (instance == null) {
					instance = new EventDispatcher();
				}
			}
		}
		return instance;
	}

	public void addListener(Listener l) {
		if (l != null) {
			synchronized (listeners) {
				// A listener added twice is still notified once per event.
				if (!listeners.contains(l)) {
					listeners.add(l);
				}
			}
		}
	}

	public void removeListener(Listener l) {
		if (l != null) {
			synchronized (listeners) {
				listeners.remove(l);
			}
		}
	}


	public void notifyListeners(int eventType, Object data) {
		List<Listener> cloneListeners = null;
		synchronized (listeners) {
			// Listeners run from a snapshot outside the lock, so they may add or remove listeners
			// mid-dispatch; one removed meanwhile still gets the current event.
			cloneListeners = new ArrayList<Listener>(listeners);
		}
		int listenersSize = cloneListeners.size();
		for (int i = 0; i < listenersSize; i++) {
			cloneListeners.get(i).onEvent(eventType, data);
		}
	}
}
