/*
 * Holds one shared record of the current item id, URL and playing flag, reached through
 * getInstance. Callers store values through the setters; of these, only currentId can be read back
 * through this class.
 */
package com.evvero.phone.player;

import android.content.Context;

public class PlayerManager {
	/**
	 * volatile makes sure that a thread seeing a non-null instance also sees it fully constructed,
	 * which double-checked locking needs.
	 */
	private static volatile PlayerManager instance;
	private Context context;
	private String currentId;
	private String currentUrl;
	private boolean playing = false;

	private int currentIndex = -1;
	
	private PlayerManager (){
		
	}
	public static PlayerManager getInstance() {
		if (instance == null) {
			synchronized (PlayerManager.class) {
				// A second check under the lock stops two threads that both passed the first check
				// from each creating an instance.
				if (instance == null) {
					instance = new PlayerManager();
				}
			}
		}
		return instance;
	}

	public void setContext (Context context) {
		this.context = context;
	}

	public String getCurrentId() {
		return currentId;
	}

	public void setCurrentId(String currentId) {
		this.currentId = currentId;
	}


	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	public void setPlaying (boolean playing) {
		this.playing = playing;
	}

	
}
