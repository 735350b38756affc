/*
 * A MediaPlayer that remembers the last path given to setDataSource(String) so callers can read it
 * back.
 */
package com.evvero.phone.player2;

import android.media.MediaPlayer;

import java.io.IOException;

public class DataSourceMediaPlayer extends MediaPlayer {
	private String dataSource;
	
	@Override
	public void setDataSource(String path) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		
		// The path is stored only after the superclass call returns, so a throw leaves the old
		// value.
		super.setDataSource(path);
		dataSource = path;
	}
	
	public String getDataSource(){
		return dataSource;
	}
}
