package com.evvero.phone.widget.ptr;

import android.view.View;

/**
 * Decides whether a PtrFrameLayout may refresh now and does the refresh.
 */
public interface PtrHandler {
	boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

	void onRefreshBegin(PtrFrameLayout frame);
}
