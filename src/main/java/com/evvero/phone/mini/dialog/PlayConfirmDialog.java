package com.evvero.phone.mini.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.NetworkUtil;

/**
 * The mobile-network warning of the mini screens: on a mobile network, the first download asks
 * for confirmation (once per run of the app, whatever the answer).
 */
public class PlayConfirmDialog {

	private static boolean shown = false;

	/**
	 * True when the warning is shown; the caller then waits for confirmListener. False when the
	 * caller may go ahead at once.
	 */
	public static boolean show(Activity activity, DialogInterface.OnClickListener confirmListener,
			DialogInterface.OnClickListener cancelListener) {
		if (shown || !NetworkUtil.isMobileNetwork(PhoneApplication.getInstance())) {
			return false;
		}
		CommonDialog dialog = new CommonDialog(activity, R.style.CommonDialogStyle);
		dialog.setTitleText("下载确认");
		dialog.setMessage("当前网络为移动网络，下载会消耗流量，是否下载？");
		dialog.setCancelButton("取消", cancelListener);
		dialog.setConfirmButton("确定", confirmListener);
		dialog.show();
		shown = true;
		return true;
	}
}
