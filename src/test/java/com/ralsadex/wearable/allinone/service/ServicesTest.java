package com.ralsadex.wearable.allinone.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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

/** J14 a push message, J15 the network status service. */
public class ServicesTest extends AppTestBase {

    @Test
    public void anSosPushInTheBackgroundPostsANotificationThatOpensTheMainScreen() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        SkipUtil.saveMainPage(app(), 1);
        Map<String, String> data = new HashMap<>();
        data.put("notice", "7");
        data.put("icon", "2");
        data.put("gid", "g1");
        data.put("message", "SOS from the watch");

        Robolectric.buildService(MT30FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("push", null, "m1", data));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("SOS from the watch", shadowOf(notification).getContentText());
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(0, SkipUtil.getMainPage(app()));
    }

    @Test
    public void errorElevenLeadsTheServiceToTheForcedLogout() throws Exception {
        String uid = server.addAccount("parent@example.com", "Passw0rd1").uid;
        // the app started the service when it started
        startRequestedService();
        signIn("parent@example.com", "Passw0rd1");
        launch(MainActivity.class, null);

        server.loginElsewhere(uid, "Other phone");
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof CustomDialog && ((CustomDialog) dialog).getContentText().contains("Other phone");
        });
        assertFalse(AccountPresenter.hisToken(app()));
    }
}
