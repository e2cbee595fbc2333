/*
 * Decodes a string of hex digit pairs into text, lowering each byte by one before UTF-8 decoding.
 */
package com.example.commondataprivacy.utils;

/**
 * 适用于16进制格式字符串与字节流数据之间的相互转换
 */
public class MathUtil {
    /**
     * 将表示16进制值的字符串按字节减1后转换成UTF-8字符串,如:”1c2c3C4c”
     *
     * @param hexString the hex string
     * @return the decoded string, or null for null or empty input
     */
    public static String hexStrToStr(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Spaces are removed first. An odd trailing digit is dropped by the division, and a pair
        // that fails to parse leaves its byte at zero; e.g. "31 32" gives bytes 0x30 and 0x31 and
        // returns "01".
        hexString = hexString.replace(" ", "");
        byte[] baKeyword = new byte[hexString.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // The 0xff mask keeps the result in one byte, so "00" minus one wraps to 0xff.
                baKeyword[i] = (byte) (0xff & (Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16) - 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            hexString = new String(baKeyword, "UTF-8");
            new String();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return hexString;
    }
}
