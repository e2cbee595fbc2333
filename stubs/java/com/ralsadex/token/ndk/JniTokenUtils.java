// Stand-in for the native token library (JNI, not available): derives the sign values from its inputs, with no hidden key.
package com.ralsadex.token.ndk;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class JniTokenUtils {

    public static class EncryptInfo {
        public int random;
        /** Seconds since the epoch. */
        public long timestamp;
        /** Hex SHA-256 of uid, timestamp and random. */
        public String encryptkey;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public static EncryptInfo newEncryptInfo() {
        return new EncryptInfo();
    }

    public static void getEncryptInfo(byte[] uid, EncryptInfo info) {
        info.random = RANDOM.nextInt(Integer.MAX_VALUE);
        info.timestamp = System.currentTimeMillis() / 1000;
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(uid);
            sha.update((info.timestamp + ":" + info.random).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : sha.digest()) {
                hex.append(String.format("%02x", b));
            }
            info.encryptkey = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
