/*
 * Receives volume step-up, step-down and absolute volume values from music bar controls.
 */
package com.evvero.phone.widget.musicbar;

public interface VolumeChangeListener {
	public void onVolumeUp();
	public void onVolumeChanged(int volume);
	public void onVolumeDown();
}
