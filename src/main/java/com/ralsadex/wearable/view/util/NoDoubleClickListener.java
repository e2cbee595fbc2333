package com.ralsadex.wearable.view.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：a click within MIN_CLICK_DELAY_TIME ms of the last accepted one is dropped.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    /** 0 until the first click, which always passes. */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
