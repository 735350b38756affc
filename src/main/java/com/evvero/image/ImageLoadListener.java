package com.evvero.image;

import android.view.View;

/**
 * Load events of the image of an AsyncLoadImageView, on the main thread.
 */
public interface ImageLoadListener {
	void onLoadStarted(View view, ImageLoader loader);

	void onLoadProgress(View view, ImageLoader loader, int progress);

	void onLoadComplete(View view, ImageLoader loader);

	void onLoadFailed(View view, ImageLoader loader, Throwable cause);
}
