/*
 * Detects a mostly horizontal swipe over this layout and its children and reports its direction:
 * left to right calls onConfirm, right to left calls onCancel. onInterceptTouchEvent watches moves
 * from the down point and takes the gesture away from the children once horizontal travel passes
 * minHorDistance while vertical travel stays under maxVerDistance. The same test runs in
 * onTouchEvent for gestures no child took. The horSliding flag, shared by both handlers, decides
 * on ACTION_UP whether a callback fires.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.evvero.log.LogHelper;
import com.evvero.phone.util.ViewUtil;

public class MusicDetailCoverGroup extends FrameLayout {
	/**
	 * 横向滑动的距离超过该值时算作是成功手势
	 */
	private int minHorDistance;
	/**
	 * 纵向滑动的距离达到该值时算作是无效手势
	 */
	private int maxVerDistance;

	private Context context = null;

	/**
	 * May be null, in which case a finished swipe is consumed but reported to no one.
	 */
	private ActionCallback horSlideListener;

	public void setHorSlideListener(ActionCallback listener) {
		horSlideListener = listener;
	}

	/**
	 * 存的是按下时的X坐标
	 */
	private float startX;

	/**
	 * 存的是按下时的Y坐标
	 */
	private float startY;

	/**
	 * 存的是当前的X坐标
	 */
	private float currentX;

	/**
	 * 存的是当前的Y坐标
	 */
	private float currentY;

	/**
	 * Set by either handler once the thresholds are met, then read and cleared on ACTION_UP.
	 */
	private boolean horSliding = false;

	public MusicDetailCoverGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MusicDetailCoverGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// Thresholds are fixed once at construction from the display metrics of this context.
		minHorDistance = ViewUtil.dpToPx(dm, 20.0F);
		maxVerDistance = ViewUtil.dpToPx(dm, 15.0F);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.widget", android.util.Log.VERBOSE,
					"onInterceptTouchEvent() is called,action is:" + action);
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Cleared at every new gesture so a flag left over from an earlier gesture cannot fire
			// a callback.
			horSliding = false;
			startX = currentX = event.getX();
			startY = currentY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			currentY = event.getY();
			float horDistance = Math.abs(currentX - startX);
			float verDistance = Math.abs(currentY - startY);
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(
						"ui.widget",
						android.util.Log.VERBOSE,
						"GESTURE_MIN_HOR_DISTANCE is:" + minHorDistance
								+ ",horDistance is:" + horDistance
								+ ",GESTURE_MAX_VER_DISTANCE is:"
								+ maxVerDistance + ",verDistance is:"
								+ verDistance);
			}
			// Both checks are strict: starting at (100,200) and moving to (140,210) with 20dp as
			// 30px and 15dp as 20px gives 40 > 30 and 10 < 20, so the gesture is intercepted.
			// Returning true makes later events of this gesture go to onTouchEvent instead of the
			// children.
			if (horDistance > minHorDistance && verDistance < maxVerDistance) {
				horSliding = true;
				return true;
			}

			break;
		}

		// Any other case leaves the events with the children.
		return false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.widget", android.util.Log.VERBOSE,
					"onTouchEvent() is called,action is:" + action);
		}
		switch (action) {
		// Reached when no child consumed the down; returning true keeps the rest of the gesture
		// coming to this view.
		case MotionEvent.ACTION_DOWN:
			startX = currentX = event.getX();
			startY = currentY = event.getY();
			super.onTouchEvent(event);
			return true;
		case MotionEvent.ACTION_UP:
			if (horSliding) {
				// Direction is judged only by the last recorded move, so a swipe that passed the
				// threshold rightwards and then came back left of its start counts as right to
				// left.
				if (currentX > startX) {
					// 从左往右滑
					if (horSlideListener != null) {
						horSlideListener.onConfirm();
					}
				} else {
					// 从右往左滑
					if (horSlideListener != null) {
						horSlideListener.onCancel();
					}
				}
				// Cleared here so a later release without a swipe fires nothing.
				horSliding = false;
				return true;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			currentY = event.getY();
			float horDistance = Math.abs(currentX - startX);
			float verDistance = Math.abs(currentY - startY);
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(
						"ui.widget",
						android.util.Log.VERBOSE,
						"GESTURE_MIN_HOR_DISTANCE is:" + minHorDistance
								+ ",horDistance is:" + horDistance
								+ ",GESTURE_MAX_VER_DISTANCE is:"
								+ maxVerDistance + ",verDistance is:"
								+ verDistance);
			}
			if (horDistance > minHorDistance && verDistance < maxVerDistance) {
				horSliding = true;
				return true;
			}

			break;
		}

		// Releases without a swipe and all other actions fall through to the default FrameLayout
		// handling.
		return super.onTouchEvent(event);
	}
}
