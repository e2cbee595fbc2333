package com.ralsadex.wearable.util;

import android.os.Environment;

import com.ralsadex.wearable.allinone.AllInOneApplication;

import java.io.File;
import java.util.UUID;

/**
 * 应用在外部存储中的目录与本地文件标识
 */
public class FileUtil {

    /**
     * "<external root>/Android/data/<package name>/", with the trailing separator that callers
     * append "Files/..." or "log" to. The directory is created when storage is mounted.
     */
    public static String getExternalStoragePath() {
        String path = Environment.getExternalStorageDirectory().getPath()
                + File.separator + "Android"
                + File.separator + "data"
                + File.separator + AllInOneApplication.getContext().getPackageName()
                + File.separator;
        File dir = new File(path);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && !dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * A new random id for a message or file made on this phone.
     */
    public static String getLocalUUID() {
        return UUID.randomUUID().toString();
    }
}
