package com.evvero.phone.widget;

import android.content.Context;

import com.evvero.phone.mini.popup.ItemPopup;
import com.evvero.phone.player4.XmPlayerWrapper;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/** The "more" panel for the online track playing, found by its id in the track player's list. */
public class TrackPopup extends ItemPopup {

	public TrackPopup(Context context) {
		super(context);
	}

	public void setTrackId(long trackId) {
		String title = null;
		if (XmPlayerWrapper.getInstance().getPlayList() != null) {
			for (Track track : XmPlayerWrapper.getInstance().getPlayList()) {
				if (track.getDataId() == trackId) {
					title = track.getTrackTitle();
					break;
				}
			}
		}
		setItemName(title);
	}
}
