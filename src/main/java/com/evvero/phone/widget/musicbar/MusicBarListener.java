/*
 * Callbacks for title changes and center connection state changes.
 */
package com.evvero.phone.widget.musicbar;

public interface MusicBarListener {
	public abstract void onTitleChanged(String title);
	public abstract void onCenterStateChanged(boolean connected);
}
