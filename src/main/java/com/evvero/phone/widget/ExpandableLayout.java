/*
 * Animates the layout params height with a ValueAnimator over 200 ms. expand makes the view
 * visible and grows it from 0 to layoutHeight. collapse shrinks it from the current height to 0
 * and then sets GONE. At the end of either, the height returns to WRAP_CONTENT so later content
 * changes resize the view, and the matching listener is called if one is set. Only one animation
 * runs at a time.
 */
package com.evvero.phone.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A panel that opens (expand) to the height set with setLayoutHeight and closes (collapse) to
 * nothing, animated, and tells a listener when it has finished.
 */
public class ExpandableLayout extends LinearLayout {
	private static final long DURATION = 200;

	public interface OnExpandFinishListener {
		void onExpandFinish();
	}

	public interface OnCollapseFinishListener {
		void onCollapseFinish();
	}

	private int layoutHeight;
	private OnExpandFinishListener expandFinishListener;
	private OnCollapseFinishListener collapseFinishListener;
	private ValueAnimator animator;

	public ExpandableLayout(Context context) {
		super(context);
	}

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This must be set before expand, or expand animates from 0 to 0.
	 */
	public void setLayoutHeight(int height) {
		this.layoutHeight = height;
	}

	public void setOnExpandFinishListener(OnExpandFinishListener listener) {
		this.expandFinishListener = listener;
	}

	public void setOnCollapseFinishListener(OnCollapseFinishListener listener) {
		this.collapseFinishListener = listener;
	}

	public void expand() {
		setVisibility(View.VISIBLE);
		animateHeight(0, layoutHeight, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				if (expandFinishListener != null) {
					expandFinishListener.onExpandFinish();
				}
			}
		});
	}

	public void collapse() {
		// Before the first layout getHeight() is 0, so layoutHeight is used as the starting
		// height.
		int from = getHeight() > 0 ? getHeight() : layoutHeight;
		animateHeight(from, 0, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setVisibility(View.GONE);
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				if (collapseFinishListener != null) {
					collapseFinishListener.onCollapseFinish();
				}
			}
		});
	}

	private void animateHeight(int from, int to, AnimatorListenerAdapter endListener) {
		// Cancelling fires onAnimationEnd, so the old listeners are removed first. Otherwise an
		// interrupted expand would still reset the height and call its finish listener.
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(endListener);
		animator.start();
	}

	private void setHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// With no layout params yet, the height change is skipped.
		if (params != null) {
			params.height = height;
			setLayoutParams(params);
		}
	}
}
