package com.evvero.phone.entity;

/**
 * Status, source and cache codes are separate sets, so the same number means different things in
 * each (1 is DOWNLOAD_STATUS_YES, FROM_EVVERO_SVR and CACHE_TYPE_KUWO).
 */
public class AudioConstants {
	public static final int DOWNLOAD_STATUS_NO = 0;
	public static final int DOWNLOAD_STATUS_YES = 1;
	public static final int DOWNLOAD_STATUS_ING = 2;

	// 表示0代表不收藏电台，1代表收藏电台
	public static final int COLLECT_FLAG_NOT_COLLECT = 0;
	public static final int COLLECT_FLAG_COLLECT = 1;

	public static final int FROM_OTHER_SVR = 100;

	// music file is from my phone;
	public static final int FROM_ANDROID_PHONE = 3;
	public static final int FROM_SD_CARD = 4;

	/**
	 * Source codes are not in declaration order. Compare values, never positions.
	 */
	public static final int FROM_MET_AND_KUWO_SVR = 5;
	public static final int FROM_EVVERO_SVR = 1;
	public static final int FROM_KUWO_SVR = 2;
	public static final int FROM_TINGWEN_SVR = 6;

	public static final int CACHE_TYPE_DEFAULT = 0;
	public static final int CACHE_TYPE_MET = 3;
	public static final int CACHE_TYPE_SPEECH = 2;
	public static final int CACHE_TYPE_KUWO = 1;
	public static final int CACHE_TYPE_PLAY = 4;
}
