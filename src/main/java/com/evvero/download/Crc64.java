/*
 * Computes a 64-bit CRC over a string's characters with a table-driven, reflected algorithm, and
 * gives it as a number or a base-16 string. The static block fills the 256-entry table once, when
 * the class loads, before any call can use it.
 */
package com.evvero.download;

public class Crc64 {
    private static long[] CRC_TABLE = new long[256];
    // lookup table for the reflected 64-bit polynomial
    static {
        long POLY64REV = 0x95AC9329AC4BC9B5L;
        long n, k, c;
        for (n = 0; n < 256; n++) {
            c = n;
            for (k = 0; k < 8; k++) {
                if ((c & 1) != 0) {
                    c = POLY64REV ^ (c >> 1);
                } else {
                    c = c >> 1;
                }
            }
            CRC_TABLE[(int) n] = c;
        }
    }

    public static final long crc64(String s) {
        // Null and empty input both give 0, so crc64Hex then returns "0".
        if (null == s || 0 == s.length()) {
            return 0L;
        }
        int len = s.length();
        long crc = 0xffffffffffffffffl;
        char ch;
        for (int i = 0; i < len; i++) {
            ch = s.charAt(i);
            // The 0xff mask keeps only the low 8 bits of each char, and the table entry picked by
            // them is mixed into the register shifted right by one byte.
            crc = CRC_TABLE[0xff & ((int) crc ^ (int) ch)] ^ (crc >> 8);
        }
        return crc;
    }

    public static final String crc64Hex(String s) {
        long crc = crc64(s);
        // Long.toString treats the value as signed, so a CRC with the top bit set comes out with a
        // leading "-".
        return Long.toString(crc, 16);
    }
}
