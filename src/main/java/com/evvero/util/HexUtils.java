package com.evvero.util;

public class HexUtils {
    public static void writeIntBigEndian(byte[] output, int offset, int value) {
        output[offset] = (byte) (value >>> 24);
        output[offset + 1] = (byte) (value >>> 16);
        output[offset + 2] = (byte) (value >>> 8);
        output[offset + 3] = (byte) (value >>> 0);
    }

    public static void writeLongBigEndian(byte[] output, int offset, long value) {
        output[offset] = (byte) (value >>> 56);
        output[offset + 1] = (byte) (value >>> 48);
        output[offset + 2] = (byte) (value >>> 40);
        output[offset + 3] = (byte) (value >>> 32);
        output[offset + 4] = (byte) (value >>> 24);
        output[offset + 5] = (byte) (value >>> 16);
        output[offset + 6] = (byte) (value >>> 8);
        output[offset + 7] = (byte) (value >>> 0);
    }

    public static int readIntBigEndian(byte[] input, int offset) {
        return ((input[offset] & 0xff) << 24) + ((input[offset + 1] & 0xff) << 16)
                + ((input[offset + 2] & 0xff) << 8) + ((input[offset + 3] & 0xff) << 0);
    }

    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
            'D', 'E', 'F' };

    /**
     * Converts an array of bytes into an array of characters representing the
     * hexidecimal values of each byte in order. The returned array will be
     * double the length of the passed array, as it takes two characters to
     * represent any given byte.
     * 
     * @param data
     *            a byte[] to convert to Hex characters
     * @return A char[] containing hexidecimal characters
     */
    public static char[] encodeHex(byte[] data) {
        return encodeHexRange(data, 0, data == null ? 0 : data.length);
    }

    /**
     * Converts an array of bytes into an array of characters representing the
     * hexadecimal values of each byte in order. The returned array will be
     * double the length of the passed array, as it takes two characters to
     * represent any given byte.
     * 
     * @param data
     *            a byte[] to convert to Hex characters
     * @param offset
     * @param length
     * @return A char[] containing hexadecimal characters
     */
    public static char[] encodeHexRange(byte[] data, int offset, int length) {
        char[] result;
        if (data == null) {
            result = new char[0];
        } else {
            result = new char[length << 1];

            final int end = offset + length;
            for (int i = offset; i < end; i++) {
                result[(i - offset) << 1] = HEX_DIGITS[(data[i] >>> 4) & 0x0f];
                result[((i - offset) << 1) + 1] = HEX_DIGITS[data[i] & 0x0f];
            }
        }
        return result;
    }

}
