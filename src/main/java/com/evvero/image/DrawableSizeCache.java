/*
 * Sizes each cache entry by the integer stored as the second element of its
 * Drawable.ConstantState/Integer pair, rather than by measuring the drawable.
 */
package com.evvero.image;

import android.graphics.drawable.Drawable;
import android.util.Pair;

public class DrawableSizeCache extends SizeLimitedCache {

	@Override
	protected int sizeOf(Object key, Object value) {
		return drawableSize((String) key, (Pair) value);
	}

	public DrawableSizeCache(int maxSize) {
		super(maxSize);
	}

	protected int drawableSize(String key, Pair<Drawable.ConstantState, Integer> value) {
		return value.second.intValue();
	}

}
