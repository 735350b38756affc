package com.evvero.phone.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.evvero.log.LogHelper;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.util.Md5Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the songs on the phone from the media store. Each song carries the MD5 of its first
 * 50 KB, the same MD5 the sync upload sends, so the center can say which it already has.
 */
public class LocalMusicScanner {

    private static final String[] COLUMNS = new String[]{
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DISPLAY_NAME};

    /**
     * Reads the disk, so it must run off the main thread. Rows whose file is missing or empty
     * are left out; no media store gives an empty list.
     */
    public static ArrayList<BaseMusicInfo> scanLocalMusic(Context context) {
        ArrayList<BaseMusicInfo> musics = new ArrayList<BaseMusicInfo>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    COLUMNS, MediaStore.Audio.Media.IS_MUSIC + "!=0", null,
                    MediaStore.Audio.Media.TITLE);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                if (!file.isFile() || file.length() == 0) {
                    continue;
                }
                BaseMusicInfo music = new BaseMusicInfo();
                music.setFilePath(path);
                music.setTitle(cursor.getString(1));
                music.setSinger(cursor.getString(2));
                music.setAlbum(cursor.getString(3));
                music.setDuration(cursor.getLong(4));
                music.setFileSize(file.length());
                music.setMimeType(cursor.getString(6));
                music.setFileName(cursor.getString(7));
                music.setMd5(Md5Utils.fileMd5String(file, 0, 51200L, 32));
                musics.add(music);
            }
        } catch (RuntimeException e) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("util", 2, "scan local music failed", e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return musics;
    }
}
