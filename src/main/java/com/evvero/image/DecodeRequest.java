package com.evvero.image;

/**
 * One image file for ImageDecodeQueue to decode, scaled down to about reqWidth x reqHeight (0 or -1:
 * full size). decoder, when set, replaces the bitmap decoding.
 */
public class DecodeRequest {
	public String path;
	public int reqWidth;
	public int reqHeight;
	public Decoder decoder;
	public Listener listener;

	public interface Decoder {
		Object decode(String path) throws Exception;
	}

	/** Called on the main thread. */
	public interface Listener {
		void onLoadSuccess(Object result);

		void onLoadFailed(Throwable e);
	}
}
