/*
 * Queries the media store for audio marked as music, sorted by title, and builds one BaseMusicInfo
 * for each row whose file exists, keyed by an md5 from Md5Utils. A failure is logged when debug
 * logging is on, and the method returns the songs gathered so far, or an empty list.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.evvero.log.LogHelper;
import com.evvero.phone.entity.AudioConstants;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.util.Md5Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the music files on the phone from the media store. A song's md5 is taken over its first
 * 51200 bytes, as MusicSyncPanel does, so the center knows it by the same key.
 */
public class LocalMusicScanner {

	public static ArrayList<BaseMusicInfo> scanLocalMusic(Context context) {
		ArrayList<BaseMusicInfo> list = new ArrayList<BaseMusicInfo>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
							MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
							MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE,
							MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.DISPLAY_NAME },
					MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.TITLE);
			// A null cursor leaves the list empty.
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				File file = new File(path);
				// Rows whose path does not name a regular file are skipped.
				if (!file.isFile()) {
					continue;
				}
				BaseMusicInfo info = new BaseMusicInfo();
				info.setFilePath(path);
				info.setTitle(cursor.getString(1));
				info.setSinger(cursor.getString(2));
				info.setAlbum(cursor.getString(3));
				info.setDuration(cursor.getLong(4));
				// The size is read from the file itself, not from the queried SIZE column.
				info.setFileSize(file.length());
				info.setMimeType(cursor.getString(6));
				// Falls back to the file's own name when the display name is null.
				info.setFileName(cursor.getString(7) != null ? cursor.getString(7) : file.getName());
				info.setFromWhere(AudioConstants.FROM_ANDROID_PHONE);
				info.setMd5(Md5Utils.fileMd5String(file, 0, 51200L, 32));
				list.add(info);
			}
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("util", 2, "scan local music failed", e);
			}
		} finally {
			// Closed in finally, so the cursor is released even when a row throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
