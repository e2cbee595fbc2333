// Stand-in for OkGo 3 (com.lzy.okgo, not served by Maven Central): upload/download progress.
package com.lzy.okgo.model;

import android.os.SystemClock;

public class Progress {

    public long currentSize;
    public long totalSize;
    /** currentSize / totalSize, 0 when the total is unknown. */
    public float fraction;
    /** Bytes per second since startMillis (SystemClock.elapsedRealtime()). */
    public long speed;

    public Progress(long currentSize, long totalSize, long startMillis) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
        this.speed = currentSize * 1000 / Math.max(1, SystemClock.elapsedRealtime() - startMillis);
    }
}
