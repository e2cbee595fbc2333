package com.ralsadex.wearable.allinone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.example.commondataprivacy.utils.AppManager;
import com.ralsadex.wearable.allinone.service.NetworkStatusService;
import com.ralsadex.wearable.presenter.PresenterManager;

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
        // Presenters and models before any screen resumes; their handlers need the main looper.
        PresenterManager.init(this);
        // Network changes, token refresh and the in-app notices run in this service.
        startService(new Intent(this, NetworkStatusService.class));
    }
}
