/*
 * Checked IOException subtype that only carries a message.
 */
package com.ralsadex.token.javaToken;

import java.io.IOException;

/*
 * 抛出编码异常
 */
public final class CodecFormatException extends IOException {

    public CodecFormatException(String message) {
        super(message);
    }
}
