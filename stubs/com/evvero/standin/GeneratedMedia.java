// Part of the stand-in media file server (MediaFileServer; not app code): the files it serves are
// made here at run time, so no binary sits in git. A silent MP3 (MPEG-1 Layer III, 32 kbit/s,
// 44.1 kHz, mono; every frame has zero side info, which decodes as silence) and a small
// single-colour JPEG or PNG whose colour comes from the file name.
package com.evvero.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class GeneratedMedia {

    private static final int SAMPLE_RATE = 44100;
    private static final int BITRATE = 32000;
    private static final int SAMPLES_PER_FRAME = 1152;

    private static final Map<Integer, byte[]> MP3_CACHE = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> IMAGE_CACHE = new ConcurrentHashMap<>();

    private GeneratedMedia() {
    }

    /** A silent MP3 of about the given length in seconds (at least one frame). */
    public static byte[] silentMp3(int seconds) {
        byte[] cached = MP3_CACHE.get(seconds);
        if (cached != null) {
            return cached;
        }
        int frames = Math.max(1, (int) ((long) seconds * SAMPLE_RATE / SAMPLES_PER_FRAME));
        ByteArrayOutputStream out = new ByteArrayOutputStream(frames * 105);
        // A frame holds 144 * bitrate / rate = 104.49 bytes; the padding byte keeps the average.
        long bytesPerFrameTimesRate = 144L * BITRATE;
        long written = 0;
        for (int i = 0; i < frames; i++) {
            long target = (i + 1) * bytesPerFrameTimesRate / SAMPLE_RATE;
            int size = (int) (target - written);
            boolean padded = size > 104;
            byte[] frame = new byte[padded ? 105 : 104];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;                  // MPEG-1, Layer III, no CRC
            frame[2] = (byte) (padded ? 0x12 : 0x10); // 32 kbit/s, 44.1 kHz, padding bit
            frame[3] = (byte) 0xC4;                  // mono, original
            out.write(frame, 0, frame.length);
            written += frame.length;
        }
        byte[] mp3 = out.toByteArray();
        MP3_CACHE.put(seconds, mp3);
        return mp3;
    }

    /** A square image of the given side, "jpg" or "png", coloured after the name. */
    public static byte[] image(String name, int side, String format) {
        String key = format + ":" + side + ":" + name;
        byte[] cached = IMAGE_CACHE.get(key);
        if (cached != null) {
            return cached;
        }
        int hash = name.hashCode();
        // mid-tone colours, so covers differ from one another and from black or white
        Color color = new Color(64 + (hash & 0x7f), 64 + ((hash >> 8) & 0x7f), 64 + ((hash >> 16) & 0x7f));
        BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        try {
            g.setColor(color);
            g.fillRect(0, 0, side, side);
            g.setColor(color.darker());
            g.fillRect(side / 4, side / 4, side / 2, side / 2);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(img, "png".equals(format) ? "png" : "jpg", out)) {
                throw new IllegalStateException("no image writer for " + format);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] bytes = out.toByteArray();
        IMAGE_CACHE.put(key, bytes);
        return bytes;
    }
}
