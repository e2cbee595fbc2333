package com.ralsadex.wearable.log;

import android.util.Log;

/**
 * 日志工具：标签为调用者的文件名，内容为各参数依次拼接
 */
public class LogHelper {
    private static final String TAG = "Wearable";

    private static StackTraceElement caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        return trace.length > 2 ? trace[2] : trace[trace.length - 1];
    }

    private static String join(String... msgs) {
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (String msg : msgs) {
                sb.append(msg);
            }
        }
        return sb.toString();
    }

    /** 调用者所在的文件名 */
    public static String __FILE__() {
        return caller().getFileName();
    }

    /** 调用者所在的方法名 */
    public static String __FUNC__() {
        return caller().getMethodName();
    }

    public static void d(String... msgs) {
        Log.d(TAG, join(msgs));
    }

    public static void e(String... msgs) {
        Log.e(TAG, join(msgs));
    }

    public static void i(String... msgs) {
        Log.i(TAG, join(msgs));
    }

    public static void v(String... msgs) {
        Log.v(TAG, join(msgs));
    }

    public static void w(String... msgs) {
        Log.w(TAG, join(msgs));
    }
}
