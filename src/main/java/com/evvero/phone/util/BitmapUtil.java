/*
 * Encodes a bitmap as PNG into an in-memory buffer and returns the bytes, optionally recycling the
 * bitmap once it has been encoded.
 */
package com.evvero.phone.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    /**
     * <br>功能简述: 将位图转换为PNG字节组，autoRecycle为true时释放位图的内存
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean autoRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored. This step must run before recycle,
        // which frees the pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        if (autoRecycle) {
            bitmap.recycle();
        }

        byte[] data = baos.toByteArray();

        try {
            baos.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
}
