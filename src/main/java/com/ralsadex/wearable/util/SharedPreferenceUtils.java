/*
 * Reads and writes booleans, ints, longs and strings under string keys in the app's single private
 * preferences file. Each call opens that file by name through the given context.
 */
package com.ralsadex.wearable.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置的读写，所有键都存放在同一个配置文件中
 */
public class SharedPreferenceUtils {
    /**
     * If this name changes, reads open a different file and no longer find the values stored under
     * the old name.
     */
    private static final String FILE_NAME = "wearable_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // The caller chooses the value that a missing key reads as.
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * A missing key reads as 0.
     */
    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as null.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }
}
