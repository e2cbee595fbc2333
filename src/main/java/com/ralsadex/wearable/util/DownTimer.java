/*
 * Counts a set total time down on the main thread's handler and reports the time left after each
 * interval, and then the end, to one listener. start posts the single tick runnable, which
 * subtracts one interval, calls onInterval or onFinish, and reposts itself while time remains;
 * pause and cancel remove it. Set the total and interval times before start, because start reads
 * them then.
 */
package com.ralsadex.wearable.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时，回调在主线程
 */
public class DownTimer {

    public interface TimeListener {
        /** Time left, in milliseconds, after each interval. */
        void onInterval(long remainTime);

        void onFinish();

        void onPause();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long totalTime;
    private long intervalTime;
    private long remainTime;
    private boolean running;
    private TimeListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainTime -= intervalTime;
            if (remainTime <= 0) {
                running = false;
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                if (listener != null) {
                    listener.onInterval(remainTime);
                }
                // Example: a total of 2500 with an interval of 1000 reports 1500 at 1000 ms and
                // 500 at 2000 ms. The last wait is only 500 ms, and that tick leaves -500, which
                // ends the count at 2500 ms.
                handler.postDelayed(this, Math.min(intervalTime, remainTime));
            }
        }
    };

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setTimerLiener(TimeListener listener) {
        this.listener = listener;
    }

    /**
     * Counts the whole total time down from the start.
     */
    public void start() {
        // Removing any pending tick first keeps a second start from running two tick chains at
        // once.
        handler.removeCallbacks(tick);
        remainTime = totalTime;
        running = true;
        handler.postDelayed(tick, Math.min(intervalTime, remainTime));
    }

    public void restart() {
        start();
    }

    /**
     * Stops a running countdown; with notify, the listener hears onPause.
     */
    public void pause(boolean notify) {
        // This is read before cancel clears it, so onPause fires only for a countdown that was
        // running.
        boolean wasRunning = running;
        cancel();
        if (wasRunning && notify && listener != null) {
            listener.onPause();
        }
    }

    /**
     * Stops without any callback.
     */
    public void cancel() {
        handler.removeCallbacks(tick);
        running = false;
    }
}
