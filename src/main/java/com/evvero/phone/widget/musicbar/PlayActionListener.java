package com.evvero.phone.widget.musicbar;

import android.content.Context;

import java.util.Map;

/**
 * Define a user operation events
 *
 */
public interface PlayActionListener {

	/**
	 * User click the play bar event
	 */
	public void onPlayBarClick(Context context);
	
	/**
	 * User picked a list of online tracks to play ("track_list", "start_index", "list_type")
	 */
	public void playTrackList(final Map<String, Object> data);
	
	/**
	 * User click the play event
	 */
	public void onPlayClick();

	/**
	 * User click the next music event
	 */
	public void onNextClick();

	/**
	 * User click previous music event
	 */
	public void onPrevClick();
	
	/**
	 * User click play mode change event
	 */
	public void onModeClick();
	
}
