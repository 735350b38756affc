package com.evvero.phone.mini.control;

import com.evvero.phone.config.PlayControl;
import com.evvero.phone.mini.device.BluetoothState;
import com.evvero.phone.util.ToastUtil;

/**
 * The headset icon of the mini player screens. In mode 1 (the phone plays) a connected headset
 * takes the sound (mode 3); in mode 3 the sound goes back to the phone (mode 1).
 */
public class MiniPlayControl {

	public static void onConnectableClick() {
		if (BluetoothState.getInstance().isConnected()) {
			PlayControl.getInstance().setPlayMode(PlayControl.BLUETOOTH);
		} else {
			ToastUtil.showToast("请先连接蓝牙音箱");
		}
	}

	public static void onConnectedClick() {
		PlayControl.getInstance().setPlayMode(PlayControl.PHONE);
		ToastUtil.showToast("声音将切回到手机上播放，请稍候");
	}
}
