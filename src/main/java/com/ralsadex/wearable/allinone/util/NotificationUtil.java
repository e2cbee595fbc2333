/*
 * Posts and cancels system notifications through the single enum instance builder. init must be
 * called first, because it stores the Context and the NotificationManager that every other method
 * uses. showIntentActivityNotify builds an auto-cancelling notification that opens a given
 * activity when tapped, sets vibration and sound through setAlarmParams, and posts it under the
 * caller's id. clearNotify and clearAllNotify then remove one or all of them.
 */
package com.ralsadex.wearable.allinone.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ralsadex.wearable.allinone.R;

public enum NotificationUtil {
    /**
     * As the only constant, it makes this enum a process-wide singleton, so the Context and
     * manager saved by init are shared by every caller.
     */
    builder;
    private Context mContext;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;


    public void init(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * setDefaults replaces the defaults instead of adding to them, so a later call overwrites an
     * earlier one, and the combined call at the end is needed when both are on. For example,
     * vibrate=true and sound=false leaves DEFAULT_VIBRATE and clears the sound.
     */
    private void setAlarmParams(NotificationCompat.Builder mBuilder, boolean vibrate, boolean sound) {
        if (vibrate) {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else {
            mBuilder.setVibrate(null);
        }
        if (sound) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        } else {
            mBuilder.setSound(null);
        }
        if (vibrate && sound) {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        }
    }

    /**
     * 显示点击后打开Activity的通知
     *
     * @param contentIntentClass 点击后动作
     * @param title              标题
     * @param content            内容
     * @param ticker             动态标题
     * @param sound              是否出声
     * @param vibrate            是否震动
     * @param notifyId           唯一ID
     */
    public void showIntentActivityNotify(Class<?> contentIntentClass,
                                         String title,
                                         String content,
                                         String ticker,
                                         boolean sound,
                                         boolean vibrate,
                                         int notifyId) {
        // A fresh builder on each call keeps settings from the previous notification from carrying
        // over.
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setAutoCancel(true)
                .setOngoing(false)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(R.mipmap.ic_launcher);
        setAlarmParams(mBuilder, vibrate, sound);
        Intent resultIntent = new Intent(mContext, contentIntentClass);
        // Key spelled as written; the opened activity has to read this exact key to see the -1.
        resultIntent.putExtra("lauch_mode", -1);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target class, so
        // the latest extras replace earlier ones for that class.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        //发出通知
        mNotificationManager.notify(notifyId, mBuilder.build());
    }

    /**
     * Takes the same id that was passed as notifyId when the notification was posted.
     */
    public void clearNotify(int notificationId) {
        mNotificationManager.cancel(notificationId);
    }

    public void clearAllNotify() {
        mNotificationManager.cancelAll();
    }
}
