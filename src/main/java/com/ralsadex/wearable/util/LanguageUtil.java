package com.ralsadex.wearable.util;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 当前语言环境
 */
public class LanguageUtil {

    /**
     * The first of the user's preferred locales (API 24 and up), else the default locale.
     */
    public static Locale getLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        }
        return Locale.getDefault();
    }
}
