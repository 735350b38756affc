/*
 * Builds a fade that runs linearly from full opacity to the chosen alpha and back, repeating
 * forever until the caller clears or cancels it on its view.
 */
package com.evvero.phone.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class AnimationUtil {


	public static Animation createFadeAnimation(long duration, float pToAlpha) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, pToAlpha);
		alphaAnimation.setDuration(duration);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		return alphaAnimation;
	}
}
