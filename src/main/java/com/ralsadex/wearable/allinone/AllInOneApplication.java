package com.ralsadex.wearable.allinone;

import android.app.Application;
import android.content.Context;

import com.example.commondataprivacy.utils.AppManager;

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
        // 注册Activity管理，退出时由它结束所有Activity
        AppManager.getAppManager(this);
    }
}
