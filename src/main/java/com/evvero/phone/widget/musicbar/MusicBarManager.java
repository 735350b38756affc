/*
 * Returns the PlayMusicManager instance as the shared MusicBarDispatcher.
 */
package com.evvero.phone.widget.musicbar;

import com.evvero.phone.config.PlayMusicManager;

public class MusicBarManager {
	public static MusicBarDispatcher getDispatcher(){
		return PlayMusicManager.getInstance();
	}

}
