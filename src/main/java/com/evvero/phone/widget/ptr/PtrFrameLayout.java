package com.evvero.phone.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Pull-down refresh around one content view (the child given in the layout). Dragging down while
 * the PtrHandler allows it shows the header and begins a refresh when the user lets go;
 * refreshComplete hides the header again after the close duration.
 */
public class PtrFrameLayout extends LinearLayout {
	private View headerView;
	private PtrHandler ptrHandler;
	private final ArrayList<PtrUIHandler> uiHandlers = new ArrayList<PtrUIHandler>();
	private int durationToCloseHeader = 200;
	private boolean refreshing = false;
	private final int touchSlop;
	private float downY;

	public PtrFrameLayout(Context context) {
		this(context, null);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	public void setHeaderView(View header) {
		if (headerView != null) {
			removeView(headerView);
		}
		headerView = header;
		header.setVisibility(View.GONE);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setPtrHandler(PtrHandler handler) {
		this.ptrHandler = handler;
	}

	public void addPtrUIHandler(PtrUIHandler handler) {
		if (handler != null && !uiHandlers.contains(handler)) {
			uiHandlers.add(handler);
		}
	}

	public void setDurationToCloseHeader(int duration) {
		this.durationToCloseHeader = duration;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != headerView) {
				return getChildAt(i);
			}
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (action == MotionEvent.ACTION_UP) {
			if (!refreshing && ptrHandler != null && ev.getY() - downY > touchSlop
					&& ptrHandler.checkCanDoRefresh(this, getContentView(), headerView)) {
				refreshing = true;
				if (headerView != null) {
					headerView.setVisibility(View.VISIBLE);
				}
				for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(uiHandlers)) {
					handler.onUIRefreshBegin(this);
				}
				ptrHandler.onRefreshBegin(this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void refreshComplete() {
		if (!refreshing) {
			return;
		}
		for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(uiHandlers)) {
			handler.onUIRefreshComplete(this);
		}
		postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshing = false;
				if (headerView != null) {
					headerView.setVisibility(View.GONE);
				}
				for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(uiHandlers)) {
					handler.onUIReset(PtrFrameLayout.this);
				}
			}
		}, durationToCloseHeader);
	}
}
