package com.evvero.phone.widget.ptr;

import android.view.View;

/**
 * The usual refresh condition: the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

	public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
		return content == null || !content.canScrollVertically(-1);
	}
}
