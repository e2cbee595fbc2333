/*
 * Static helpers that turn hex text into bytes with each byte value reduced by one, plus a
 * built-in hex pattern used as key material. hexToBytes returns the shifted bytes, and hexToString
 * does the same and then decodes them as UTF-8 text. AesCbcCipher chains the two: pattern to text,
 * then that text back through hexToBytes.
 */
package com.ralsadex.token.javaToken;

/*
 * 十六进制编码
 */
public final class HexCodec {

    /*
     * 默认密钥
     * @return 密钥
     */
    public static String defaultKeyHex() {

        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            s.append("3436");
        }

        return s.toString();
    }

    /**
     * 将十六进制编码的字符串转换成正常字符串
     *
     * @param s 十六进制编码的字符串
     * @return 正常字符串
     */
    public static String hexToString(String s) {

        // Null or empty input gives null; spaces are removed before the digits are paired.
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.replace(" ", "");
        // With an odd length, the last digit is dropped.
        byte[] baKeyword = new byte[s.length() / 2];

        for (int i = 0; i < baKeyword.length; i++) {

            try {
                // Subtraction binds tighter than &, so each pair is parsed and then decremented;
                // for example, "41" gives 0x40, and "00" gives -1 & 0xff = 255.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i
                                * 2, i * 2 + 2), 16) - 1);

            } catch (Exception e) {
                // A pair that is not hex leaves that byte at 0, and decoding continues.
                e.printStackTrace();
            }
        }
        try {
            s = new String(baKeyword, "UTF-8");
            new String();
        } catch (Exception e1) {
            // If decoding fails, s keeps the input with spaces removed.
            e1.printStackTrace();
        }

        return s;
    }

    /**
     * 将十六进制编码的字符串转换成字节数组
     *
     * @param s 十六进制编码的字符串
     * @return 字节数组
     */
    public static byte[] hexToBytes(String s) {

        if (s == null || s.equals("")) {
            return null;
        }
        s = s.replace(" ", "");
        byte[] baKeyword = new byte[s.length() / 2];

        for (int i = 0; i < baKeyword.length; i++) {

            try {
                // Same shifted parse as in hexToString.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16) - 1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return baKeyword;
    }
}
