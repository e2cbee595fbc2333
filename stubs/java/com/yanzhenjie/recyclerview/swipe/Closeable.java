// Stand-in for recyclerview-swipe 1.0's Closeable: closes an open row menu.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
