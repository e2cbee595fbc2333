/*
 * Encrypts and decrypts recorded audio files with AES128's CBC methods. encryptFile rewrites a
 * file in place unless its content already decrypts. decryptFile returns the plain bytes in
 * memory, and decyrptFile writes them to the shared temporary file tempp.amr in the recorder's
 * audio directory for playback; deleteTempFile removes that file. When decryption returns null,
 * the decrypt methods treat the content as plain and pass it through unchanged. Errors are
 * printed, not thrown.
 */
package com.ralsadex.wearable.familywatch.message;

import android.util.Base64;

import com.ralsadex.token.javaToken.AES128;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioEncryptUtil {
    public static void encryptFile(String filePath) {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {

            fis = new FileInputStream(filePath);
            File file = new File(filePath);
            // The whole file is read into one buffer sized from the file's length.
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);

            // A non-null decryption result is taken here to mean the file is already encrypted,
            // and the method returns without writing.
            byte[] decryBuffer = AES128.getInstance().decryptByCBC(buffer);
            if (decryBuffer != null) {
                //已经加密
                return;
            }

            byte[] temp = AES128.getInstance().encrptByCBC(buffer);

            // The output stream is opened only after reading and encrypting, because opening it
            // truncates the file at filePath.
            fos = new FileOutputStream(filePath);
            fos.write(temp);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static String encodeBase64File(String path) {
        // Encodes the decrypted bytes, so the Base64 text holds plain audio whenever the file
        // decrypts.
        return Base64.encodeToString(decryptFile(path), Base64.DEFAULT);
    }

    public static byte[] decryptFile(String path) {
        File file = new File(path);
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream fis = null;

        try {

            fis = new FileInputStream(file);
            fis.read(buffer);
            byte[] temp = AES128.getInstance().decryptByCBC(buffer);
            // On a null result the bytes are returned as read. If reading throws, the zero-filled
            // array of the file's length is returned.
            if (temp != null) {
                buffer = temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return buffer;

    }

    //解密
    public static File decyrptFile(String path) {
        File file = new File(path);
        // Every call writes to this same path. AudioPlayerManager plays from it and deleteTempFile
        // removes it.
        File audioFile = new File(AudioRecorderManager.getAudioDir() + File.separator + "tempp.amr");
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {

            fis = new FileInputStream(file);
            fis.read(buffer);

            byte[] temp = AES128.getInstance().decryptByCBC(buffer);
            if (temp != null) {
                buffer = temp;
            }

            fos = new FileOutputStream(audioFile);
            fos.write(buffer);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The file object is returned even when decrypting or writing failed.
        return audioFile;
    }

    public static void deleteTempFile() {
        File file = new File(AudioRecorderManager.getAudioDir() + File.separator + "tempp.amr");
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
