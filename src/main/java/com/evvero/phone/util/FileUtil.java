/*
 * Supplies fixed folder paths on external storage, deletes a file tree, and formats byte counts as
 * KB or MB text.
 */
package com.evvero.phone.util;

import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class FileUtil {
	private static String tag = "util";

	public static String getImageDir() {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/evvero/img/";
	}

	public static String getHandMusicDir() {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/evvero/music/hand/";
	}

	public static String getAutoMusicDir() {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/evvero/music/auto/";
	}

	public static String getUpgradeDir() {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/metbaoupgrade/";
	}

	/**
	 * Children are deleted depth-first, so each directory is empty before its own delete; null is
	 * ignored and failed deletes are not reported.
	 */
	public static void deleteRecursively(File file) {
		if (file != null) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					int len = files.length;
					for (int i = 0; i < len; i++) {
						if (files[i].isFile()) {
							files[i].delete();
						} else {
							deleteRecursively(files[i]);
						}
					}
				}
				file.delete();
			} else {
				file.delete();
			}
		}
	}

	public static String bytesToKb(final long bytes) {
		// Integer division truncates, so 1536 bytes gives "1".
		return String.valueOf(bytes / 1024);
	}

	public static String bytesToMb(final long bytes) {
		final BigDecimal mb = new BigDecimal(bytes);
		final BigDecimal remainder = new BigDecimal(1024 * 1024);
		// Two decimals, rounded up: 1572864 bytes gives "1.5", while 1048577 gives "1.01".
		final BigDecimal resultBigDemical = mb.divide(remainder, 2, BigDecimal.ROUND_UP);
		final float resultFloat = resultBigDemical.floatValue();
		return String.valueOf(resultFloat);
	}

	public static String formatSize(long bytes) {
		final long oneMb = 1024 * 1024;
		// Exactly 1048576 bytes gives "1.0M"; one byte less gives "1023KB".
		return (bytes >= oneMb ? bytesToMb(bytes) + "M"
				: (bytesToKb(bytes) + "KB"));
	}
}
