/*
 * A PopupWindow whose dismiss swallows any exception from the platform dismiss, so callers never
 * see it fail.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public class CommonPopupWindow extends PopupWindow {

	public CommonPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommonPopupWindow() {
	}

	@Override
	public void dismiss() {
		try {
			// Any failure is ignored silently, with no log and no signal to the caller.
			super.dismiss();
		} catch (Exception e) {
		}
	}

}
