/*
 * Turns incoming push data messages into system notifications while the app is not in the
 * foreground. onMessageReceived ignores messages without data and returns when
 * SystemUtil.isAppBackground is false; otherwise it parses the data map into a Message and hands
 * it to sendNotification. sendNotification uses the numeric notice to pick a target screen, set
 * unread flags in shared preferences or drop the message, then builds a tap intent carrying the
 * device id and gid and posts it under a per-message id. The NotificationManager is cached on the
 * service, and the channel is checked before each build.
 */
package com.ralsadex.wearable.allinone.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.message.MessagePresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.SystemUtil;
import com.ralsadex.wearable.util.TextUtil;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MT30FirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Fetched lazily on the first sendNotification and reused for every later message.
     */
    NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.i("MT30FirebaseMessagingSe", "30_From: " + remoteMessage.getMessageId() + "-----" + remoteMessage.getFrom() + "-----" + remoteMessage.getTo());
        // Messages whose data map is empty produce no notification from this method.
        if (remoteMessage.getData().size() > 0) {
            remoteMessage.getMessageId();

            LogHelper.d("Message data payload: " + remoteMessage.getData());
            if (!SystemUtil.isAppBackground(this)) {//app 正常显示的情况
                return;
            }

            Message msg = new Message(remoteMessage.getData());
            sendNotification(msg);


        }
    }

    private void sendNotification(Message msg) {
        // The millisecond clock cast to int keeps only its low 32 bits; it serves as both
        // notification id and pending intent request code, so two messages in the same millisecond
        // share one id and the later replaces the earlier.
        int notifyId = (int) System.currentTimeMillis();
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Must follow the manager lookup above, since channel registration reads
        // mNotificationManager.
        registerNotificationChannel();
        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(this, "tcl_move_family_id");
        } else {
            mBuilder = new NotificationCompat.Builder(this);
        }

        String targetActivity = null;
        String destinationFragment = null;
        boolean isNavigate = false;
        // Notice values with no case leave targetActivity and destinationFragment null and set no
        // flags; cases 1 and 9 return without posting anything when the user is not admin for
        // msg.gid.
        switch (msg.notice) {
            case 1:
                if (!DevicePresenter.isAdmin(this, msg.gid)) {
                    LogHelper.d("notice add new friends ... is not Admin... return");
                    return;
                }
                setRedIconVisible(msg.gid, true);

                targetActivity = "WatchFunctionActivity";
                destinationFragment = "WatchFriendsFragment";
                break;
            case 4:
            case 5:
            case 7:
                setRedIconVisible(msg.gid, true);
                targetActivity = "MainActivity";
                destinationFragment = "HomeFragment";
                break;
            case 6:
            case 10:
            case 11:
                setRedIconVisible(msg.gid, true);
                targetActivity = "MainActivity";
                destinationFragment = "HomeFragment";
                break;
            case 22:
                setRedIconVisible(msg.gid, true);
                targetActivity = "KidsInformationActivity";
                break;
            case 8:
                //新设备解绑提示，
                if (DevicePresenter.isAdmin(this, msg.gid)) {
                    LogHelper.d("notice master unpaired device ... is Admin... return");
                    targetActivity = "WatchFunctionActivity";
                    destinationFragment = "FamilyMemberFragment";
                } else {
                    DevicePresenter.putDeviceId(this, "");
                    targetActivity = "MainActivity";
                    destinationFragment = "AccountFragment";
                }
                setRedIconVisible(msg.gid, true);
                break;
            case 9:
                //亲情号码有更改，提示设备管理者
                if (!DevicePresenter.isAdmin(this, msg.gid)) {
                    LogHelper.d("notice number change ... is not Admin... return");
                    return;
                }
                setRedIconVisible(msg.gid, true);
                targetActivity = "WatchFunctionActivity";
                destinationFragment = "FamilyMemberFragment";
                break;
            // Case 27 sets its flags keyed by the group id when present, otherwise by the sender,
            // and does not call setRedIconVisible.
            case 27:
                targetActivity = "MessageActivity";
                if (msg.gid != null && !TextUtil.isEmpty(msg.gid)) {
                    SharedPreferenceUtils.putBoolean(getApplicationContext(), msg.gid, true);
                    //群消息, 显示红点
                    SharedPreferenceUtils.putBoolean(getApplicationContext(), msg.gid + "key_show_group_newmessage_red_icon", true);
                } else if (msg.from != null && !TextUtil.isEmpty(msg.from)) {
                    //私聊消息， 显示红点
                    SharedPreferenceUtils.putBoolean(getApplicationContext(), msg.from, true);
                    SharedPreferenceUtils.putBoolean(getApplicationContext(), msg.from + "key_show_single_newmessage_red_icon", true);
                }
                break;
        }

        String resultDevice = "";

        // A non-empty gid drives the device lookup; otherwise the sender field is used instead.
        if (!TextUtil.isEmpty(msg.gid)) {
            resultDevice = DevicePresenter.getInstance().getDeviceIdbyKidsGid(msg.gid);
        } else {
            resultDevice = DevicePresenter.getInstance().getDeviceIDbyKidsUid(msg.from);
        }

        Intent resultIntent = null;
        // Without a fragment only the activity intent is built; with one, the two watch-function
        // fragments are chosen by an extra on the intent, while the two main-page fragments are
        // chosen by saving a page index through SkipUtil.saveMainPage before launch.
        if (destinationFragment == null) {
            resultIntent = SkipUtil.getTargetIntent(targetActivity);
            LogHelper.w("targetActivity " + targetActivity + " isNavigate " + isNavigate);

        } else {
            resultIntent = SkipUtil.getTargetIntent(targetActivity);
            //保存这次信息
            if ("FamilyMemberFragment".equals(destinationFragment)) {
                resultIntent.putExtra("skip_watchfunction_page_key", 1);
            } else if ("WatchFriendsFragment".equals(destinationFragment)) {
                resultIntent.putExtra("skip_watchfunction_page_key", 2);
            } else if ("AccountFragment".equals(destinationFragment)) {
                SkipUtil.saveMainPage(this, 1);
            } else if ("HomeFragment".equals(destinationFragment)) {
                SkipUtil.saveMainPage(this, 0);
            }
        }

        LogHelper.d(".....resultIntent...." + resultIntent + "current_device_id = " + resultDevice);
        // setFlags replaces any flags already on the intent, so NEW_TASK has to be added with
        // addFlags afterwards rather than set.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("current_deviceid", resultDevice);

        mBuilder
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg.message)
                .setSmallIcon(R.drawable.ic_launcher_alpha)
                .setColor(getResources().getColor(R.color.system_notification_icon_color));


        // This is set whenever a notification is posted, before the user taps it.
        MessagePresenter.getInstance().setMessagePageIsFromNotification(true);
        resultIntent.putExtra("current_deviceid", resultDevice);
        resultIntent.putExtra("message_gid", msg.gid);

        // Each notification uses its own id as the request code, so its extras are kept.
        // Tapping it opens with that message's extras.
        mBuilder.setContentIntent(PendingIntent.getActivity(this, notifyId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        mNotificationManager.notify(notifyId, mBuilder.build());
        // Sets the launcher badge to the icon value from the payload, which stays 0 if parsing
        // failed.
        ShortcutBadger.applyCount(this, msg.icon);


    }


    /**
     * Stores the per-gid unread system notice flag; a null gid becomes a key starting with the
     * text "null" through string concatenation.
     */
    private void setRedIconVisible(String gid, boolean flag) {
        SharedPreferenceUtils.putBoolean(this, gid + "name_new_system_notice", flag);

    }

    class Message {
        public Message(Map<String, String> data) {
            // notice and icon share one try block: a missing or non-numeric notice skips parsing
            // icon, and any field left unparsed stays 0, which matches no notice case.
            try {
                this.notice = Integer.parseInt(data.get("notice"));
                this.icon = Integer.parseInt(data.get("icon"));
            } catch (NumberFormatException e) {
                LogHelper.d(e.toString());
            }
            this.gid = data.get("gid");
            this.message = data.get("message");
            // The sender id is read from the "original" key, not a key named "from".
            this.from = data.get("original");
        }

        int notice;
        int icon;
        String gid;
        String message;

        //私聊时，需要此参数
        String from;
    }

    private void registerNotificationChannel() {
        // On API 26 and above the channel is created with high importance only when absent, so
        // later calls do nothing; below that the builder without a channel id is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel("tcl_move_family_id");
            if (notificationChannel == null) {//还没注册
                notificationChannel = new NotificationChannel("tcl_move_family_id", "Channel1", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

        }


    }


}
