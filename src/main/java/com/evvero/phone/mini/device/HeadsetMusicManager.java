package com.evvero.phone.mini.device;

import android.os.Handler;
import android.os.Looper;

import com.actions.ibluz.manager.BluzManagerData;
import com.evvero.phone.mini.device.state.BatteryMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Music the mini headset plays from its TF card: the current song, play/pause, next/previous, the
 * play order (0 list loop, 1 single loop, 3 random) and the card's song list. Commands need a link
 * (BluetoothState); without one they change nothing.
 */
public class HeadsetMusicManager {

	/** The headset's A2DP link went away. */
	public static final int STATE_A2DP_REMOVE = 0;

	private static HeadsetMusicManager instance;

	private final List<HeadsetMusicListener> listeners = new ArrayList<HeadsetMusicListener>();
	private final List<BluzManagerData.PListEntry> musicList = new ArrayList<BluzManagerData.PListEntry>();
	private BluzManagerData.MusicEntry currentEntry;
	private int currentIndex = -1;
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
		if (!BluetoothState.getInstance().isConnected()
				|| (playOrder != 0 && playOrder != 1 && playOrder != 3)) {
			return false;
		}
		BatteryMonitor.getInstance().setPlayOrder(playOrder);
		return true;
	}

	/**
	 * Answers with the card's song list, later on the main thread as the headset's answer comes
	 * (the caller waits for it). Without a link no answer comes.
	 */
	public void requestMusicList(final MusicListCallback callback) {
		if (callback == null || !BluetoothState.getInstance().isConnected()) {
			return;
		}
		final List<BluzManagerData.PListEntry> list;
		synchronized (musicList) {
			list = new ArrayList<BluzManagerData.PListEntry>(musicList);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMusicListResult(list.size(), list);
			}
		});
	}

	/**
	 * The card's song list as the headset reports it; an empty list means no card.
	 */
	public void setMusicList(List<BluzManagerData.PListEntry> list) {
		synchronized (musicList) {
			musicList.clear();
			if (list != null) {
				musicList.addAll(list);
			}
		}
		BatteryMonitor.getInstance().setTfCardInserted(list != null && !list.isEmpty());
	}

	/** Plays the card's song at index. */
	public void play(int index) {
		BluzManagerData.PListEntry entry;
		int total;
		synchronized (musicList) {
			total = musicList.size();
			if (index < 0 || index >= total || !BluetoothState.getInstance().isConnected()) {
				return;
			}
			entry = musicList.get(index);
		}
		currentIndex = index;
		currentEntry = new BluzManagerData.MusicEntry(entry.name, entry.artist);
		playing = true;
		for (HeadsetMusicListener l : copyListeners()) {
			l.onMusicStarted(currentEntry, index, total);
		}
	}

	public void pauseMusic() {
		if (!playing || !BluetoothState.getInstance().isConnected()) {
			return;
		}
		playing = false;
		for (HeadsetMusicListener l : copyListeners()) {
			l.onMusicPaused(currentEntry);
		}
	}

	public void playOrPause() {
		if (playing) {
			pauseMusic();
		} else if (currentEntry != null) {
			play(currentIndex);
		} else {
			play(0);
		}
	}

	public void playNext() {
		int total;
		synchronized (musicList) {
			total = musicList.size();
		}
		if (total > 0) {
			play((currentIndex + 1) % total);
		}
	}

	public void playPrevious() {
		int total;
		synchronized (musicList) {
			total = musicList.size();
		}
		if (total > 0) {
			play((currentIndex - 1 + total) % total);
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
		currentIndex = -1;
		duration = 0;
		synchronized (musicList) {
			musicList.clear();
		}
		if (wasPlaying) {
			for (HeadsetMusicListener l : copyListeners()) {
				l.onMusicStopped(last);
			}
		}
		BatteryMonitor.getInstance().setConnected(false);
	}
}
