/*
 * A circular image view that shows images loaded from a URL by ImageLoader drawables, as its image
 * or as its background. Setting a URL creates a loader unless the current one already has that
 * URL. The setters register this view as the new loader's callback and remove it from the old one,
 * so only the loader currently shown reports back. When a load finishes or fails, the view sets
 * the same drawable again to redraw it. It then forwards every callback, with itself as the
 * source, to the optional listener.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.evvero.image.ImageLoadListener;
import com.evvero.image.ImageLoader;

public class  AsyncLoadCircleImageView extends CircleImageView implements
		ImageLoader.Callback {
	/**
	 * Optional; when it is null, callbacks only refresh the view.
	 */
	private ImageLoadListener listener;

	public AsyncLoadCircleImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AsyncLoadCircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsyncLoadCircleImageView(Context context) {
		this(context, null);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void invalidate() {
		super.invalidate();
	}

	public void setAsyncLoadImageViewListener(ImageLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLoadComplete(ImageLoader drawable) {
		// The identity check ignores a loader that is no longer the image or background. Setting
		// null and then the same drawable makes the view take it again although the reference did
		// not change. Calling super skips this class's override, so the callback stays registered.
		if (getDrawable() == drawable) {
			super.setImageDrawable(null);// 强制更新重画图片
			super.setImageDrawable(drawable);
		} else if (getBackground() == drawable) {
			super.setBackgroundDrawable(null);
			super.setBackgroundDrawable(drawable);
		}
		if (listener != null) {
			listener.onLoadComplete(this, drawable);
		}
	}

	@Override
	public void onLoadFailed(ImageLoader drawable, Throwable throwable) {
		if (getDrawable() == drawable) {
			super.setImageDrawable(null);
			super.setImageDrawable(drawable);
		} else if (getBackground() == drawable) {
			super.setBackgroundDrawable(null);
			super.setBackgroundDrawable(drawable);
		}
		if (listener != null) {
			listener.onLoadFailed(this, drawable, throwable);
		}
	}

	@Override
	public void onLoadStarted(ImageLoader drawable) {
		if (listener != null) {
			listener.onLoadStarted(this, drawable);
		}
	}

	public void setImageURL(String url) {
		if (url == null) {
			throw new IllegalArgumentException("url can't be null");
		}
		// A new loader is created only when the current image is not a loader or its URL string
		// differs, so calling again with the same URL keeps the running or finished load.
		if (!(getDrawable() instanceof ImageLoader)
				|| !((ImageLoader) getDrawable()).getUrl().toString()
						.equals(url)) {
			setImageDrawable(ImageLoader.load(url, null, null));
		}
	}

	public void setImageDrawable(Drawable drawable) {
		// Setting the drawable already shown does nothing, so its callback registration is left
		// unchanged.
		if (getDrawable() != drawable) {
			Drawable oldDrawable = getDrawable();
			// Detaching the old loader first means a load that finishes later can no longer
			// refresh this view or reach the listener.
			if (oldDrawable != null && oldDrawable instanceof ImageLoader) {
				((ImageLoader) oldDrawable).setLoadCallback(null);
			}
			if (drawable != null && drawable instanceof ImageLoader) {
				((ImageLoader) drawable).setLoadCallback(this);
			}
			super.setImageDrawable(drawable);
		}
	}

	public void setBackgroundURL(String url) {
		if (url == null) {
			throw new IllegalArgumentException("url can't be null");
		}
		// Applies the same reuse rule as setImageURL to the background.
		if (!(getBackground() instanceof ImageLoader)
				|| !((ImageLoader) getBackground()).getUrl().toString()
						.equals(url)) {
			setBackgroundDrawable(ImageLoader.load(url, null, null));
		}
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		// Mirrors setImageDrawable for the background, with one callback swap for each real
		// change.
		if (getBackground() != background) {
			Drawable oldDrawable = getBackground();
			if (oldDrawable != null && oldDrawable instanceof ImageLoader) {
				((ImageLoader) oldDrawable).setLoadCallback(null);
			}
			if (background != null && background instanceof ImageLoader) {
				((ImageLoader) background).setLoadCallback(this);
			}
			super.setBackgroundDrawable(background);
		}
	}

	@Override
	public void onLoadProgress(ImageLoader drawable, int progress) {
		if (listener != null) {
			listener.onLoadProgress(this, drawable, progress);
		}
	}

}
