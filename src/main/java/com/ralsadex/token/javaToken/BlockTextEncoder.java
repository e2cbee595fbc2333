/*
 * Encodes a byte array as text by feeding 57-byte blocks to a subclass's encodeAtom in groups of
 * up to 3 bytes. encode wraps the data in streams, and encodeStream reads blocks through readBlock
 * and writes a line break after each full block. The bytes written are returned as ISO-8859-1
 * text. The protected out stream is recreated on each encodeStream call and wraps the same output
 * stream that encodeAtom receives.
 */
package com.ralsadex.token.javaToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class BlockTextEncoder {

    protected PrintStream out;

    /**
     * Reads single bytes until 57 are held or the stream ends, and returns the count, which is 0
     * on an empty stream.
     */
    private static int readBlock(InputStream inputStream, byte inputBuf[]) throws IOException {
        int readSize = 0;
        int numRead = 0;
        do {
            if ((numRead = inputStream.read()) == -1) {
                break;
            }
            inputBuf[readSize++] = (byte) numRead;
        } while (readSize < 57);

        return readSize;
    }

    private void encodeStream(InputStream is, OutputStream os) throws IOException {
        byte inputBuf[] = new byte[57];

        out = new PrintStream(os);
        do {
            int readSize = readBlock(is, inputBuf);
            if (readSize == 0) {
                break;
            }
            int i = 0;
            do {
                // Example: with readSize 10, atoms start at 0, 3 and 6 with 3 bytes each, and a
                // last atom at 9 carries the 1 leftover byte.
                if (i + 3 <= readSize) {
                    encodeAtom(os, inputBuf, i, 3);
                } else {
                    encodeAtom(os, inputBuf, i, readSize - i);
                }

                i += 3;
            } while (i < readSize);

            // A short block means the input ended, so no line break is written; a full block
            // always gets one, and if it was the last block the next readBlock returns 0 and stops
            // the loop.
            if (readSize < 57) {
                break;
            }

            out.println();

        } while (true);
    }

    final public String encode(byte[] data) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream bais = new ByteArrayInputStream(data);

        try {
            encodeStream(bais, baos);
            // 8859_1 maps each byte to one char, so ASCII output passes through unchanged.
            return baos.toString("8859_1");
        } catch (Exception e) {
            // Error is not an Exception, so the catch blocks in AES128 do not intercept it.
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

    protected abstract void encodeAtom(OutputStream outputstream, byte[] buf, int offset, int processSize) throws IOException;
}
