/*
 * Holds the app-wide play mode and play content in a lazily created singleton and tells registered
 * listeners when either one changes. Each setter compares the new value with the stored one and
 * notifies only on a real change, passing the old and new values; content listeners also get the
 * mode read at the moment of the change. Listener lists are copied under their own lock before
 * delivery. Callbacks run at once when the caller is the thread from
 * PhoneApplication.getMainThread, and are otherwise posted to a main-looper Handler. A separate
 * phone content value remembers the last content set while the mode is not LAN.
 */
package com.evvero.phone.config;

import android.os.Handler;
import android.os.Looper;

import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;

import java.util.ArrayList;

/**
 * @brief 		播放控制(单例)
 */
public class PlayControl {

	/** Play modes: the phone plays, the center plays (over the LAN), the center is the phone's Bluetooth headset. */
	public static final int PHONE = 1;
	public static final int LAN = 2;
	public static final int BLUETOOTH = 3;

	/** Play contents: local music, live radio, online audio (Ximalaya tracks), Ximalaya radio. */
	public static final int MUSIC = 1;
	public static final int LIVECOUNTRY = 2;
	public static final int ONLINEAUDIO = 3;
	public static final int RADIO = 4;

	/**
	 * Declared volatile so that a thread passing the unlocked null check in getInstance sees a
	 * fully constructed object.
	 */
	private static volatile PlayControl instance;
	
	/**
	 * Starts as LAN (2) until setPlayMode or setPlayModeAndContent changes it.
	 */
	private int playMode = 2;
	
	private int playContent = 1;
	/**
	 * Last content passed to setPlayContent while the mode was not LAN. Calls made in LAN mode
	 * leave it untouched, and it starts as MUSIC like playContent.
	 */
	private int phonePlayContent = 1;
	
	/**
	 * Both listener lists are guarded by synchronizing on the list itself, and they hold no nulls
	 * and no duplicates.
	 */
	private ArrayList<PlayModeListener> playModeListeners = new ArrayList<PlayModeListener>();
	private ArrayList<PlayContentListener> playContentListeners = new ArrayList<PlayContentListener>();
	/**
	 * Bound to the main looper; it carries notifications raised on other threads.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	
	private PlayControl() {
	}
	
	
	public static PlayControl getInstance() {
		if (null == instance) {
			synchronized(PlayControl.class) {
				// The second check under the lock keeps two threads that both saw null from
				// building two instances.
				if (null == instance) {
					instance = new PlayControl();
				}
			}
		}
		
		return instance;
	}
	
	public void setPlayMode(int playMode) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.control", 2, "setPlayMode() is called" +
					",oldPlayMode is:" + this.playMode + ",playMode is:" + playMode, new Throwable());
		}
		
		// Setting the same mode logs but notifies nobody.
		if (this.playMode != playMode) {
			int oldPlayMode = this.playMode;
			this.playMode = playMode;
			
			notifyPlayModeChanged(oldPlayMode, playMode);
		}
	}
	
	
	public int getPlayMode() {
		return playMode;
	}
	
	/**
	 * The mode is set before the content, so content listeners receive the new mode. If the mode
	 * is not 2, the mode argument is ignored. Once the mode leaves 2, only setPlayMode can change
	 * it.
	 */
	public void setPlayModeAndContent(int playMode,int playContent){
		// 只有当前播放模式为2时才同时更新播放模式
		if(getInstance().getPlayMode() == LAN){
			// Worked example: in mode 2, a call with (1, 3) makes setPlayMode fire from 2 to 1.
			// setPlayContent then runs with the mode already 1, so phonePlayContent also becomes
			// 3. From mode 1, a call with (2, 4) leaves the mode at 1 and only sets content 4.
			getInstance().setPlayMode(playMode);							
			getInstance().setPlayContent(playContent);
		}else{
			getInstance().setPlayContent(playContent);
		}
	}
	/*****************************************************************************
     * @brief  设置当前播放内容
     *****************************************************************************/
	public void setPlayContent(int playContent) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.control", 2, "setPlayContent() is called" +
					",oldPlayContent is:" + this.playContent + ",playContent is:" + playContent
					+ ",mOldPhonePlayContent is:"+phonePlayContent, new Throwable());
		}
		
		// 播放模式不为2时记录手机端的播放内容
        if (playMode != LAN) {
        	// This is recorded before the change check, so a repeated value still updates
        	// phonePlayContent.
        	this.phonePlayContent = playContent;	
        }
        
		if (this.playContent != playContent) {
			int oldContent = this.playContent;
			this.playContent = playContent;
			
			notifyPlayContentChanged(oldContent, playContent);
		}
	}
	
	
	public int getPlayContent() {
		return playContent;
	}
	
	/**************************************************************
     * @brief  获取手机的播放内容
    ***************************************************************/
    public int getPhonePlayContent() {
    	return phonePlayContent;
    }
    
	public void addPlayModeListener(PlayModeListener playModeListener) {
		if (null != playModeListener) {
			synchronized (playModeListeners) {
				if (!playModeListeners.contains(playModeListener)) {
					playModeListeners.add(playModeListener);
				}
			}
		}
	}
	
	
	public void removePlayModeListener(PlayModeListener playModeListener) {
		if (null != playModeListener) {
			synchronized (playModeListeners) {
				playModeListeners.remove(playModeListener);
			}
		}
	}
	
	
	public void addPlayContentListener(PlayContentListener playContentListener) {
		if (null != playContentListener) {
			synchronized (playContentListeners) {
				if (!playContentListeners.contains(playContentListener)) {
					playContentListeners.add(playContentListener);
				}
			}
		}
	}
	
	
	public void removePlayContentListener(PlayContentListener playContentListener) {
		if (null != playContentListener) {
			synchronized (playContentListeners) {
				playContentListeners.remove(playContentListener);
			}
		}
	}
	
	private void notifyPlayModeChanged(final int oldPlayMode, final int newPlayMode) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.control", 2, "notifyPlayModeChangeListener() is" +
					" called,oldPlayMode is:" +
					oldPlayMode + ",newPlayMode is:" + newPlayMode);
		}
		
		// Copying the list under its lock lets callbacks run without the lock held, so a listener
		// can add or remove listeners during its callback without affecting this round.
		final ArrayList<PlayModeListener> listeners = new ArrayList<PlayControl.PlayModeListener>();
		
		synchronized (playModeListeners) {
			listeners.addAll(playModeListeners);
		}
		
		Thread curThread = Thread.currentThread();
		Thread mainThread = PhoneApplication.getInstance().getMainThread();
		
		// On the getMainThread thread, listeners run before the setter returns. From any other
		// thread they run later on the main looper, after the setter has already returned.
		if (mainThread == curThread) {
			int count = listeners.size();
			
			for (int i = 0; i < count; i++) {
				listeners.get(i).onPlayModeChanged(oldPlayMode, newPlayMode);
			}
		} else {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					int count = listeners.size();
					
					for (int i = 0; i < count; i++) {
						listeners.get(i).onPlayModeChanged(oldPlayMode, newPlayMode);
					}
				}
			});
		}
	}
	
	private void notifyPlayContentChanged(final int oldPlayContent, final int newPlayContent) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.control", 2, "notifyPlayContentChangeListener()" +
					" is called,oldPlayContent is:" + oldPlayContent + ",newPlayContent is:" + newPlayContent);
		}
		
		final ArrayList<PlayContentListener> listeners = new ArrayList<PlayControl.PlayContentListener>();
		
		synchronized (playContentListeners) {
			listeners.addAll(playContentListeners);
		}
		
		// Read now, so a posted delivery reports the mode at the time of the change even if the
		// mode changes before it runs.
		final int curPlayMode = playMode;
		
		Thread curThread = Thread.currentThread();
		Thread mainThread = PhoneApplication.getInstance().getMainThread();
		
		if (mainThread == curThread) {
			int count = listeners.size();
			
			for (int i = 0; i < count; i++) {
				listeners.get(i).onPlayContentChanged(curPlayMode, oldPlayContent, newPlayContent);
			}
		} else {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					int count = listeners.size();
					
					for (int i = 0; i < count; i++) {
						listeners.get(i).onPlayContentChanged(curPlayMode, oldPlayContent, newPlayContent);
					}
				}
			});
		}
	}
	
	public interface PlayModeListener {
		
		void onPlayModeChanged(int oldPlayMode, int newPlayMode);
	}
	
	public interface PlayContentListener {
		
		/**
		 * playMode is the mode read when the content changed, which may differ from getPlayMode at
		 * delivery time.
		 */
		void onPlayContentChanged(int playMode, int oldPlayContent, int newPlayContent);
	}
}
