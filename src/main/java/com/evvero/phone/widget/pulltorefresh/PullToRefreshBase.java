package com.evvero.phone.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A container of one scrolling view (made by createRefreshableView) that calls its refresh
 * listener when the user drags down at its top (onPullDownToRefresh) or up at its end
 * (onPullUpToRefresh) and lets go. While a refresh runs, the loading layout of that end shows the
 * loading state; onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	/** Which ends can be pulled. */
	public enum Mode {
		PULL_FROM_END, BOTH;

		boolean canPullStart() {
			return this == BOTH;
		}

		boolean canPullEnd() {
			return true;
		}
	}

	public interface OnRefreshListener2 {
		void onPullDownToRefresh(PullToRefreshBase refreshView);

		void onPullUpToRefresh(PullToRefreshBase refreshView);
	}

	private final Mode mode;
	private final View refreshableView;
	private final LoadingLayout headerLayout;
	private OnRefreshListener2 refreshListener;
	private boolean refreshing = false;
	private final int touchSlop;
	private float downY;
	private boolean dragging;

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		this.mode = mode;
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
		if (mode.canPullStart()) {
			headerLayout = createLoadingLayout(context, mode, null);
			headerLayout.setVisibility(View.GONE);
			addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			headerLayout = null;
		}
		refreshableView = createRefreshableView(context, null);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	/** The view that shows the loading state at one end; attrs may be null. */
	protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		return new LoadingLayout(context, mode, attrs);
	}

	/** True when the refreshable view shows its first item at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last item. */
	protected abstract boolean isReadyForPullEnd();

	/** Called when a pull-up refresh starts. */
	protected void onPullEndStarted() {
	}

	public final View getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		this.refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		if (headerLayout != null) {
			headerLayout.reset();
			headerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = true;
			break;
		case MotionEvent.ACTION_UP:
			if (dragging && !refreshing && refreshListener != null) {
				float dy = ev.getY() - downY;
				if (dy > touchSlop && mode.canPullStart() && isReadyForPullStart()) {
					refreshing = true;
					headerLayout.setVisibility(View.VISIBLE);
					headerLayout.refreshing();
					refreshListener.onPullDownToRefresh(this);
				} else if (dy < -touchSlop && mode.canPullEnd() && isReadyForPullEnd()) {
					refreshing = true;
					onPullEndStarted();
					refreshListener.onPullUpToRefresh(this);
				}
			}
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
