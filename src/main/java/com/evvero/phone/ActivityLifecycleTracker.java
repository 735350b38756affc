/*
 * Counts started-but-not-yet-stopped activities in one shared instance and notifies listeners only
 * when the count crosses zero: true on 0 to 1, false on 1 to 0. isForeground reads the same count,
 * and the other lifecycle callbacks do nothing.
 */
package com.evvero.phone;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Counts the started activities of the app and tells its listeners when the app comes to the
 * foreground or goes to the background. Registered by PhoneApplication.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
	private static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();

	private final ArrayList<ForegroundListener> listeners = new ArrayList<ForegroundListener>();
	private int startedCount = 0;

	public interface ForegroundListener {
		void onForegroundChanged(boolean foreground);
	}

	public static ActivityLifecycleTracker getInstance() {
		return instance;
	}

	public void addListener(ForegroundListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ForegroundListener listener) {
		listeners.remove(listener);
	}

	public boolean isForeground() {
		return startedCount > 0;
	}

	private void notifyListeners(boolean foreground) {
		// Iterates over a copy, so a listener can add or remove listeners inside
		// onForegroundChanged without a ConcurrentModificationException.
		ArrayList<ForegroundListener> copy = new ArrayList<ForegroundListener>(listeners);
		for (ForegroundListener listener : copy) {
			listener.onForegroundChanged(foreground);
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedCount++;
		// Android starts the next activity before it stops the previous one, so switching screens
		// goes 1, 2, 1 and fires nothing.
		if (startedCount == 1) {
			notifyListeners(true);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// A stop with no matching start is ignored, so the count never goes below zero.
		if (startedCount > 0) {
			startedCount--;
			if (startedCount == 0) {
				notifyListeners(false);
			}
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
