/*
 * Decodes image files off the main thread and reports the results on the main thread. enqueue
 * appends a request to a shared list and wakes two worker threads started by init, which take
 * requests in FIFO order. A request's own decoder is used when set; otherwise a two-pass
 * BitmapFactory decode runs, sampled down to the requested size and then turned per its EXIF
 * orientation. A decoded object or Throwable is posted to a Handler on the main looper, so
 * listener callbacks always run there. getInstance builds the singleton lazily and starts the
 * threads once.
 */
package com.evvero.image;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.evvero.log.LogHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageDecodeQueue {

	private static final String TAG = ImageDecodeQueue.class.getSimpleName();
	/**
	 * volatile together with lock supports the double-checked creation in getInstance.
	 */
	private static volatile ImageDecodeQueue instance = null;
	private static Object lock = new Object();
	/**
	 * Shared between enqueue and the workers, and guarded by its own monitor, which is also the
	 * object the workers wait on and enqueue notifies.
	 */
	private ArrayList<DecodeRequest> queue = new ArrayList<DecodeRequest>();
	private HashMap<String, String> pathMap = new HashMap<String, String>();
	private DecodeThread[] decodeThreads = null;
	private Handler mainHandler;

	private ImageDecodeQueue() {
	}

	public static ImageDecodeQueue getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ImageDecodeQueue();
					// Runs inside the lock, so the worker threads and handler are created only for
					// the single instance.
					instance.init();
				}
			}
		}
		return instance;
	}

	private void init() {
		mainHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				// what 1 carries the decoded object and what 2 carries the Throwable; obj[0] is
				// always the originating request.
				int what = msg.what;
				Object[] obj = (Object[]) msg.obj;
				DecodeRequest request = (DecodeRequest) obj[0];
				if (what == 1) {
					request.listener.onLoadSuccess(obj[1]);
				} else if (what == 2) {
					request.listener.onLoadFailed((Throwable) obj[1]);
				}
			}

		};

		// Both workers drain the same list, so two decodes can run at once and callbacks may
		// arrive in a different order than requests were enqueued.
		decodeThreads = new DecodeThread[2];
		for (int i = 0; i < decodeThreads.length; i++) {
			decodeThreads[i] = new DecodeThread();
			decodeThreads[i].setName("DecodeArrayThread" + i);
			decodeThreads[i].start();
		}
	}

	public void enqueue(DecodeRequest request) {
		if (request != null) {
			synchronized (queue) {
				queue.add(request);
				// Wakes every waiting worker; one removes the request and the others find the list
				// empty again and go back to waiting.
				queue.notifyAll();
			}
		}
	}

	class DecodeThread extends Thread {

		boolean stopped = false;

		@Override
		public void run() {
			while (!stopped) {
				DecodeRequest decodeRequest = null;
				synchronized (queue) {
					try {
						// Loops so a worker that wakes to an empty list (spurious wakeup, or
						// another worker took the item) waits again.
						while (queue.size() == 0) {
							queue.wait();
						}
					} catch (InterruptedException e) {
					}

					// An interrupt leaves the wait loop through the catch with the list possibly
					// empty, so the size is checked before removal.
					if (queue.size() > 0) {
						decodeRequest = queue.remove(0);
					}
				}

				if (decodeRequest != null) {
					// Decoding happens outside the lock so enqueue and the other worker are not
					// blocked during a long decode.
					decodeImage(decodeRequest);
				}
			}
		}
	}

	private void decodeImage(DecodeRequest request) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(TAG, 2,
					"begin decode image,path is:" + request.path);
		}

		try {
			String path = request.path;
			// 解码
			Object bitmap = null;
			if (request.decoder != null) {
				// A custom decoder may return any object; it is handed to the listener unchanged.
				bitmap = request.decoder.decode(path);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = ImageConfig.Defaults.preferredConfig;
				options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
				options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
				options.inScreenDensity = DisplayMetrics.DENSITY_DEFAULT;
				// First pass only fills outWidth/outHeight without allocating pixels, so the
				// sample size can be chosen before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				options.inSampleSize = calculateInSampleSize(options,
						request.reqWidth, request.reqHeight);

				// 解码
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(TAG, 2, "image original width is:"
							+ options.outWidth + ",original height is:"
							+ options.outHeight);
				}
				options.inJustDecodeBounds = false;
				// If decodeFile returns null, rotateBitmap also returns null and the IOException
				// below reports the failure.
				bitmap = ImageUtils.rotateBitmap(path, BitmapFactory.decodeFile(path, options));
			}
			if (bitmap == null) {
				throw new IOException("decode image failed: " + path);
			}

			// The do/while(false) runs its body exactly once.
			do {
				if (request.listener != null) {
					Message msg = mainHandler.obtainMessage();
					msg.what = 1;
					msg.obj = new Object[] { request, bitmap };
					mainHandler.sendMessage(msg);
				}

			} while (false);
		} catch (Throwable e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(TAG, 2, "decode image fail,path is:"
						+ request.path, e);
			}
			// For any failure other than OutOfMemoryError the file at request.path is deleted, so
			// a later request for that path finds no file; an OOM leaves the file in place.
			if (!(e instanceof OutOfMemoryError)) {
				File file = new File(request.path);
				if (file.exists()) {
					file.delete();
				}
			}
			if (request.listener != null) {
				Message msg = mainHandler.obtainMessage();
				msg.what = 2;
				msg.obj = new Object[] { request, e };
				mainHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Doubles the sample size while the larger rounded ratio stays at least 2; a 0 or -1 requested
	 * dimension keeps it at 1. Example: 4000x3000 to 1000x1000 gives ratio 4, so 2 with 2000x1500;
	 * then ratio 2, so 4 with 1000x750, which fits and returns 4.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth != 0 && reqHeight != 0 && reqWidth != -1
				&& reqHeight != -1) {

			int height = options.outHeight;
			int width = options.outWidth;

			while (height > reqHeight || width > reqWidth) {
				// Calculate ratios of height and width to requested height and
				// width
				final int heightRatio = Math.round((float) height
						/ (float) reqHeight);
				final int widthRatio = Math.round((float) width
						/ (float) reqWidth);

				// Use the larger of the two ratios
				final int ratio = heightRatio > widthRatio ? heightRatio
						: widthRatio;

				// Stops when halving would undershoot too much, e.g. 1400 against 1000 rounds to
				// 1.
				if (ratio < 2) {
					break;
				}

				inSampleSize *= 2;
				height /= 2;
				width /= 2;
			}
		}
		return inSampleSize;
	}

}
