package com.evvero.phone.mini.popup;

import android.content.Context;

import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.player2.PlaybackManager;

/** The "more" panel for the song the phone plays, found by its md5 in the phone player's list. */
public class MusicInfoPopup extends ItemPopup {

	public MusicInfoPopup(Context context) {
		super(context);
	}

	public void setMusicMd5(String md5) {
		BaseMusicInfo music = PlaybackManager.findMusic(PlaybackManager.getInstance().getMusicList(), md5);
		setItemName(music != null ? music.getTitle() : null);
	}
}
