/*
 * Builds a full-width, centered row holding a square progress bar and a text label, and offers two
 * state switches: refreshing shows the bar with a refreshing label, and reset hides it with the
 * pull label.
 */
package com.evvero.phone.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the state of a pull-to-refresh end: a progress indicator and a line of text.
 */
public class LoadingLayout extends FrameLayout {
	protected final ProgressBar progressBar;
	protected final TextView textView;

	public LoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
		super(context);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		// Density scaling turns dp into pixels: at density 3 the padding is 30 px and the bar is
		// 60 px square.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context);
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		row.addView(progressBar, new LinearLayout.LayoutParams(size, size));
		textView = new TextView(context);
		textView.setPadding(padding, 0, 0, 0);
		row.addView(textView);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// reset() can be overridden and runs here before any subclass field initializers, so an
		// override cannot rely on its own fields yet.
		reset();
	}

	public void refreshing() {
		progressBar.setVisibility(VISIBLE);
		textView.setText("正在刷新...");
	}

	public void reset() {
		progressBar.setVisibility(GONE);
		textView.setText("下拉刷新");
	}
}
