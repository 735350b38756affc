/*
 * Rotates the canvas of an image view about its centre on every frame, turning from fromDegrees to
 * toDegrees over duration through the interpolator. The setters configure the animation and
 * start() begins it; each onDraw then computes progress from the drawing time, startTime and the
 * pause offsets, applies the rotation and requests another frame. setPaused freezes the angle, and
 * resuming re-anchors startTime. With infiniteAnim, the default, each finished cycle restarts from
 * fromDegrees; otherwise drawing stops rotating after the last cycle.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.evvero.image.AsyncLoadImageView;
import com.evvero.log.LogHelper;

import java.util.ArrayList;

public class RotateImageView extends AsyncLoadImageView {
	/**
	 * -1 means not yet set. The first animated frame of each cycle, and of each resume, anchors
	 * startTime.
	 */
	private long startTime = -1;
	/**
	 * Drawing time of the first frame drawn while paused; -1 means no pause is recorded for the
	 * current run.
	 */
	private long pauseTime = -1;

	private boolean started = false;
	private boolean ended = false;

	private float fromDegrees;
	private float toDegrees;

	private long duration;

	private Interpolator interpolator;

	private boolean paused = false;

	private boolean infiniteAnim = true;

	/**
	 * Elapsed milliseconds of each run that ended in a pause during the current cycle; their sum
	 * is the progress already made.
	 */
	private ArrayList<Long> pauseTimeList = new ArrayList<Long>();

	private Matrix matrix;

	public RotateImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setFromDegrees(float fromDegrees) {
		this.fromDegrees = fromDegrees;
	}

	public void setToDegrees(float toDegrees) {
		this.toDegrees = toDegrees;
	}

	public void setInfiniteAnim(boolean infiniteAnim) {
		this.infiniteAnim = infiniteAnim;
	}

	/** Starts the rotation; duration, degrees and interpolator are set first. */
	public void start() {
		started = true;
		invalidate();
	}

	/**
	 * Pausing holds the angle reached. Resuming after a drawn pause anchors a new startTime at the
	 * next frame, so the recorded pause offsets carry the progress made before.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused && pauseTime != -1L) {
			pauseTime = -1;
			startTime = -1;
		}
		invalidate();
	}

	private long sumPauseTimes(ArrayList<Long> arrayList) {
		long sum = 0L;
		int listSize = arrayList.size();
		for (int i = 0; i < listSize; i++) {
			sum += arrayList.get(i);
		}

		return sum;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.widget", android.util.Log.VERBOSE,
					"mStarted is:" + started + ",mEnded is:" + ended
							+ ",mPaused is:" + paused + ",mPauseTime is:"
							+ pauseTime + ",mPauseTimeList is:" + pauseTimeList);
		}

		if (started && !ended) {
			long now = getDrawingTime();
			float normalizedTime;

			if (startTime == -1L) {
				startTime = now;
			}

			// Example: duration 1000 and 0 to 360 degrees with a linear interpolator. A pause 300
			// ms in records 300, so progress holds at 0.3 and the angle at 108; 200 ms after
			// resuming, (now + 300 - new startTime) / 1000 gives 0.5 and 180 degrees.
			if (paused) {
				if (pauseTime == -1L) {
					pauseTime = now;
					long pause = pauseTime - startTime;
					pauseTimeList.add(pause);
				}
				normalizedTime = (float) sumPauseTimes(pauseTimeList) / duration;
				normalizedTime = Math.max(Math.min(normalizedTime, 1.0F), 0.0F);
			} else {
				normalizedTime = (float) ((now + sumPauseTimes(pauseTimeList)) - startTime)
						/ duration;
				normalizedTime = Math.max(Math.min(normalizedTime, 1.0F), 0.0F);
			}

			float interpolatedTime = interpolator
					.getInterpolation(normalizedTime);

			float degrees = fromDegrees + interpolatedTime
					* (toDegrees - fromDegrees);

			if (matrix == null) {
				matrix = new Matrix();
			}
			int centreX = getWidth();
			int centreY = getHeight();

			// The pivot is half the current width and height, so the image turns about the middle
			// of the view.
			matrix.setRotate(degrees, centreX * 0.5f, centreY * 0.5f);

			// Reaching the end clears the anchor and the pause offsets so the next cycle starts
			// again from fromDegrees.
			if (normalizedTime >= 1.0F) {
				if (!infiniteAnim) {
					ended = true;
				}

				startTime = -1L;
				pauseTimeList.clear();
			}

			// Applied before super.onDraw so the image is drawn rotated; once a finite run has
			// ended this block is skipped and the image is drawn unrotated.
			canvas.concat(matrix);
			// Requests the next frame even while paused, so drawing continues with the angle held.
			invalidate();
		}

		super.onDraw(canvas);
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

}
