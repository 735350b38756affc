/*
 * load() builds a loader and calls start(), which settles blank urls and memory-cache hits at
 * once; otherwise it shows the loading drawable and runs loadInBackground on the shared executor.
 * Http(s) urls are downloaded there and decoded by ImageDecodeQueue; other sources are decoded on
 * the executor thread. Every outcome reaches the main thread as onLoaded or onFailed, which swap
 * current through setCurrent and notify the callback. Drawing, bounds, alpha, colour filter and
 * child invalidation are delegated to current. The executor and memory cache are static and shared
 * by every loader.
 */
package com.evvero.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.evvero.download.Crc64;
import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A drawable that shows an image loaded in the background. Until the image is there it shows the
 * loading drawable, and the fail drawable when loading fails. The url may be http(s) (downloaded
 * once into the app's cache folder and decoded by ImageDecodeQueue), a file path or file:// url,
 * content://, or a resource as res://&lt;id&gt; or android.resource://&lt;package&gt;/&lt;id&gt;. Decoded
 * images are kept in a memory cache, so an image already loaded shows at once.
 */
public class ImageLoader extends Drawable implements Drawable.Callback {
	private static final String TAG = "image";

	/** Load events, on the main thread. A view that shows the loader listens with setLoadCallback. */
	public interface Callback {
		void onLoadStarted(ImageLoader drawable);

		void onLoadProgress(ImageLoader drawable, int progress);

		void onLoadComplete(ImageLoader drawable);

		void onLoadFailed(ImageLoader drawable, Throwable throwable);
	}

	/**
	 * Downloads and non-http decoding run on these three threads; the loaders share them.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * The limit is the smaller of an eighth of the heap and 32 MB, so a 128 MB heap gives 16 MB.
	 */
	private static final DrawableSizeCache memoryCache = new DrawableSizeCache(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32 * 1024 * 1024));

	private final String url;
	private final Drawable loadingDrawable;
	private final Drawable failDrawable;
	private Drawable current;
	private Callback loadCallback;
	/** 0 loading, 1 loaded, 2 failed */
	private int type = 0;
	/**
	 * alpha and colorFilter are kept so that setCurrent can apply them to every later current
	 * drawable.
	 */
	private int alpha = 255;
	private ColorFilter colorFilter;

	private ImageLoader(String url, Drawable loadingDrawable, Drawable failDrawable) {
		this.url = url;
		this.loadingDrawable = loadingDrawable;
		this.failDrawable = failDrawable;
	}

	/**
	 * A loader for url that starts loading at once, showing loadingDrawable meanwhile and
	 * failDrawable if the image can't be had.
	 */
	public static ImageLoader load(String url, Drawable loadingDrawable, Drawable failDrawable) {
		ImageLoader loader = new ImageLoader(url, loadingDrawable, failDrawable);
		loader.start();
		return loader;
	}

	public String getUrl() {
		return url;
	}

	/** The drawable shown now: the loading, loaded or fail drawable. */
	public Drawable getDrawable() {
		return current;
	}

	/**
	 * 1 once the image is there (at once when it was in the memory cache), 2 when loading failed,
	 * 0 while loading.
	 */
	public int getType() {
		return type;
	}

	public void setLoadCallback(Callback callback) {
		this.loadCallback = callback;
	}

	private void start() {
		// The blank-url and cache-hit cases finish before load() returns, before any callback can
		// be set, so neither reports an event.
		if (url == null || url.trim().length() == 0) {
			type = 2;
			setCurrent(failDrawable);
			return;
		}
		Object cached = memoryCache.get(url);
		if (cached != null) {
			// A cache hit makes a new drawable from the shared ConstantState instead of decoding
			// again.
			@SuppressWarnings("unchecked")
			Pair<Drawable.ConstantState, Integer> entry = (Pair<Drawable.ConstantState, Integer>) cached;
			type = 1;
			setCurrent(entry.first.newDrawable(context().getResources()));
			return;
		}
		setCurrent(loadingDrawable);
		// Posted instead of called, so a callback attached right after load() returns still
		// receives onLoadStarted.
		mainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (loadCallback != null) {
					loadCallback.onLoadStarted(ImageLoader.this);
				}
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					loadInBackground();
				} catch (Throwable e) {
					// Any Throwable from the background work, a bad resource number included,
					// becomes a failure on the main thread.
					onFailed(e);
				}
			}
		});
	}

	private static Handler mainHandler() {
		return new Handler(Looper.getMainLooper());
	}

	private static Context context() {
		return PhoneApplication.getAppContext();
	}

	private void loadInBackground() throws Exception {
		Context ctx = context();
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			// The download blocks this executor thread. The decode then runs on ImageDecodeQueue,
			// whose listener is already on the main thread, so onLoaded is called directly there.
			File file = download();
			DecodeRequest request = new DecodeRequest();
			request.path = file.getAbsolutePath();
			request.listener = new DecodeRequest.Listener() {
				@Override
				public void onLoadSuccess(Object result) {
					onLoaded(new BitmapDrawable(context().getResources(), (Bitmap) result));
				}

				@Override
				public void onLoadFailed(Throwable e) {
					onFailed(e);
				}
			};
			ImageDecodeQueue.getInstance().enqueue(request);
		} else if ("res".equalsIgnoreCase(scheme) || "android.resource".equalsIgnoreCase(scheme)) {
			int resId = Integer.parseInt(uri.getLastPathSegment() != null ? uri.getLastPathSegment() : uri.getHost());
			final Drawable drawable = ctx.getResources().getDrawable(resId);
			postLoaded(drawable);
		} else if ("content".equalsIgnoreCase(scheme)) {
			InputStream in = ctx.getContentResolver().openInputStream(uri);
			try {
				postLoaded(decoded(BitmapFactory.decodeStream(in)));
			} finally {
				in.close();
			}
		} else {
			// Without a file scheme the whole url is taken as the path. These sources are decoded
			// at full size, with no sampling.
			String path = "file".equalsIgnoreCase(scheme) ? uri.getPath() : url;
			Bitmap bitmap = ImageUtils.rotateBitmap(path, BitmapFactory.decodeFile(path));
			postLoaded(decoded(bitmap));
		}
	}

	/**
	 * A null bitmap becomes an IOException, so it ends in onFailed.
	 */
	private static Drawable decoded(Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			throw new IOException("decode image failed");
		}
		return new BitmapDrawable(context().getResources(), bitmap);
	}

	/** Downloads the url into the image cache folder unless it is there already. */
	private File download() throws IOException {
		File dir = new File(context().getCacheDir(), "images");
		dir.mkdirs();
		// The file name comes from the url's CRC64, so the same url reuses one file. An empty file
		// counts as absent.
		File file = new File(dir, Crc64.crc64Hex(url) + ".img");
		if (file.exists() && file.length() > 0) {
			return file;
		}
		// The thread id keeps parallel downloads of one url apart. The rename below lets the final
		// file appear only when complete.
		File tmp = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		conn.setInstanceFollowRedirects(true);
		InputStream in = null;
		OutputStream out = null;
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("http code " + code + " for " + url);
			}
			// When the length is unknown (not above 0), no progress is reported.
			final int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int read;
			int done = 0;
			int lastPercent = -1;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				done += read;
				if (total > 0) {
					// Computed in long so that done*100 can't overflow; 50,000 of 200,000 bytes
					// gives 25. Posting only on change keeps it to one post per percent.
					final int percent = (int) (done * 100L / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						mainHandler().post(new Runnable() {
							@Override
							public void run() {
								if (loadCallback != null) {
									loadCallback.onLoadProgress(ImageLoader.this, percent);
								}
							}
						});
					}
				}
			}
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
		// If the rename fails, the temporary file is removed and the load fails.
		if (!tmp.renameTo(file)) {
			tmp.delete();
			throw new IOException("can not save image of " + url);
		}
		return file;
	}

	private void postLoaded(final Drawable drawable) {
		mainHandler().post(new Runnable() {
			@Override
			public void run() {
				onLoaded(drawable);
			}
		});
	}

	/** Main thread. */
	private void onLoaded(Drawable drawable) {
		// Only bitmap drawables with a ConstantState are cached, keyed by url, with a size of at
		// least 1.
		if (drawable instanceof BitmapDrawable && drawable.getConstantState() != null) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			int size = bitmap == null ? 1 : Math.max(1, ImageUtils.getBitmapByteCount(bitmap));
			memoryCache.put(url, new Pair<Drawable.ConstantState, Integer>(drawable.getConstantState(), size));
		}
		type = 1;
		setCurrent(drawable);
		if (loadCallback != null) {
			loadCallback.onLoadComplete(this);
		}
	}

	/**
	 * Called from the executor thread and from the main-thread decode listener alike; posting
	 * keeps type and current changes on the main thread.
	 */
	private void onFailed(final Throwable e) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(TAG, 2, "load image failed,url is:" + url, e);
		}
		mainHandler().post(new Runnable() {
			@Override
			public void run() {
				type = 2;
				setCurrent(failDrawable);
				if (loadCallback != null) {
					loadCallback.onLoadFailed(ImageLoader.this, e);
				}
			}
		});
	}

	private void setCurrent(Drawable drawable) {
		// Detaching the old drawable stops its invalidations from redrawing this loader.
		if (current != null) {
			current.setCallback(null);
		}
		current = drawable;
		if (drawable != null) {
			drawable.setCallback(this);
			drawable.setBounds(getBounds());
			drawable.setAlpha(alpha);
			if (colorFilter != null) {
				drawable.setColorFilter(colorFilter);
			}
		}
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (current != null) {
			current.draw(canvas);
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		if (current != null) {
			current.setBounds(bounds);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		// -1 tells the view there is no intrinsic size.
		return current != null ? current.getIntrinsicWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return current != null ? current.getIntrinsicHeight() : -1;
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		if (current != null) {
			current.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		this.colorFilter = cf;
		if (current != null) {
			current.setColorFilter(cf);
		}
	}

	@Override
	public int getOpacity() {
		return current != null ? current.getOpacity() : PixelFormat.TRANSPARENT;
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		invalidateSelf();
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		scheduleSelf(what, when);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		unscheduleSelf(what);
	}
}
