/*
 * Turns PlaybackManager's playback callbacks into one no-argument onPlayStateChanged and drops
 * which list and song were involved.
 */
package com.evvero.phone.mini.player;

import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.player2.PlaybackManager;

/**
 * A PlaybackManager listener that only wants to know that the phone's play state changed: every
 * playback event calls onPlayStateChanged.
 */
public abstract class DownloadListener implements PlaybackManager.PlaybackListener {

	/**
	 * No details are passed, so subclasses read the current state themselves.
	 */
	public abstract void onPlayStateChanged();

	@Override
	public void onStartPlay(int playList, BaseMusicInfo musicInfo, int startReason, int seekPercent) {
		onPlayStateChanged();
	}

	@Override
	public void onPlayFail(int playList, BaseMusicInfo musicInfo) {
		onPlayStateChanged();
	}

	@Override
	public void onPlayPause(int playList, BaseMusicInfo musicInfo) {
		onPlayStateChanged();
	}

	@Override
	public void onPlayStop(int playList, BaseMusicInfo musicInfo) {
		onPlayStateChanged();
	}

	@Override
	public void onPlayListChanged(int playList, BaseMusicInfo currPlayMusic) {
		onPlayStateChanged();
	}

	/**
	 * Progress ticks are ignored, so onPlayStateChanged fires only on start, fail, pause, stop and
	 * list changes.
	 */
	@Override
	public void onProgress(int playList, BaseMusicInfo musicInfo, int percent, long currDuration) {
	}
}
