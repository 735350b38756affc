package com.evvero.phone.mini.mode;

import com.evvero.phone.PhoneApplication;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.mini.device.HeadsetMusicManager;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.util.LocalMusicScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Who plays what in the mini version, kept by PlayControl: the play mode (1 the phone, 2 the
 * headset from its TF card, 3 the phone through the headset) and the content (1 music, 2 live
 * radio, 3 online audio). Mode and content changes, and the radio's play state, reach the mini
 * screens through the two listener types.
 */
public class PlayModeManager implements PlayControl.PlayModeListener, PlayControl.PlayContentListener,
		QtRadioPlayer.PlayStateListener {

	/** Play list id of the phone's own songs in PlaybackManager. */
	public static final int PHONE_MUSIC_LIST = -10;

	private static PlayModeManager instance;

	private final List<MiniMusicStateListener> stateListeners = new ArrayList<MiniMusicStateListener>();
	private final List<MiniMusicDownloadListener> downloadListeners = new ArrayList<MiniMusicDownloadListener>();

	/** Mode changes, and the radio starting or stopping. */
	public interface MiniMusicStateListener {

		/** The play mode changed from lastMode to curMode. */
		default void onModeChanged(int curMode, int lastMode) {
		}

		/** The radio of content type started (true) or stopped (false). */
		default void onPlayStateChanged(int type, boolean state) {
		}

		default void onLoopStateChanged(int loopState) {
		}
	}

	/** Content changes within a mode. */
	public interface MiniMusicDownloadListener {

		/** In mode curMode the content changed from lastContent to content. */
		default void onModeChanged(int curMode, int lastContent, int content) {
		}

		default void onDownloadProgress(int chapterId, float progress) {
		}
	}

	private PlayModeManager() {
		PlayControl.getInstance().addPlayModeListener(this);
		PlayControl.getInstance().addPlayContentListener(this);
		QtRadioPlayer.getInstance().addListener(this);
	}

	public static synchronized PlayModeManager getInstance() {
		if (instance == null) {
			instance = new PlayModeManager();
		}
		return instance;
	}

	public int getPlayMode() {
		return PlayControl.getInstance().getPlayMode();
	}

	/** The content playing now. */
	public int getPlayContent() {
		return PlayControl.getInstance().getPlayContent();
	}

	/** The content the phone played last outside mode 2. */
	public int getPhonePlayContent() {
		return PlayControl.getInstance().getPhonePlayContent();
	}

	/** Sets mode and content together (the mode only changes from mode 2, see PlayControl). */
	public void setPlayMode(int playMode, int content) {
		PlayControl.getInstance().setPlayModeAndContent(playMode, content);
	}

	/** Sets the content. */
	public void setPlayContent(int content) {
		PlayControl.getInstance().setPlayContent(content);
	}

	public void switchPlayMode(int playMode) {
		PlayControl.getInstance().setPlayMode(playMode);
	}

	public void addListener(MiniMusicStateListener listener) {
		synchronized (stateListeners) {
			if (listener != null && !stateListeners.contains(listener)) {
				stateListeners.add(listener);
			}
		}
	}

	public void removeListener(MiniMusicStateListener listener) {
		synchronized (stateListeners) {
			stateListeners.remove(listener);
		}
	}

	public void addListener(MiniMusicDownloadListener listener) {
		synchronized (downloadListeners) {
			if (listener != null && !downloadListeners.contains(listener)) {
				downloadListeners.add(listener);
			}
		}
	}

	public void removeListener(MiniMusicDownloadListener listener) {
		synchronized (downloadListeners) {
			downloadListeners.remove(listener);
		}
	}

	/** Plays the phone's song at index of the media store list. */
	public void playPhoneMusic(int index) {
		List<BaseMusicInfo> songs = LocalMusicScanner.scanLocalMusic(PhoneApplication.getInstance());
		if (index < 0 || index >= songs.size()) {
			return;
		}
		if (getPlayMode() == PlayControl.LAN) {
			switchPlayMode(PlayControl.PHONE);
		}
		setPlayContent(PlayControl.MUSIC);
		PlaybackManager.getInstance().playFromList(PHONE_MUSIC_LIST, songs.get(index).getMd5(), songs);
	}

	public void stopPhoneMusic() {
		PlaybackManager.getInstance().stopPlay();
	}

	/** Plays the headset's TF card song at index. */
	public void playTfMusic(int index) {
		switchPlayMode(PlayControl.LAN);
		HeadsetMusicManager.getInstance().play(index);
	}

	public void pauseTfMusic() {
		HeadsetMusicManager.getInstance().pauseMusic();
	}

	/** The phone plays through the headset again, with the given content (0 keeps it). */
	public void playBluetoothMusic(int content) {
		switchPlayMode(PlayControl.BLUETOOTH);
		if (content != 0) {
			setPlayContent(content);
		}
	}

	@Override
	public void onPlayModeChanged(int oldPlayMode, int newPlayMode) {
		List<MiniMusicStateListener> copy;
		synchronized (stateListeners) {
			copy = new ArrayList<MiniMusicStateListener>(stateListeners);
		}
		for (MiniMusicStateListener l : copy) {
			l.onModeChanged(newPlayMode, oldPlayMode);
		}
	}

	@Override
	public void onPlayContentChanged(int playMode, int oldPlayContent, int newPlayContent) {
		List<MiniMusicDownloadListener> copy;
		synchronized (downloadListeners) {
			copy = new ArrayList<MiniMusicDownloadListener>(downloadListeners);
		}
		for (MiniMusicDownloadListener l : copy) {
			l.onModeChanged(playMode, oldPlayContent, newPlayContent);
		}
	}

	private void notifyRadioState(boolean playing) {
		List<MiniMusicStateListener> copy;
		synchronized (stateListeners) {
			copy = new ArrayList<MiniMusicStateListener>(stateListeners);
		}
		for (MiniMusicStateListener l : copy) {
			l.onPlayStateChanged(PlayControl.LIVECOUNTRY, playing);
		}
	}

	@Override
	public void onPlayStop(LiveCountryInfo radioInfo) {
		notifyRadioState(false);
	}

	@Override
	public void onPlayFail(LiveCountryInfo radioInfo, int errorCode) {
		notifyRadioState(false);
	}

	@Override
	public void onPlayStart(LiveCountryInfo radioInfo) {
		notifyRadioState(true);
	}

	@Override
	public void onPlayPause(LiveCountryInfo radioInfo) {
		notifyRadioState(false);
	}
}
