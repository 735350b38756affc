package com.evvero.phone.widget.musicbar;

import java.util.HashSet;

import com.evvero.phone.sync.CoverPicker;

/**
 * A center that dispatch the music status info(play state, track info, play mode, progress) to register views
 *
 */
public abstract class MusicBarDispatcher implements PlayActionListener {
	/**
	 * HashSet, so adding the same view twice registers it once, and null is ignored. Notification
	 * order is not defined, and the sets must not be changed from inside a callback while they are
	 * being iterated.
	 */
	protected HashSet<PlayBarView> playViews = new HashSet<PlayBarView>();
	protected HashSet<MusicBarListener> listeners = new HashSet<MusicBarListener>();
	
	/**
	 * Add music info concerner view
	 * @param playView
	 */
	public void addPlayView(PlayBarView playView) {
		if (playView != null) {
			playViews.add(playView);
		}
	}
	
	public void removePlayView(PlayBarView playView) {
		if (playView != null) {
			playViews.remove(playView);
		}
	}
	
	/**
	 * Add music bar has internal state listener
	 * @param l
	 */
	public void addListener(MusicBarListener l) {
		if (l != null) {
			listeners.add(l);
		}
	}
	
	public void removeListener(MusicBarListener l) {
		if (l != null) {
			listeners.remove(l);
		}
	}
	
	public abstract void detachPlayView(PlayBarView playView);
	
	public abstract void attachListener(MusicBarListener l);
	
	/**
	 * Update the play mode info
	 * @param mode
	 */
	public void setPlayMode(PlayBarView.PlayMode mode) {
		for (PlayBarView view :playViews) {
			view.setPlayMode(mode);
		}
	}
	
	/**
	 * Update the play pause state
	 */
	public void notifyPlay() {
		for (PlayBarView view :playViews) {
			view.onPlay();
		}
	}
	
	/**
	 * Update the play pause state
	 */
	public void notifyPause() {
		for (PlayBarView view :playViews) {
			view.onPause();
		}
	}
	
	/**
	 * Update the play progress state
	 * @param progress
	 */
	public void notifyProgress(int progress) {
		for (PlayBarView view :playViews) {
			view.setProgress(progress);
		}
	}
	
	/**
	 * Update the play state
	 */
	public void notifyReset() {
		for (PlayBarView view :playViews) {
			view.onReset();
		}
	}
	
	/**
	 * Update the play track info
	 * @param trackTitle
	 * @param trackArtist
	 * @param index
	 * @param total
	 * @param bitrate
	 * @param smallCoverUrl
	 * @param largeCoverUrl
	 */
	public void notifyTrackInfo(String trackTitle, String trackArtist, int index, int total, int bitrate, String smallCoverUrl, String largeCoverUrl) {
		// The cover is picked before the views are notified, so views that read
		// CoverPicker.getCoverResId in setTrackInfo get the cover for this track.
		CoverPicker.pickCover(trackTitle);
		for (PlayBarView view : playViews) {
			view.setTrackInfo(trackTitle, trackArtist, index, total, bitrate, smallCoverUrl, largeCoverUrl);
		}
	}
	
	public void notifyPlayingState(boolean isPlaying, boolean animate) {
		for (PlayBarView view : playViews) {
			view.setPlayingState(isPlaying, animate);
		}
	}
	
	public void notifyCenterState(boolean connected) {
		for (MusicBarListener listener : listeners) {
			listener.onCenterStateChanged(connected);
		}
	}
	
	/**
	 * Does nothing; no view or listener gets volume through the dispatcher.
	 */
	public void notifyVolume(int volume) {
	}
	
	public void notifyTitle(String title) {
		for (MusicBarListener listener : listeners) {
			listener.onTitleChanged(title);
		}
	}
	
}
