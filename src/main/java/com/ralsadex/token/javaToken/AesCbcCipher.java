/*
 * AES in CBC mode with PKCS5 padding, where the key and IV are both derived from one hex string
 * and so hold identical bytes. encrypt and decrypt reload them from HexCodec.defaultKeyHex on
 * every call. If that attempt fails, decrypt rebuilds both from a second built-in hex pattern and
 * tries once more. Because key and iv are instance fields rewritten by each call, all calls on one
 * instance share that state.
 */
package com.ralsadex.token.javaToken;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密
 */
public final class AesCbcCipher {

    /**
     * Key and IV always hold the same bytes, set either by initKeyAndIv or by the fallback branch
     * in decrypt.
     */
    private byte key[], iv[];

    final byte[] encrypt(byte[] plainBytes) {
        try {
            // 1.获取密码
            initKeyAndIv();
            // 2.使用AES/CBC模式，设置为加密模式
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Errors such as a bad key length are swallowed, and the method returns null.
            SecretKeySpec keyspec = new SecretKeySpec(key, "AES");
            // CBC算法，需要一个向量iv，可增加加密算法的强度
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivSpec);

            // 3.AES加密
            byte[] output = cipher.doFinal(plainBytes);

            return output;
        } catch (Exception e) {
            return null;
        }
    }

    final byte[] decrypt(byte[] encryptedBytes) {

        // 1.获取密码
        initKeyAndIv();

        byte[] out = decryptRaw(encryptedBytes);

        // Null means decryption with the default material failed, for example on bad padding, so
        // the fallback is tried.
        if (out == null) {

            // The fallback material is built the same way as defaultKeyHex: a four-character group
            // repeated 16 times, then passed through the same two HexCodec steps.
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                s.append("3132");
            }

            String tempStr = HexCodec.hexToString(s.toString());
            key = HexCodec.hexToBytes(tempStr);
            // These assignments overwrite the fields, but the next encrypt or decrypt call resets
            // them through initKeyAndIv.
            iv = HexCodec.hexToBytes(tempStr);

            // A second failure returns null to the caller.
            return decryptRaw(encryptedBytes);
        } else {
            return out;
        }
    }

    private byte[] decryptRaw(byte[] encryptedBytes) {

        try {
            // 2.使用AES/CBC模式，设置为解密模式
            SecretKeySpec keyspec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // CBC算法，需要一个向量iv，可增加加密算法的强度
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivSpec);

            byte[] output = cipher.doFinal(encryptedBytes);

            return output;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Two-step derivation: the hex string is decoded to text with HexCodec's minus-one shift, and
     * that text is decoded again as hex into bytes.
     */
    private void initKeyAndIv() {
        String tepString = HexCodec.hexToString(HexCodec.defaultKeyHex());

        key = HexCodec.hexToBytes(tepString);
        iv = HexCodec.hexToBytes(tepString);
    }
}
