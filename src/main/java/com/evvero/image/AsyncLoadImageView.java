/*
 * Acts as the load callback of the ImageLoader set as its image or its background, in either case
 * through the overridden setters. Each setter detaches the loader it replaces and attaches the new
 * one. Loader events then come back to this view. On completion or failure the view first re-takes
 * the drawable, and only then passes the event to the optional ImageLoadListener.
 */
package com.evvero.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that acts as the load callback of an ImageLoader shown as its image or background:
 * when the image arrives the view takes it again, so it is laid out with its real size, and the
 * load events go to an optional listener.
 */
public class AsyncLoadImageView extends ImageView implements ImageLoader.Callback {
	private ImageLoadListener listener;

	public AsyncLoadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AsyncLoadImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsyncLoadImageView(Context context) {
		this(context, null);
	}

	public void setAsyncLoadImageViewListener(ImageLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Setting the drawable already shown does nothing, so its callback is neither dropped nor
		// set twice.
		if (getDrawable() != drawable) {
			Drawable oldDrawable = getDrawable();
			// The replaced loader is detached so that its late events no longer reach this view.
			if (oldDrawable instanceof ImageLoader) {
				((ImageLoader) oldDrawable).setLoadCallback(null);
			}
			if (drawable instanceof ImageLoader) {
				((ImageLoader) drawable).setLoadCallback(this);
			}
			super.setImageDrawable(drawable);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable background) {
		if (getBackground() != background) {
			Drawable oldDrawable = getBackground();
			if (oldDrawable instanceof ImageLoader) {
				((ImageLoader) oldDrawable).setLoadCallback(null);
			}
			if (background instanceof ImageLoader) {
				((ImageLoader) background).setLoadCallback(this);
			}
			super.setBackgroundDrawable(background);
		}
	}

	@SuppressWarnings("deprecation")
	private void retake(ImageLoader drawable) {
		if (getDrawable() == drawable) {
			// These go through super, so the callback swap in the override is skipped and the
			// loader stays attached. Setting null first makes ImageView take the same loader as a
			// new drawable and read its new intrinsic size.
			super.setImageDrawable(null);
			super.setImageDrawable(drawable);
		} else if (getBackground() == drawable) {
			super.setBackgroundDrawable(null);
			super.setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void onLoadStarted(ImageLoader drawable) {
		if (listener != null) {
			listener.onLoadStarted(this, drawable);
		}
	}

	@Override
	public void onLoadProgress(ImageLoader drawable, int progress) {
		if (listener != null) {
			listener.onLoadProgress(this, drawable, progress);
		}
	}

	@Override
	public void onLoadComplete(ImageLoader drawable) {
		// Re-taken before the listener runs, so the view already has the loaded image's size when
		// the listener is told.
		retake(drawable);
		if (listener != null) {
			listener.onLoadComplete(this, drawable);
		}
	}

	@Override
	public void onLoadFailed(ImageLoader drawable, Throwable throwable) {
		// The fail drawable can differ in size from the loading drawable, so failure re-takes too.
		retake(drawable);
		if (listener != null) {
			listener.onLoadFailed(this, drawable, throwable);
		}
	}
}
