package com.evvero.phone.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.util.Md5Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Songs stored on the phone, as the system media store lists them.
 */
public class LocalMusicUtil {

	/**
	 * Each song is keyed by the md5 of its file path, which is how the players find a song in a
	 * list. Songs without a path are left out.
	 */
	public static List<BaseMusicInfo> getLocalMusicList(Context context) {
		List<BaseMusicInfo> list = new ArrayList<BaseMusicInfo>();
		String[] columns = new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				columns, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
				MediaStore.Audio.Media.TITLE);
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null || path.length() == 0) {
					continue;
				}
				BaseMusicInfo info = new BaseMusicInfo();
				info.setFilePath(path);
				info.setMusicUrl(path);
				info.setMd5(Md5Utils.md5String(path));
				info.setTitle(cursor.getString(1));
				info.setSinger(cursor.getString(2));
				info.setAlbum(cursor.getString(3));
				info.setDuration(cursor.getLong(4));
				info.setFileSize(cursor.getLong(5));
				info.setMimeType(cursor.getString(6));
				info.setFileName(cursor.getString(7));
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
