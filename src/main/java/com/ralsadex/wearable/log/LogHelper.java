/*
 * Writes each message to logcat under the fixed tag "Wearable". It also appends the same line,
 * with a time and a level letter, to a per-day file in a "log" directory under FileUtil's external
 * path. The five level methods join their arguments and pass them to log, which calls write.
 * __FILE__ and __FUNC__ report the file or method of whoever called them.
 */
package com.ralsadex.wearable.log;

import android.util.Log;

import com.ralsadex.wearable.util.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：标签为调用者的文件名，内容为各参数依次拼接。每行也追加到日志目录（FileUtil 外部路径下的
 * "log"）里当天的 .log 文件，关于页面把这些文件作为附件发送。
 */
public class LogHelper {
    private static final String TAG = "Wearable";

    private static StackTraceElement caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // Index 0 is caller(), 1 is __FILE__ or __FUNC__, and 2 is the method that called them; a
        // shorter trace falls back to its last frame.
        return trace.length > 2 ? trace[2] : trace[trace.length - 1];
    }

    private static String join(String... msgs) {
        // A null array yields an empty string; null elements are appended as "null".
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
        log(Log.DEBUG, "D", msgs);
    }

    public static void e(String... msgs) {
        log(Log.ERROR, "E", msgs);
    }

    public static void i(String... msgs) {
        log(Log.INFO, "I", msgs);
    }

    public static void v(String... msgs) {
        log(Log.VERBOSE, "V", msgs);
    }

    public static void w(String... msgs) {
        log(Log.WARN, "W", msgs);
    }

    /** To logcat at the given priority, and the same line to the day's log file. */
    private static void log(int priority, String level, String... msgs) {
        String msg = join(msgs);
        Log.println(priority, TAG, msg);
        write(level, msg);
    }

    /**
     * Synchronized on the class so that callers on different threads don't interleave their
     * appends to the same file.
     */
    private static synchronized void write(String level, String msg) {
        try {
            File dir = new File(FileUtil.getExternalStoragePath() + "log");
            if (dir.isDirectory() || dir.mkdirs()) {
                Date now = new Date();
                // One file per day, named yyyyMMdd.log; the true flag below opens it for
                // appending.
                File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
                try (Writer out = new FileWriter(file, true)) {
                    out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + " " + msg + "\n");
                }
            }
        } catch (Exception e) {
            // before the application has started, or without storage, the line stays in logcat only
        }
    }
}
