/*
 * Encodes bytes as standard Base64 text. encodeAtom turns up to three bytes into four characters
 * and pads the missing positions with '='.
 */
package com.ralsadex.token.javaToken;

import java.io.IOException;
import java.io.OutputStream;

/*
 * Base64 编码（标准字母表，"=" 补齐，每 57 字节一行）
 */
public class Base64Encoder extends BlockTextEncoder {

    static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    protected void encodeAtom(OutputStream outputstream, byte[] buf, int offset, int processSize) throws IOException {
        int b0 = buf[offset] & 0xff;
        // Missing bytes count as zero so the shifts stay valid. For example, the single byte 77
        // gives 77>>>2 = 19 ('T') and (77&3)<<4 = 16 ('Q'), so the output is "TQ==".
        int b1 = processSize > 1 ? buf[offset + 1] & 0xff : 0;
        int b2 = processSize > 2 ? buf[offset + 2] & 0xff : 0;
        outputstream.write(ALPHABET[b0 >>> 2]);
        outputstream.write(ALPHABET[((b0 & 0x3) << 4) | (b1 >>> 4)]);
        outputstream.write(processSize > 1 ? ALPHABET[((b1 & 0xf) << 2) | (b2 >>> 6)] : '=');
        outputstream.write(processSize > 2 ? ALPHABET[b2 & 0x3f] : '=');
    }
}
