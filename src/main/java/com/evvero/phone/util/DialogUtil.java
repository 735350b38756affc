/*
 * Builds the app's CommonDialog variants: a two-button message dialog, a progress dialog with
 * optional text, and a fixed external-connection error dialog whose confirm button opens Bluetooth
 * settings. The message and error dialogs are shown at once, while the progress dialogs are
 * returned unshown for the caller to show and dismiss.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvero.phone.R;
import com.evvero.phone.widget.CommonDialog;

public class DialogUtil {
	/**
	 * listener handles the confirm button and cancelListener the cancel button; touching outside
	 * cancels the dialog.
	 */
	public static void showDialog(Context context, int title, String titleText, String message, String cancelText, String clickText, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
		final CommonDialog dlg = new CommonDialog(context, R.style.CommonDialogStyle);
		dlg.setTitleText(titleText);
		dlg.setMessage(message);
		dlg.setCancelButton(cancelText, cancelListener);
		dlg.setConfirmButton(clickText, listener);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}

	public static CommonDialog createProgressDialog(final Context context,
	                                                boolean cancelable) {
		// The empty message skips the text update, so the layout's own text stays.
		return createProgressDialogWithMessage(context, cancelable, "");
	}

	public static CommonDialog createProgressDialogWithMessage(final Context context,
	                                                           boolean cancelable, String message) {
		final CommonDialog dialog = new CommonDialog(context, R.style.CommonDialogStyle);
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dlg_only_progress, null);
		// A null or blank message leaves progress_text as the dlg_only_progress layout defines it.
		if (message != null && !"".equals(message.trim())) {
			final TextView textView = (TextView) view.findViewById(R.id.progress_text);
			textView.setText(message);
		}

		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Outside touches do not close a progress dialog; cancelable decides only whether the back
		// key can.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public static void showExternalConnectionError(final Context context, final String centerPhoneName) {
		final CommonDialog dlg = new CommonDialog(context, R.style.CommonDialogStyle);
		dlg.setTitleText("外部连接提示");
		// A missing name becomes a single space, so the message does not end in "null".
		dlg.setMessage("启动外部连接不成功。\n你也可以前往手机设置项连接：" + (TextUtils.isEmpty(centerPhoneName) ? " " : centerPhoneName));
		dlg.setCancelButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dlg.setConfirmButton("手动连接", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes before the settings screen is opened.
				dialog.dismiss();
				BluetoothUtil.openBluetoothSettings(context);
			}
		});
		dlg.show();
	}
}
