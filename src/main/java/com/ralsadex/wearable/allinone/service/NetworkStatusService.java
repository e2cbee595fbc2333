/*
 * Long-running service that, once started, keeps a connectivity receiver registered and subscribes
 * to a fixed list of CallBus keys, turning some of them into system notifications. onCreate
 * prepares the presenters and may cancel HTTP calls and refresh the token. It then subscribes to
 * the bus and creates the notification channel before going foreground on Android 8 and later.
 * Each bus event passes through CallEvent, which reacts to forbidden and token errors and then
 * builds a message for showSystemNotification. onDestroy undoes the receiver, bus and channel
 * registrations.
 */
package com.ralsadex.wearable.allinone.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.callbus.CallEvent;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.account.LoginInfoResponse;
import com.ralsadex.wearable.model.entity.response.sync.MessageResponse;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.SystemUtil;
import com.ralsadex.wearable.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 网络变化监听
 */

public class NetworkStatusService extends Service implements CallEvent {
    /**
     * The receiver and the filter are created together in onStartCommand and cleared together in
     * onDestroy; both being null means nothing is registered.
     */
    private NetworkBroadcastReceiver mBroadCast;
    private IntentFilter mIntentFilter;
    private NotificationManager mNotificationManager;
    /**
     * Keys subscribed in onCreate; the same array must be passed to unregister in onDestroy.
     */
    private String[] mNoticeEvents;

    @Override
    public void onCreate() {
        // When PresenterManager.isFirst reports false, pending HTTP calls are dropped and, if a
        // token is stored, a token refresh starts; removeFirst then runs on every creation.
        PresenterManager.init(getApplication());
        if (!PresenterManager.isFirst(getApplication())) {
            HttpClient.cancelAll();
            if (AccountPresenter.hasToken(getApplication())) {
                AccountPresenter.getInstance().token_refresh();
            }
        }
        PresenterManager.removeFirst(getApplication());

        mNoticeEvents = new String[]{
                "bus_show_message_notification",
                "callbus_notice_new_contact",
                "callbus_notice_fence_in",
                "callbus_notice_fence_out",
                "callbus_notice_power_low",
                "callbus_notice_sos",
                "callbus_unpaired_device",
                "callbus_notice_number_change",
                "callbus_notice_device_offline",
                "callbus_notice_device_online",
                "callbus_notice_device_changenumber",
                "callbus_notice_fota_update_success",
                "callbus_notice_fota_uodate_failed",
                "callbus_notice_fota_check_dialog",
                "bus_network_conneted",
                "callbus_account_other_login",
                "callbus_http_error"
        };
        CallBus.getInstance().register(mNoticeEvents, this);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before startForeground below posts on it on Android 8 and later.
        registerNotificationChannel();

        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new NotificationCompat.Builder(this, "tcl_move_family_id")
                    .setSmallIcon(R.drawable.ic_launcher_alpha).build();
            // Id 501 differs from the 102 used in showSystemNotification, so update notifications
            // never replace the foreground one.
            startForeground(501, notification);
        }
    }

    /**
     * onStartCommand runs on every startService call; the null check registers the receiver only
     * on the first one, and START_STICKY asks the system to recreate the service after it is
     * killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //注册网络变化的广播
        if (mIntentFilter == null && mBroadCast == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mBroadCast = new NetworkBroadcastReceiver();
            registerReceiver(mBroadCast, mIntentFilter);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除广播
        if (mIntentFilter != null && mBroadCast != null) {
            unregisterReceiver(mBroadCast);
            mIntentFilter = null;
            mBroadCast = null;
        }

        CallBus.getInstance().unregister(mNoticeEvents, this);
        unRegisterNotificationChannel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs for every subscribed key. The error checks apply whatever the key, and the key-specific
     * branches run after them, so a response carrying an error can still lead to a notification.
     */
    @Override
    public void CallEvent(String key, BaseResponse response, Object... values) {
        // FORBIDDEN (11) and TOKEN_ERROR (13) each cancel all pending HTTP requests first.
        // FORBIDDEN then starts a login info check, and TOKEN_ERROR starts a timestamp refresh.
        if (response != null && response.error_id == BaseResponse.FORBIDDEN) {
            HttpClient.cancelAll();
            AccountPresenter.getInstance().loginInfoCheck();
        }
        if (response != null && response.error_id == BaseResponse.TOKEN_ERROR) {
            HttpClient.cancelAll();
            AccountPresenter.getInstance().timestamp_refresh();
        }

        // This branch casts the response to LoginInfoResponse, so the bus must deliver that type
        // for this key; devicetime must be a decimal epoch-millisecond count, or Long.valueOf
        // throws.
        if (key.equals("callbus_account_other_login")) {
            if (response != null && !TextUtil.isEmpty(response.error_msg)) {
                String mag = response.error_msg;
                LoginInfoResponse loginInfoResponse = (LoginInfoResponse) response;
                String devicename = loginInfoResponse.devicename;
                String devicetime = loginInfoResponse.devicetime;
                // The pattern uses the default locale and time zone; a devicetime of "60000" is
                // formatted as one minute after the epoch in that zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String loginTime = format.format(Long.valueOf(devicetime));
                mag = String.format(Locale.US, getString(R.string.force_logout), devicename,
                        loginTime);
                // fota_deviceId is whatever the last firmware check stored, or null if none has
                // arrived yet.
                showSystemNotification(key, null, mag, fota_deviceId);
            }
        }

        // FotaPresenter names the watch in the response itself: its id, then its kid's nickname.
        if (key.equals("callbus_notice_fota_check_dialog") && response != null
                && !TextUtil.isEmpty(response.error_msg)) {
            // error_msg is kept as the device id for this and later notifications, while
            // error_field fills the placeholder in new_version_for_watch.
            fota_deviceId = response.error_msg;
            showSystemNotification(key, null, String.format(Locale.US,
                    getString(R.string.new_version_for_watch), response.error_field), fota_deviceId);
        }

        // Events with no values stop here; the rest of the path needs a MessageResponse in
        // values[0].
        if (values == null || values.length < 1) {
            return;
        }
        if (values[0] instanceof MessageResponse) {
            MessageResponse messageResponse = (MessageResponse) values[0];
            if (messageResponse.type == 1) return;
            String message = messageResponse.content;
            String admin_number = messageResponse.from;
            String admin_gid = messageResponse.gid;
            // The kid's gid is mapped to a device id for the notification's extra, and the same
            // gid is passed on as admin_gid.
            String msg_id = DevicePresenter.getInstance().getDeviceIdbyKidsGid(messageResponse.gid);
            LogHelper.w("msg_id :" + msg_id);
            showSystemNotification(key, admin_gid, message, msg_id);
        }
    }

    /**
     * Shared between events: set by the firmware-check branch of CallEvent and read by its account
     * branch.
     */
    private String fota_deviceId;

    private void showSystemNotification(String key, String admin_gid, String message, String
            deviceId) {
        // No notification is posted for an empty message or when SystemUtil.isAppBackground
        // returns false.
        if (TextUtil.isEmpty(message) || !SystemUtil.isAppBackground(this)) {
            return;
        }

        // 只有固件升级相关的事件才发出系统通知
        if (!"callbus_notice_fota_check_dialog".equals(key)
                && !"callbus_notice_fota_update_success".equals(key)
                && !"callbus_notice_fota_uodate_failed".equals(key)) {
            return;
        }

        String targetActions = null;

        // The firmware check arrives here with a null admin_gid, while the success and failure
        // keys come only through a MessageResponse carrying its gid; for those, a user who is not
        // admin of that gid gets nothing, and otherwise the red-icon flag is set.
        switch (key) {
            case "callbus_notice_fota_check_dialog":
                setRedIconVisible(admin_gid, false);
                targetActions = "UpdateWatchActivity";
                break;
            case "callbus_notice_fota_update_success":
            case "callbus_notice_fota_uodate_failed":
                if (!DevicePresenter.isAdmin(this,admin_gid)){
                    return;
                }
                setRedIconVisible(admin_gid, true);
                targetActions = "UpdateWatchActivity";
                break;
        }

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            registerNotificationChannel();
        }

        NotificationCompat.Builder builder;
        //Android 8 适配
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From Android 8 a notification must name an existing channel; older versions use the
            // channel-less constructor.
            builder = new NotificationCompat.Builder(this, "tcl_move_family_id");
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setContentTitle(getApplicationContext().getString(R.string.app_name))
                .setContentText(message).setSmallIcon(R.drawable.ic_launcher_alpha)
                .setColor(getResources().getColor(R.color.system_notification_icon_color));

        // 设置通知内容的点击事件
        Intent resultIntent = SkipUtil.getTargetIntent(targetActions);
        LogHelper.d(".....resultIntent...." + resultIntent + "current_device_id = " +
                deviceId + " message = " + message);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra("current_deviceid", deviceId);
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is reused and its
        // extras are replaced, so the latest current_deviceid wins.
        PendingIntent resultPIntent = PendingIntent.getActivity(this, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification is posted under the fixed id 102, so each one replaces the last instead
        // of stacking.
        builder.setContentIntent(resultPIntent);
        //发出通知
        mNotificationManager.notify(102, builder.build());
    }

    /**
     * Stores the flag under admin_gid plus "name_new_system_notice"; a null admin_gid yields the
     * key "nullname_new_system_notice".
     */
    private void setRedIconVisible(String admin_gid, boolean visible) {
        SharedPreferenceUtils.putBoolean(this,admin_gid + "name_new_system_notice", visible);
    }

    /**
     * Creates the channel only when the manager does not already have it, so repeated calls create
     * no duplicate.
     */
    private void registerNotificationChannel() {
        //Android 8 适配
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notyChannel = mNotificationManager.getNotificationChannel
                    ("tcl_move_family_id");
            if (notyChannel == null) {
                NotificationChannel channel = new NotificationChannel("tcl_move_family_id",
                        "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
            }
        }
    }

    private void unRegisterNotificationChannel() {
        //Android 8 适配
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mNotificationManager.deleteNotificationChannel("tcl_move_family_id");
        }
    }
}
