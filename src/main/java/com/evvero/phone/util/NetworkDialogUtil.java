/*
 * Shows a fixed notice that the network is poor, with a single confirm button whose listener takes
 * no action.
 */
package com.evvero.phone.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.evvero.phone.R;
import com.evvero.phone.widget.CommonDialog;

public class NetworkDialogUtil {

	public static void showNetworkError(final Activity activity) {
		CommonDialog dialog = new CommonDialog(activity, R.style.CommonDialogStyle);
		dialog.setTitleText("提示");
		dialog.setMessage("网络状态不佳,请连接网络");
		dialog.setConfirmButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		dialog.show();
	}
}
