package com.ralsadex.wearable.presenter.update;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.model.manager.account.AccountModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayStoreTest {

    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("wearable.server");
        server.stop(0);
    }

    @Test
    public void newerStoreVersionIsOfferedAndUpdateOpensTheStorePage() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/store/apps/version", exchange -> {
            byte[] body = "{\"version\":\"1.10\",\"release_note\":\"Fixes\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("wearable.server", "http://127.0.0.1:" + server.getAddress().getPort());
        HttpClient.init(RuntimeEnvironment.getApplication());
        AccountModel.instance = null;
        AccountModel.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // the manifest's versionName is 1.0, so 1.10 is newer
        final GooglePlayStore store = new GooglePlayStore(activity);
        final AtomicReference<String> heard = new AtomicReference<>();
        store.setCheckVersionListener((latestVersion, releaseNote, hasNewVersion) -> heard.set(latestVersion + " " + releaseNote + " " + hasNewVersion));
        store.checkNewVersion();
        for (int i = 0; i < 500 && heard.get() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("1.10 Fixes true", heard.get());

        store.showNewVersionDlg();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), intent.getDataString());
    }
}
