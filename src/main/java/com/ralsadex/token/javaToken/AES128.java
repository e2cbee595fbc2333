/*
 * Singleton facade that turns text or bytes into AES-CBC ciphertext and back, using a fresh
 * AesCbcCipher for each call. The String methods add UTF-8 conversion and a Base64 text layer.
 * Encryption runs the cipher and then Base64Encoder. Decryption runs Base64Decoder through
 * AtomStreamProcessor.processStream and then the cipher. Cipher and encoding failures are reported
 * to the caller as null.
 */
package com.ralsadex.token.javaToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AES128 {

    private static AES128 sharedInstance;

    private AES128() {
    }

    public static AES128 getInstance() {
        // Created on the first call; the instance holds no state, so every caller gets the same
        // behaviour.
        if (sharedInstance == null) {
            sharedInstance = new AES128();
        }

        return sharedInstance;
    }

    // 加密
    public String encrptByCBC(String content) {

        try {
            // Any exception from UTF-8 conversion, the cipher or the encoder is swallowed, and the
            // method returns null.
            byte[] sourceData = content.getBytes("utf-8");
            byte[] encryptedData = new AesCbcCipher().encrypt(sourceData);
            String encryptedB64 = new Base64Encoder().encode(encryptedData);

            return encryptedB64;
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] encrptByCBC(byte[] originBytes) {

        try {
            byte[] encryptedData = new AesCbcCipher().encrypt(originBytes);

            return encryptedData;
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] decryptByCBC(byte[] encryptedBytes) {

        // This method has no try block, so a null from AesCbcCipher.decrypt is returned as is; by
        // then the cipher has already retried with its fallback key.
        byte[] decryptedData = new AesCbcCipher().decrypt(encryptedBytes);
        return decryptedData;
    }

    // 解密
    public String decryptByCBC(String encryptContent) {

        try {
            AtomStreamProcessor b64 = new Base64Decoder();

            byte[] buf = new byte[encryptContent.length()];
            // This String.getBytes overload keeps only the low byte of each char, which is enough
            // because Base64 text is ASCII.
            encryptContent.getBytes(0, encryptContent.length(), buf, 0);
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Base64Decoder reads the whole stream atom by atom until processStream sees
            // StopStreamException.
            b64.processStream(bais, baos);
            buf = baos.toByteArray();

            buf = new AesCbcCipher().decrypt(buf);
            // Null here means that decryption with both the default and the fallback key material
            // failed.
            if (buf == null) {
                return null;
            }
            String decrptContent = new String(buf, "utf-8");

            return decrptContent;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
