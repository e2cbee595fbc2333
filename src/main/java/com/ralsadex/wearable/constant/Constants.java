/*
 * Holds broadcast action strings and two mutable static flags shared across the whole process.
 * Each action string is "action." followed by this class's fully qualified name, a dot and a
 * suffix, so all of them share one prefix.
 */
package com.ralsadex.wearable.constant;

public class Constants {
    /**
     * A boxed Boolean that any code can read or write; unboxing it would throw if it were ever set
     * to null.
     */
    public static Boolean OTA_IS_RUNING = false;
    /**
     * For example, download_action becomes
     * "action.com.ralsadex.wearable.constant.Constants.ota_download_action".
     */
    public static final String ACTION = "action." + Constants.class.getName() + ".";
    public static final String download_action =
            ACTION + "ota_download_action";
    public static boolean isSendNoticeToUpdateDevicePower;
    public static final String ACTION_PROFILE_CHANGE_INTENT=
            ACTION+"ACTION_PROFILE_CHANGE";
    public static final String ACTION_PLAN_INIT_CHANGE_INTENT=
            ACTION+"ACTION_PLAN_INIT_CHANGE";
    public static final String ACTION_GET_DATA_AT_ONCE=
            ACTION+"ACTION_GET_DATA_AT_ONCE";
    public static final String ACTION_ALLOW_SYNC_DATA=
            ACTION+"ACTION_ALLOW_SYNC_DATA";

    public static final String ACTION_SYNC_DATA_COMPLETE=
            ACTION+"SyncDataComplete";
    public static final String CRASH_INTENT = ACTION+"apk_crash";

    public static final String NOTIFICATION_UPDATE_DIALOG =
            ACTION + "NOTIFICATION_UPDATE_DIALOG";
    public static final String NOTIFICATION_SEND_SELECTED_PIC =
            ACTION + "NOTIFICATION_SEND_SELECTED_PIC";

    public static final String ACTION_SYNC_TO_CLOUD_SUCCESS =ACTION+"ACTION_SYNC_TO_CLOUD_SUCCESS";
}
