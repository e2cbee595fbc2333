/*
 * Turns a downloaded response into a File by saving the body to destFileDir/destFileName and
 * returning that file. convertResponse creates the folder if needed, then copies the body stream
 * in 8192-byte chunks. After each chunk it posts a Progress snapshot to the main looper, so
 * subclasses receive downloadProgress on the UI thread while the copy goes on.
 */
package com.ralsadex.wearable.model.http.adapter;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.model.Progress;
import com.ralsadex.wearable.model.http.HttpCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Writes the body into destFileDir/destFileName (creating the folder) and hands back that file;
 * downloadProgress reports the bytes written.
 */
public abstract class FileAdapter extends BaseAdapter<File> {

    private String destFileDir;

    private String destFileName;

    public FileAdapter(Application app, HttpCallback cb, String destFileDir, String destFileName) {
        super(app, cb);
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        // mkdirs is tried only when the folder is missing. If it fails, the download ends with an
        // IOException before any file is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + destFileDir);
        }
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        // contentLength is -1 when the server sends no length, and that -1 is then passed as the
        // total in every Progress.
        long total = body.contentLength();
        long start = SystemClock.elapsedRealtime();
        Handler handler = new Handler(Looper.getMainLooper());
        // try-with-resources closes both streams even when reading or writing throws.
        // FileOutputStream replaces any existing file of that name.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long current = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                // A new Progress is made for each chunk, so each posted runnable reports the count
                // at its own chunk and not a later one.
                final Progress progress = new Progress(current, total, start);
                handler.post(() -> downloadProgress(progress));
            }
        }
        response.close();
        return file;
    }
}
