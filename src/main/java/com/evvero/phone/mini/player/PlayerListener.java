package com.evvero.phone.mini.player;

import com.evvero.phone.config.PlayControl;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.player3.QtRadioPlayer;

/**
 * The mini live screens' view of the radio player (QtRadioPlayer): a started radio is prepared, a
 * failure without network is reported as such, any other failure as a message.
 */
public abstract class PlayerListener implements QtRadioPlayer.PlayStateListener {

	/** QtRadioPlayer's failure code for "no network". */
	private static final int FAIL_NO_NETWORK = 2;

	public void onPlayerPrepared(int type, long rid) {
	}

	public void onNoNetWork(int type, long rid) {
	}

	public void onNextFM(int type, long rid) {
	}

	public void onDisplayMsg(String msg) {
	}

	@Override
	public void onPlayStart(LiveCountryInfo radioInfo) {
		onPlayerPrepared(PlayControl.LIVECOUNTRY, radioInfo != null ? radioInfo.getId() : -1L);
	}

	@Override
	public void onPlayFail(LiveCountryInfo radioInfo, int errorCode) {
		if (errorCode == FAIL_NO_NETWORK) {
			onNoNetWork(PlayControl.LIVECOUNTRY, radioInfo != null ? radioInfo.getId() : -1L);
		} else {
			onDisplayMsg("电台播放失败(" + errorCode + ")");
		}
	}

	@Override
	public void onPlayStop(LiveCountryInfo radioInfo) {
	}

	@Override
	public void onPlayPause(LiveCountryInfo radioInfo) {
	}
}
