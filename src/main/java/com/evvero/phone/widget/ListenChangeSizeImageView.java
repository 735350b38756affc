/*
 * Reports each size change of this image view to an optional listener, marking whether it is the
 * first change seen since the view was built, and logs old and new sizes when debug logging is on.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evvero.image.AsyncLoadImageView;
import com.evvero.log.LogHelper;

public class ListenChangeSizeImageView extends AsyncLoadImageView {
	/**
	 * Stays true until the first onSizeChanged finishes, so only the first report to the listener
	 * carries firstTime as true.
	 */
	private boolean firstLayout = true;
	private ChangeSizeListener changeSizeListener;

	public ListenChangeSizeImageView(Context context) {
		this(context, null);
	}

	public ListenChangeSizeImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListenChangeSizeImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setChangeSizeListener(ChangeSizeListener changeSizeListener) {
		this.changeSizeListener = changeSizeListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		boolean firstTime = firstLayout;
		if (this.changeSizeListener != null) {
			// Width and height are read back from the view after the super call rather than taken
			// from the w and h arguments.
			this.changeSizeListener.onChanged(firstTime, this, getWidth(),
					getHeight());
		}

		// Cleared after notifying whether or not a listener is set, so a listener attached after
		// the first layout never sees firstTime as true.
		if (firstLayout) {
			firstLayout = false;
		}

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(
					"MusicDetailActivity",
					Log.VERBOSE,
					"onSizeChanged() is called,w is:" + w + ",h is:" + h
							+ ",oldw is:" + oldw + ",oldh is:" + oldh);
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * Receives the view itself along with its new size, so one listener can serve several views.
	 */
	public static interface ChangeSizeListener {
		public void onChanged(boolean firstTime, View v, int w, int h);
	}

}
