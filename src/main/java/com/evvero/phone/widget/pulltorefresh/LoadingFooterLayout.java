/*
 * Footer version of the loading layout that keeps one of four states, each with its own label, and
 * shows the spinner only while loading. The pull-to-refresh hooks move it into and out of the
 * loading state.
 */
package com.evvero.phone.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Loading layout at the end of a list: loading more (STATE_LOADING), more may be loaded (1), the
 * last load failed (2), nothing more to load (3).
 */
public class LoadingFooterLayout extends LoadingLayout {
	public static final int STATE_LOADING = 0;
	public static final int STATE_MORE = 1;
	public static final int STATE_FAILED = 2;
	public static final int STATE_NO_MORE = 3;

	private int state = STATE_MORE;

	public LoadingFooterLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
		super(context, mode, attrs);
		// The super constructor already called reset() while state still held its default 0. This
		// call makes the field and the label agree once field setup is done.
		setState(STATE_MORE);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
		switch (state) {
		case STATE_LOADING:
			textView.setText("正在加载...");
			break;
		case STATE_FAILED:
			textView.setText("加载失败，上拉重试");
			break;
		case STATE_NO_MORE:
			textView.setText("没有更多了");
			break;
		default:
			textView.setText("上拉加载更多");
			break;
		}
	}

	@Override
	public void refreshing() {
		setState(STATE_LOADING);
	}

	@Override
	public void reset() {
		// Only the loading state is undone, so the failed and no-more states stay shown after a
		// refresh completes.
		if (state == STATE_LOADING) {
			setState(STATE_MORE);
		}
	}
}
