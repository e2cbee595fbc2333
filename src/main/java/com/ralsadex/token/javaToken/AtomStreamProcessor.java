/*
 * Drives a subclass's atom decoder over an input stream, in lines of 72 characters split into
 * atoms of 4. A subclass overrides processAtom to read from the pushback stream and write the
 * decoded bytes. Throwing StopStreamException is the only way processStream returns normally. The
 * base processAtom throws it at once, so a subclass that does not override it reads nothing.
 */
package com.ralsadex.token.javaToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class AtomStreamProcessor {

    protected void processAtom(PushbackInputStream pis, OutputStream os, int atomLength) throws StopStreamException, IOException {
        throw new StopStreamException();
    }

    public final void processStream(InputStream is, OutputStream os) throws IOException {

        PushbackInputStream pis = new PushbackInputStream(is);

        // Lines of up to 72 characters are processed atom by atom until the stream signals its end
        while (true) {
            int processSize = 0;

            // processSize counts 4, 8, …, 72, so each line passes 18 atoms of 4 characters before
            // the inner loop breaks and the outer loop restarts the count at 0.
            do {
                try {
                    processSize += 4;
                    if (processSize < 72) {
                        processAtom(pis, os, 4);
                    } else if (processSize == 72) {
                        processAtom(pis, os, 4);
                        break;
                    } else {
                        processAtom(pis, os, 72 - (processSize - 4));
                        break;
                    }
                } catch (StopStreamException e) {
                    // End of input is signalled only by the subclass throwing StopStreamException;
                    // any other IOException propagates.
                    return;
                }

            } while (true);
        }
    }
}
