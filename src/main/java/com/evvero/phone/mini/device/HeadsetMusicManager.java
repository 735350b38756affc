package com.evvero.phone.mini.device;

import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.evvero.phone.mini.device.state.BatteryMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Music the mini headset plays from its TF card: the current song, play/pause, next/previous, the
 * play order (0 list loop, 1 single loop, 3 random) and the card's song list. Each command goes to
 * the headset (BluetoothState); the song it reports playing is kept here for the screens. Without
 * a link commands change nothing.
 */
public class HeadsetMusicManager {

	/** The headset's A2DP link went away. */
	public static final int STATE_A2DP_REMOVE = 0;

	private static HeadsetMusicManager instance;

	private final List<HeadsetMusicListener> listeners = new ArrayList<HeadsetMusicListener>();
	private final List<MusicListCallback> listRequests = new ArrayList<MusicListCallback>();
	private BluzManagerData.MusicEntry currentEntry;
	private boolean playing = false;
	private int duration = 0;

	public interface HeadsetMusicListener {

		default void onMusicStarted(BluzManagerData.MusicEntry entry, int pos, int total) {
		}

		default void onMusicStopped(BluzManagerData.MusicEntry entry) {
		}

		default void onMusicProgress(BluzManagerData.MusicEntry entry, long pos, long length) {
		}

		default void onMusicPaused(BluzManagerData.MusicEntry entry) {
		}
	}

	public interface MusicListCallback {

		void onMusicListResult(int count, List<BluzManagerData.PListEntry> list);
	}

	private HeadsetMusicManager() {
	}

	public static synchronized HeadsetMusicManager getInstance() {
		if (instance == null) {
			instance = new HeadsetMusicManager();
		}
		return instance;
	}

	public void addListener(HeadsetMusicListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(HeadsetMusicListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	private List<HeadsetMusicListener> copyListeners() {
		synchronized (listeners) {
			return new ArrayList<HeadsetMusicListener>(listeners);
		}
	}

	public BluzManagerData.MusicEntry getCurrentEntry() {
		return currentEntry;
	}

	public boolean isPlaying() {
		return playing;
	}

	/** Length of the current song in seconds, 0 when none. */
	public int getDuration() {
		return duration;
	}

	public int getPlayOrder() {
		return BatteryMonitor.getInstance().getPlayOrder();
	}

	/**
	 * False when there is no link or the order is not one the headset knows.
	 */
	public boolean setPlayOrder(int playOrder) {
		if (playOrder != 0 && playOrder != 1 && playOrder != 3) {
			return false;
		}
		return BluetoothState.getInstance().send(BluzManager.KEY_LOOP, playOrder);
	}

	/**
	 * Answers with the card's song list, later on the main thread as the headset's answer comes
	 * (the caller waits for it). Without a link no answer comes.
	 */
	public void requestMusicList(final MusicListCallback callback) {
		if (callback == null || !BluetoothState.getInstance().isConnected()) {
			return;
		}
		synchronized (listRequests) {
			listRequests.add(callback);
		}
		BluetoothState.getInstance().send(BluzManager.KEY_PLIST, 0);
	}

	/** Plays the card's song at index. */
	public void play(int index) {
		BluetoothState.getInstance().send(BluzManager.KEY_PLAY, index);
	}

	public void pauseMusic() {
		BluetoothState.getInstance().send(BluzManager.KEY_PAUSE, 0);
	}

	public void playOrPause() {
		BluetoothState.getInstance().send(BluzManager.KEY_PLAY_PAUSE, 0);
	}

	public void playNext() {
		BluetoothState.getInstance().send(BluzManager.KEY_NEXT, 0);
	}

	public void playPrevious() {
		BluetoothState.getInstance().send(BluzManager.KEY_PREVIOUS, 0);
	}

	/** The headset's report of its card's songs or of what it plays (from BluetoothState). */
	@SuppressWarnings("unchecked")
	void onReport(int key, int arg1, int arg2, Object obj) {
		if (key == BluzManager.KEY_PLIST) {
			List<MusicListCallback> callbacks;
			synchronized (listRequests) {
				callbacks = new ArrayList<MusicListCallback>(listRequests);
				listRequests.clear();
			}
			for (MusicListCallback callback : callbacks) {
				callback.onMusicListResult(arg1, (List<BluzManagerData.PListEntry>) obj);
			}
		} else if (key == BluzManager.KEY_PLAY) {
			currentEntry = (BluzManagerData.MusicEntry) obj;
			duration = currentEntry.duration;
			playing = true;
			for (HeadsetMusicListener l : copyListeners()) {
				l.onMusicStarted(currentEntry, arg1, arg2);
			}
		} else if (key == BluzManager.KEY_PAUSE) {
			playing = false;
			for (HeadsetMusicListener l : copyListeners()) {
				l.onMusicPaused(currentEntry);
			}
		}
	}

	/**
	 * Leaves the headset: playback stops and everything it reported is forgotten.
	 */
	public void disconnect() {
		BluzManagerData.MusicEntry last = currentEntry;
		boolean wasPlaying = playing;
		playing = false;
		currentEntry = null;
		duration = 0;
		if (wasPlaying) {
			for (HeadsetMusicListener l : copyListeners()) {
				l.onMusicStopped(last);
			}
		}
		BatteryMonitor.getInstance().setConnected(false);
	}
}
