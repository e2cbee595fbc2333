package com.ralsadex.wearable.skip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.wearable.allinone.AllInOneApplication;
import com.ralsadex.wearable.util.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转：按类名构造各界面的 Intent，并记录主界面显示的页
 */
public class SkipUtil {
    private static final String MAIN_ACTIVITY = "com.ralsadex.wearable.allinone.activity.MainActivity";

    /**
     * The screens reached by simple class name (notices name their target this way).
     */
    private static final Map<String, String> ACTIVITIES = new HashMap<>();

    static {
        ACTIVITIES.put("MainActivity", MAIN_ACTIVITY);
        ACTIVITIES.put("LoginActivity", "com.ralsadex.wearable.allinone.account.LoginActivity");
        ACTIVITIES.put("WatchFunctionActivity", "com.ralsadex.wearable.familywatch.WatchFunctionActivity");
        ACTIVITIES.put("KidsInformationActivity", "com.ralsadex.wearable.familywatch.kidsinfo.KidsInformationActivity");
        ACTIVITIES.put("MessageActivity", "com.ralsadex.wearable.familywatch.message.MessageActivity");
        ACTIVITIES.put("UpdateWatchActivity", "com.ralsadex.wearable.familywatch.update.UpdateWatchActivity");
        ACTIVITIES.put("AddDeviceActivity", "com.ralsadex.wearable.familywatch.adddevice.AddDeviceActivity");
        ACTIVITIES.put("HelpActivity", "com.ralsadex.wearable.familywatch.help.HelpActivity");
    }

    /**
     * The Intent of the screen with this simple class name; an unknown or null name gives the main
     * screen's.
     */
    public static Intent getTargetIntent(String simpleName) {
        String className = simpleName == null ? null : ACTIVITIES.get(simpleName);
        if (className == null) {
            className = MAIN_ACTIVITY;
        }
        return new Intent().setClassName(AllInOneApplication.getContext().getPackageName(), className);
    }

    /**
     * Main screen page: 0 home, 1 account.
     */
    public static int getMainPage(Context context) {
        return SharedPreferenceUtils.getInt(context, "key_main_page", 0);
    }

    public static void saveMainPage(Context context, int page) {
        SharedPreferenceUtils.putInt(context, "key_main_page", page);
    }

    /**
     * Home tab page: 1 fitness, 2 location, 0 the default for the enabled apps.
     */
    public static int getHomePage(Context context) {
        return SharedPreferenceUtils.getInt(context, "key_home_page", 0);
    }

    public static void skip(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void skip2Main(Activity activity) {
        skip(activity, getTargetIntent("MainActivity"));
    }

    /**
     * The main screen on its account page.
     */
    public static void skip2Account(Activity activity) {
        saveMainPage(activity, 1);
        skip2Main(activity);
    }

    /**
     * The main screen on the home tab's location page.
     */
    public static void skip2Location(Activity activity) {
        saveMainPage(activity, 0);
        SharedPreferenceUtils.putInt(activity, "key_home_page", 2);
        skip2Main(activity);
    }

    /**
     * The login screen in a new task, so no screen of the old session stays behind it.
     */
    public static void skip2Login(Context context) {
        Intent intent = getTargetIntent("LoginActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void skip2AddDevice(Activity activity) {
        skip(activity, getTargetIntent("AddDeviceActivity"));
    }

    /**
     * The pairing help pages; page is HelpActivity's "skip_page_key" (1 to 3).
     */
    public static void skip2Help(Activity activity, int page) {
        Intent intent = getTargetIntent("HelpActivity");
        intent.putExtra("skip_page_key", page);
        skip(activity, intent);
    }

    /**
     * The firmware update screen of the selected watch.
     */
    public static void skip2Fota(Activity activity) {
        skip(activity, getTargetIntent("UpdateWatchActivity"));
    }
}
