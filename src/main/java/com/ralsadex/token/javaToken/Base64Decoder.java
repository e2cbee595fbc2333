/*
 * Decodes standard Base64 one atom at a time. processAtom reads up to atomLength significant
 * characters, skipping whitespace, maps each to its 6-bit value and writes one to three bytes to
 * the output stream.
 */
package com.ralsadex.token.javaToken;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/*
 * Base64 解码（标准字母表），跳过空白字符
 */
public class Base64Decoder extends AtomStreamProcessor {

    private static final String ALPHABET = new String(Base64Encoder.ALPHABET);

    @Override
    protected void processAtom(PushbackInputStream pis, OutputStream os, int atomLength) throws StopStreamException, IOException {
        int[] values = new int[atomLength];
        int count = 0;
        while (count < atomLength) {
            int c = pis.read();
            // End of input before any character throws StopStreamException. After at least one
            // character, end of input ends the loop instead and the partial atom is decoded as far
            // as it goes.
            if (c == -1) {
                if (count == 0) {
                    throw new StopStreamException();
                }
                break;
            }
            if (Character.isWhitespace(c)) {
                continue;
            }
            // '=' is stored as -1, which stops output at that position; any other character
            // outside the alphabet is rejected.
            int value = c == '=' ? -1 : ALPHABET.indexOf(c);
            if (value == -1 && c != '=') {
                throw new CodecFormatException("Base64: illegal character " + (char) c);
            }
            values[count++] = value;
        }
        if (count < 2 || values[0] < 0 || values[1] < 0) {
            throw new CodecFormatException("Base64: incomplete atom");
        }
        // For example "TWE=" gives 19, 22, 4, -1. That yields (19<<2)|(22>>>4) = 77, then
        // ((22&0xf)<<4)|(4>>>2) = 97, and the '=' suppresses the third byte.
        os.write((values[0] << 2) | (values[1] >>> 4));
        if (count > 2 && values[2] >= 0) {
            os.write(((values[1] & 0xf) << 4) | (values[2] >>> 2));
            if (count > 3 && values[3] >= 0) {
                os.write(((values[2] & 0x3) << 6) | values[3]);
            }
        }
    }
}
