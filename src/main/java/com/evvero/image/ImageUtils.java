/*
 * Bitmap helpers: measure a bitmap's byte size across API levels, and turn a decoded bitmap
 * upright from the file's EXIF orientation. rotateBitmap asks readExifRotation for the angle,
 * builds a rotated copy only for nonzero multiples of 90 and recycles the source once it is
 * replaced.
 */
package com.evvero.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import java.io.IOException;

public class ImageUtils {

	@SuppressLint("NewApi") public static int getBitmapByteCount(Bitmap bitmap) {
		int byteCount;
		// getByteCount exists from API 12; before that the size is row bytes times height, e.g.
		// 400 bytes per row by 100 rows gives 40000.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			byteCount = bitmap.getByteCount();
		} else {
			byteCount = bitmap.getRowBytes() * bitmap.getHeight();
		}
		return byteCount;
	}

	public static Bitmap rotateBitmap(String path, Bitmap srcBitmap) {
		Bitmap dstBitmap = null;
		if (srcBitmap != null) {
			try {
				int rotate = readExifRotation(path);
				if (rotate != 0 && (rotate % 90 == 0)) {
					Matrix m = new Matrix();
					m.setRotate(rotate, (float) srcBitmap.getWidth() / 2,
							(float) srcBitmap.getHeight() / 2);

					// Creates a filtered copy rotated about the bitmap's centre.
					dstBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,
							srcBitmap.getWidth(), srcBitmap.getHeight(), m,
							true);
				}
			} catch (OutOfMemoryError e) {
			}
			if (dstBitmap != null) {
				// 释放原有的bitmap
				if (srcBitmap != null && !srcBitmap.isRecycled()
						&& !srcBitmap.equals(dstBitmap)) {
					srcBitmap.recycle();
				}
			} else {
				dstBitmap = srcBitmap;
			}
		}
		return dstBitmap;
	}

	/**
	 * Returns 90, 180 or 270 for those EXIF orientations and 0 when the file can't be read, the
	 * tag is missing or the orientation is a mirror or transpose.
	 */
	public static int readExifRotation(String filePath) {
		ExifInterface exifInterface = null;
		try {
			exifInterface = new ExifInterface(filePath);
		} catch (IOException e) {
		}

		int rotation = 0;
		if (exifInterface != null) {
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;

				default:
					break;
				}
			}
		}
		return rotation;
	}
}
