/*
 * Checks that GooglePlayStore reports a newer version from the test server to its listener, and
 * that the update dialog's positive button opens the app's Play Store page. The server's answer is
 * set first, and HttpClient and AccountModel are initialised before the store is built. The dialog
 * is shown only after the listener's result has arrived.
 */
package com.ralsadex.wearable.presenter.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.model.manager.account.AccountModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

public class GooglePlayStoreTest extends AppTestBase {

    @Test
    public void newerStoreVersionIsOfferedAndUpdateOpensTheStorePage() throws Exception {
        // The server answers the version check with these values, so they are set before
        // checkNewVersion runs.
        server.appVersion = "1.10";
        server.appReleaseNote = "Fixes";
        HttpClient.init(app());
        AccountModel.init(app());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // the manifest's versionName is 1.0, so 1.10 is newer
        GooglePlayStore store = new GooglePlayStore(activity);
        AtomicReference<String> heard = new AtomicReference<>();
        // All three values are joined into one string, so a single assertEquals checks them all,
        // and a non-null value shows that the listener fired.
        store.setCheckVersionListener((latestVersion, releaseNote, hasNewVersion) -> heard.set(latestVersion + " " + releaseNote + " " + hasNewVersion));
        store.checkNewVersion();
        // Keeps waiting until the listener has stored its answer.
        waitFor(() -> heard.get() != null);
        assertEquals("1.10 Fixes true", heard.get());

        store.showNewVersionDlg();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the click, so that the started activity can be read afterwards.
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link ends in the running app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), intent.getDataString());
    }
}
