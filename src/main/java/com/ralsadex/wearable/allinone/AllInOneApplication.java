package com.ralsadex.wearable.allinone;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口
 */
public class AllInOneApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
