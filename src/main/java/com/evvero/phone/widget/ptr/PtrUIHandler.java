package com.evvero.phone.widget.ptr;

/**
 * A view that shows the refresh state of a PtrFrameLayout, usually its header.
 */
public interface PtrUIHandler {
	void onUIRefreshBegin(PtrFrameLayout frame);

	void onUIRefreshComplete(PtrFrameLayout frame);

	void onUIReset(PtrFrameLayout frame);
}
