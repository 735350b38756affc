package com.evvero.sdk.picker;

import android.content.Context;
import android.os.Build;
import android.util.FloatMath;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 自定义的FlingScroller
 * 
 */
public class FlingScroller {

	private int mMode;

	private int mStartX;
	private int mStartY;
	private int mFinalX;
	private int mFinalY;

	private int mMinX;
	private int mMaxX;
	private int mMinY;
	private int mMaxY;

	private int mCurrX;
	private int mCurrY;
	private long mStartTime;
	private int mDuration;
	private float mDurationReciprocal;
	private float mDeltaX;
	private float mDeltaY;
	private boolean mFinished;
	private Interpolator mInterpolator;
	private boolean mFlywheel;
	private float mVelocity;
	private final float mPhysicalCoeff;

	/**
	 * ln 0.75 / ln 0.9 is about 2.73; fling builds its duration and distance exponents from it.
	 */
	private static float DECELERATION_RATE = (float) (Math.log(0.75) / Math
			.log(0.9));
	private static float ALPHA = 800.0f;
	private static float START_TENSION = 0.4f;
	private static float END_TENSION = 1.0f - START_TENSION;
	private static final int NB_SAMPLES = 100;
	/**
	 * 101 entries, so index + 1 in computeScrollOffset stays in bounds for every t below 1.
	 */
	private static final float[] SPLINE_POSITION = new float[NB_SAMPLES + 1];
	private static float SPLINE_TIME_SCALE;
	private static float SPLINE_NORMALIZATION;

	private float mFlingFriction;

	static {
		// x_min is not reset per sample: alpha grows with i, so each root lies above the previous
		// one and the search can start there.
		float x_min = 0.0f;
		for (int i = 0; i <= NB_SAMPLES; i++) {
			// alpha is the time fraction i/100; bisection finds the curve parameter whose time
			// coordinate tx matches alpha within 1e-5, and the table stores the distance fraction
			// at that parameter.
			final float alpha = (float) i / NB_SAMPLES;

			// bisection for the spline parameter whose position equals alpha
			float x_max = 1.0f, x, tx, coef;
			while (true) {
				x = x_min + (x_max - x_min) / 2.0f;
				coef = 3.0f * x * (1.0f - x);
				tx = coef * ((1.0f - x) * START_TENSION + x * END_TENSION) + x
						* x * x;
				if (Math.abs(tx - alpha) < 1E-5)
					break;
				if (tx > alpha)
					x_max = x;
				else
					x_min = x;
			}

			SPLINE_POSITION[i] = coef + x * x * x;
		}
		// Forced to exactly 1 so a fling ends at its full distance.
		SPLINE_POSITION[NB_SAMPLES] = 1.0f;

		// This controls the viscous fluid effect (how much of it)
		SPLINE_TIME_SCALE = 8.0f;
		// must be set to 1.0 (used in viscousFluid())
		SPLINE_NORMALIZATION = 1.0f;
		// Dividing by viscousFluid(1) makes viscousFluid(1) return exactly 1, so startScroll
		// reaches its full delta.
		SPLINE_NORMALIZATION = 1.0f / viscousFluid(1.0f);
	}

	/**
	 * Create a FlingScroller with the specified interpolator. If the interpolator is
	 * null, the default (viscous) interpolator will be used.
	 */
	public FlingScroller(Context context, Interpolator interpolator) {
		// Flywheel defaults on only when the app targets Honeycomb or later.
		this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
	}

	public FlingScroller(Context context, Interpolator interpolator,
			boolean flywheel) {
		mFinished = true;
		mInterpolator = interpolator;
		// density * 160 gives pixels per inch, so deceleration scales with screen density.
		mPhysicalCoeff = context.getResources().getDisplayMetrics().density
				* 160.0f;
		mFlingFriction = computeDeceleration(ViewConfiguration.getScrollFriction());
		mFlywheel = flywheel;
	}

	private float computeDeceleration(float friction) {

		return 386.0878f * mPhysicalCoeff * friction;
	}

	/**
	 * 
	 * Returns whether the scroller has finished scrolling.
	 * 
	 * 
	 * 
	 * @return True if the scroller has finished scrolling, false otherwise.
	 */

	public final boolean isFinished() {

		return mFinished;
	}

	/**
	 * Force the finished field to a particular value.
	 * 
	 * @param finished
	 *            The new finished value.
	 */

	public final void setFinished(boolean finished) {

		mFinished = finished;
	}

	/**
	 * Returns the current Y offset in the scroll.
	 * 
	 * @return The new Y offset as an absolute distance from the origin.
	 */

	public final int getCurrY() {

		return mCurrY;
	}

	/**
	 * @return The original velocity less the deceleration. Result may be
	 *         negative.
	 */

	public float getCurrVelocity() {

		return mVelocity - mFlingFriction * timePassed()
				/ 2000.0f;
	}

	/**
	 * Returns the start Y offset of the scroll.
	 */

	public final int getStartY() {

		return mStartY;
	}

	/**
	 * Returns where the scroll will end on the Y axis.
	 */

	public final int getFinalY() {

		return mFinalY;
	}

	/**
	 * Call this when you want to know the new location. Returns false if the
	 * scroller had already finished, true otherwise.
	 */

	public boolean computeScrollOffset() {

		if (mFinished) {

			return false;
		}

		int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);

		// Once the duration has elapsed, the position snaps to the end and finished is set, yet
		// that call still returns true so the caller sees the final position; the next call
		// returns false.
		if (timePassed < mDuration) {
			switch (mMode) {

			case 0:

				// sc runs from 0 to just below 1 here; viscousFluid is used when no interpolator
				// was given.
				final float sc = (float) timePassed * mDurationReciprocal;

				final float x = mInterpolator == null ? viscousFluid(sc)
						: mInterpolator.getInterpolation(sc);

				// This mode does not clamp to the min/max bounds; only fling sets and uses them.
				mCurrX = mStartX + Math.round(x * mDeltaX);

				mCurrY = mStartY + Math.round(x * mDeltaY);
				break;
			case 1:

				final float t = (float) timePassed / mDuration;

				// t < 1, so index is 0..99. Example: t = 0.255 gives index 25 and a distance
				// halfway between SPLINE_POSITION[25] and [26].
				final int index = (int) (NB_SAMPLES * t);

				final float t_inf = (float) index / NB_SAMPLES;

				final float t_sup = (float) (index + 1) / NB_SAMPLES;

				final float d_inf = SPLINE_POSITION[index];

				final float d_sup = SPLINE_POSITION[index + 1];

				final float distanceCoef = (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf) + d_inf;

				 mCurrX = mStartX
				 + Math.round(distanceCoef * (mFinalX - mStartX));
				 // Pin to mMinX <= mCurrX <= mMaxX
				 mCurrX = Math.min(mCurrX, mMaxX);
				 mCurrX = Math.max(mCurrX, mMinX);
				
				 mCurrY = mStartY
				 + Math.round(distanceCoef * (mFinalY - mStartY));
				 // Pin to mMinY <= mCurrY <= mMaxY
				 mCurrY = Math.min(mCurrY, mMaxY);
				 mCurrY = Math.max(mCurrY, mMinY);
				
				 // Finishes early when both axes are already pinned at their final values.
				 if (mCurrX == mFinalX && mCurrY == mFinalY) {
				
				 mFinished = true;
				
				 }


				break;
			default:
				break;
			}
		} else {

			mCurrX = mFinalX;

			mCurrY = mFinalY;

			mFinished = true;
		}

		return true;
	}

	/**
	 * Start scrolling by providing a starting point and the distance to travel.
	 * 
	 * @param startX
	 *            Starting horizontal scroll offset in pixels. Positive numbers
	 *            will scroll the content to the left.
	 * @param startY
	 *            Starting vertical scroll offset in pixels. Positive numbers
	 *            will scroll the content up.
	 * @param dx
	 *            Horizontal distance to travel. Positive numbers will scroll
	 *            the content to the left.
	 * @param dy
	 *            Vertical distance to travel. Positive numbers will scroll the
	 *            content up.
	 * @param duration
	 *            Duration of the scroll in milliseconds.
	 */

	public void startScroll(int startX, int startY, int dx, int dy, int duration) {

		mMode = 0;

		mFinished = false;

		mDuration = duration;

		mStartTime = AnimationUtils.currentAnimationTimeMillis();

		mStartX = startX;

		mStartY = startY;

		mFinalX = startX + dx;

		mFinalY = startY + dy;

		mDeltaX = dx;

		mDeltaY = dy;

		// A duration of 0 makes this infinite, but the first computeScrollOffset call then snaps
		// straight to the end.
		mDurationReciprocal = 1.0f / mDuration;
	}

	/**
	 * Start scrolling based on a fling gesture. The distance travelled will
	 * depend on the initial velocity of the fling.
	 * 
	 * @param startX
	 *            Starting point of the scroll (X)
	 * @param startY
	 *            Starting point of the scroll (Y)
	 * @param velocityX
	 *            Initial velocity of the fling (X) measured in pixels per
	 *            second.
	 * @param velocityY
	 *            Initial velocity of the fling (Y) measured in pixels per
	 *            second
	 * @param minX
	 *            Minimum X value. The scroller will not scroll past this
	 *            point.
	 * @param maxX
	 *            Maximum X value. The scroller will not scroll past this
	 *            point.
	 * @param minY
	 *            Minimum Y value. The scroller will not scroll past this
	 *            point.
	 * @param maxY
	 *            Maximum Y value. The scroller will not scroll past this point
	 */

	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {

		// While a previous fling is still running, its current velocity along the old direction is
		// added only when both axes point the same way as the new velocity; a zero new component
		// has signum 0 and blocks the boost.
		if (mFlywheel && !mFinished) {

			final float oldVel = getCurrVelocity();

			final float dx = (float) (mFinalX - mStartX);

			final float dy = (float) (mFinalY - mStartY);

			final float hyp = FloatMath.sqrt(dx * dx + dy * dy);

			final float ndx = dx / hyp;

			final float ndy = dy / hyp;

			final float oldVelocityX = ndx * oldVel;

			final float oldVelocityY = ndy * oldVel;

			if (Math.signum(velocityX) == Math.signum(oldVelocityX) && Math.signum(velocityY) == Math.signum(oldVelocityY)) {

				velocityX += oldVelocityX;

				velocityY += oldVelocityY;
			}
		}

		mMode = 1;

		mFinished = false;

		final float velocity = FloatMath.sqrt(velocityX * velocityX + velocityY * velocityY);

		 mVelocity = velocity;
		 // Example: velocity 2000 px/s gives ln(0.4 * 2000 / 800) = 0, so duration is 1000 ms and
		 // totalDistance 800 px. Velocity 0 gives ln 0 = -infinity, duration 0 and distance 0.
		 final double l = Math.log(START_TENSION * velocity / ALPHA);
		 mDuration = (int) (1000.0 * Math.exp(l / (DECELERATION_RATE - 1.0)));
		 mStartTime = AnimationUtils.currentAnimationTimeMillis();
		 mStartX = startX;
		 mStartY = startY;

		// With zero velocity both coefficients are 1, which is harmless because totalDistance is
		// then 0.
		final float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
		final float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

		int totalDistance = (int) (ALPHA * Math.exp(l * (DECELERATION_RATE / (DECELERATION_RATE - 1.0))));

		mMinX = minX;
		mMaxX = maxX;
		mMinY = minY;
		mMaxY = maxY;

		// The end point is clamped to the bounds, so a fling may stop short of totalDistance.
		mFinalX = startX + Math.round(coeffX * totalDistance);
		// Pin to mMinX <= mFinalX <= mMaxX
		mFinalX = Math.min(mFinalX, mMaxX);
		mFinalX = Math.max(mFinalX, mMinX);

		mFinalY = startY
				+ Math.round(coeffY * totalDistance);
		// Pin to mMinY <= mFinalY <= mMaxY
		mFinalY = Math.min(mFinalY, mMaxY);
		mFinalY = Math.max(mFinalY, mMinY);
	}

	static float viscousFluid(float x) {

		// After scaling by 8, input 0.125 is where the two branches meet.
		x *= SPLINE_TIME_SCALE;

		final float y;

		if (x < 1.0f) {

			y = x - (1.0f - (float) Math.exp(-x));

		} else {

			// This is e^-1, the first branch's value at x = 1, so the curve is continuous there;
			// beyond it y climbs toward 1.
			final float start = 0.36787945f;

			y = start + (1.0f - (float) Math.exp(1.0f - x))
					* (1.0f - start);
		}

		return y * SPLINE_NORMALIZATION;
	}

	public int timePassed() {

		return (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
	}
}
