package com.evvero.phone.widget.musicbar;

/**
 * Define a music state info receiver
 *
 */
public interface PlayBarView {

	/**
	 * Selects the play mode icon in EvveroPlayMusicBar; it has no effect when the center version
	 * index is 2.
	 */
	public static enum PlayMode {
		PLAY_ON_CENTER,
		PLAY_ON_PHONE,
		BT_HEADSET
	}


	/**
	 * Notify music play event
	 */
	public void onPlay();


	/**
	 * Play progress
	 * @param progress
	 */
	public void setProgress(int progress);
	

	/**
	 * Set Track Info
	 * @param trackTitle
	 * @param trackArtist
	 * @param index
	 * @param total
	 * @param bitrate
	 * @param smallCoverUrl
	 * @param largeCoverUrl
	 */
	public void setTrackInfo(String trackTitle, String trackArtist, int index, int total, int bitrate, String smallCoverUrl, String largeCoverUrl);
	
	
	/**
	 * isPlaying sets the play or pause look and the spin; animate restarts the spin instead of
	 * resuming it.
	 */
	public void setPlayingState(boolean isPlaying, boolean animate);
	
	/**
	 * Notify music pause event
	 */
	public void onPause();

	
	/**
	 * Notify reset
	 */
	public void onReset();

	/**
	 * Notify play mode change
	 */
	public void setPlayMode(PlayMode mode);
	

	
}
