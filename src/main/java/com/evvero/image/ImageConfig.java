package com.evvero.image;

import android.graphics.Bitmap;

/**
 * Decoding settings of the image loaders.
 */
public class ImageConfig {
	public static class Defaults {
		public static Bitmap.Config preferredConfig = Bitmap.Config.ARGB_8888;
	}
}
