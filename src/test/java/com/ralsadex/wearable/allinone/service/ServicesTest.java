/*
 * Tests the FCM service and the app's background service with Robolectric. push builds a data
 * message, makes the app's process look cached so the message counts as arriving in the
 * background, hands it to a freshly created service and returns the first notification posted;
 * target reads which activity a tap on it would start. The forced-logout test signs in, has the
 * server report a login on another phone, and waits for the dialog naming that phone.
 */
package com.ralsadex.wearable.allinone.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.allinone.activity.MainActivity;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.view.dialog.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message, the network status service. */
public class ServicesTest extends AppTestBase {

    /** Hands the FCM service a data message while the app is in the background; the notification it posts. */
    private Notification push(String notice) {
        // A single process entry of importance CACHED makes the app appear to be in the background
        // to the service.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        Map<String, String> data = new HashMap<>();
        data.put("notice", notice);
        data.put("icon", "2");
        data.put("gid", "g1");
        data.put("message", "From the watch");
        // The service is created through Robolectric and given the message directly, with no
        // delivery through Firebase.
        Robolectric.buildService(MT30FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("push", null, "m1", data));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) needs at least one posted notification; an empty list fails the test with
        // IndexOutOfBoundsException.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static String target(Notification notification) {
        // The content intent's saved Intent names the activity that a tap on the notification
        // would open.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void anSosPushInTheBackgroundPostsANotificationThatOpensTheHomeTab() {
        // The stored main page is set to 1 first, so the check afterwards shows that the push
        // reset it to 0.
        SkipUtil.saveMainPage(app(), 1);
        Notification notification = push("7");
        assertEquals("From the watch", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(), target(notification));
        assertEquals(0, SkipUtil.getMainPage(app()));
    }

    @Test
    public void aNoticeTheAppDoesNotKnowStillOpensTheMainScreen() {
        assertEquals(MainActivity.class.getName(), target(push("99")));
    }

    @Test
    public void errorElevenLeadsTheServiceToTheForcedLogout() throws Exception {
        String uid = server.addAccount("parent@example.com", "Passw0rd1").uid;
        // the app started the service when it started
        startRequestedService();
        signIn("parent@example.com", "Passw0rd1");
        launch(MainActivity.class, null);

        server.loginElsewhere(uid, "Other phone");
        // Scans every dialog shown so far for a CustomDialog whose text names the other phone, and
        // succeeds once that dialog is showing.
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof CustomDialog && ((CustomDialog) dialog).getContentText().contains("Other phone")) {
                    return dialog.isShowing();
                }
            }
            return false;
        });
        // The forced logout has also cleared the stored token.
        assertFalse(AccountPresenter.hasToken(app()));
    }
}
