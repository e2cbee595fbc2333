/*
 * Tracks the app's live activities through lifecycle callbacks, so that all of them can be
 * finished at once and the process ended. Each created activity is added to a static stack, and it
 * is removed when it is finished or destroyed. Once the stack empties, a check is posted for ten
 * seconds later, and it kills the process if the stack is still empty.
 */
package com.example.commondataprivacy.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Stack;

/**
 *  应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every instance shares it: a manager made for another Application still sees
     * activities added earlier.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private Activity currentActivity = null;
    private int mUiPid = 0;
    private int mAppForeground = 0;
    private Handler mHandle = new AppManagerHandle();

    class AppManagerHandle extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){

            }
        }
    }

    private static AppManager instance;

    private Application application;

    private AppManager() {}

    /**
     * The manager of this application. The first call for an application registers it for the
     * activity callbacks, so it must come before the activities it is to finish are created.
     */
    public static AppManager getAppManager(Application application) {
        // A new manager is made and registered whenever the Application passed differs from the
        // cached one; the earlier instance stays registered with its own Application.
        if (instance == null || instance.application != application) {
            instance = new AppManager();
            instance.application = application;
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /** 结束所有Activity */
    public void finishAllActivity() {
        // Iterates over a copy because finishActivity removes from activityStack; walking the
        // stack directly while removing would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            finishActivity(activity);
        }
    }

    private void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // The process id is recorded when the first activity is added to an empty stack.
        if (activityStack.size() == 0) {
            mUiPid = android.os.Process.myPid();
        }
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Skips finish for an activity already closing, as happens when this is reached from
            // onActivityDestroyed.
            if (!activity.isFinishing()) {
                activity.finish();
            }
            if (activityStack.size() == 0) {
                //通知系统，垃圾回收
                Runtime.getRuntime().gc();
                // 10秒后若仍没有Activity，则结束进程
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checked when the runnable runs, so an activity created during the
                        // ten-second wait prevents the kill.
                        if (activityStack.size() == 0) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                }, 10*1000);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Remembers the most recently started activity.
        this.currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        finishActivity(activity);

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {


    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    /**
     * mHandle was created on the thread that built the manager, so the delayed runnable runs on
     * that thread's looper; a null runnable is ignored.
     */
    public void postDelayed(Runnable r,int delay){
        if(mHandle == null || r == null){
            return;
        }
        mHandle.postDelayed(r,delay);
    }

}
