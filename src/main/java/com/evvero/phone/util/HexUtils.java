/*
 * Converts between hex text and bytes: hexToBytes reads pairs of digits, and bytesToHex writes
 * each byte as two uppercase digits, so its output parses back.
 */
package com.evvero.phone.util;

public class HexUtils {
    // hex String转byte
    public static byte[] hexToBytes(String hexString) {
        // Uppercasing lets lowercase digits match the 'A' to 'F' branches; after trimming, an odd
        // length returns null and an empty string gives an empty array.
        hexString = hexString.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch; // 两位16进制数转化后的10进制数
            char hex_char1 = hexString.charAt(i); // 两位16进制数中的第一位(高位*16)
            int int_ch1;
            // Any character outside 0-9 and A-F returns null for the whole input, never a partial
            // array.
            if (hex_char1 >= '0' && hex_char1 <= '9')
                int_ch1 = (hex_char1 - 48) * 16;
            else if (hex_char1 >= 'A' && hex_char1 <= 'F')
                int_ch1 = (hex_char1 - 55) * 16;
            else
                return null;
            // i advances twice per pass, so i / 2 is the output index; "0A" gives 0*16 + 10 = 10,
            // and "FF" gives 255, which the byte cast stores as -1.
            i++;
            char hex_char2 = hexString.charAt(i); // 两位16进制数中的第二位(低位)
            int int_ch2;
            if (hex_char2 >= '0' && hex_char2 <= '9')
                int_ch2 = (hex_char2 - 48);
            else if (hex_char2 >= 'A' && hex_char2 <= 'F')
                int_ch2 = hex_char2 - 55;
            else
                return null;
            int_ch = int_ch1 + int_ch2;
            retData[i / 2] = (byte) int_ch;// 将转化后的数放入Byte里
        }
        return retData;
    }

    // Byte类型转hex String
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return null;
        else if (bytes.length == 0)
            return "";
        else {
            StringBuffer buf = new StringBuffer(bytes.length);
            for (int i = 0; i < bytes.length; i++) {
                // Masking turns negative bytes into 0..255, so -1 prints as "ff" rather than eight
                // digits; one-digit results get a leading 0.
                String s = Integer.toHexString(0xff & bytes[i]);
                if (s.length() < 2) {
                    buf.append(0);
                }
                buf.append(s.toUpperCase());
            }
            return buf.toString();
        }
    }

}
