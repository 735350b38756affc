package com.evvero.phone.mini.popup;

import android.content.Context;

/** The "more" panel for the song the headset plays from its TF card. */
public class MusicEntryPopup extends ItemPopup {

	public MusicEntryPopup(Context context) {
		super(context);
	}

	public void setMusicName(String name) {
		setItemName(name);
	}
}
