/*
 * IOException with no message, thrown by AtomStreamProcessor.processAtom to make processStream
 * return.
 */
package com.ralsadex.token.javaToken;

import java.io.IOException;

/*
 * 停止异常
 */
public final class StopStreamException extends IOException {

    public StopStreamException() {
    }
}
