package com.evvero.phone.widget.ptr;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of a PtrFrameLayout: a progress indicator and the refresh state as text.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {
	private final ProgressBar progressBar;
	private final TextView titleView;

	public PtrClassicDefaultHeader(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context);
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		addView(progressBar, new LayoutParams(size, size));
		titleView = new TextView(context);
		titleView.setPadding(padding, 0, 0, 0);
		addView(titleView);
		onUIReset(null);
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		progressBar.setVisibility(VISIBLE);
		titleView.setText("正在刷新...");
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		progressBar.setVisibility(GONE);
		titleView.setText("刷新完成");
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		progressBar.setVisibility(GONE);
		titleView.setText("下拉刷新");
	}
}
