/*
 * Checks what happens when every permission the app requests is denied. RegisterActivity's
 * permission request is answered with all denials, which leads to the permission dialog. The
 * dialog's right button opens the app's system settings page and finishes the activity.
 */
package com.ralsadex.wearable.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.allinone.account.RegisterActivity;
import com.ralsadex.wearable.dialog.base.AlerterDialog;
import com.ralsadex.wearable.view.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The runtime permission request. */
public class PermissionActivityTest extends AppTestBase {

    @Test
    public void aPermissionDeniedForGoodLeadsToTheAppSettings() throws Exception {
        // Every permission the manifest requests is denied before launch, so the activity finds
        // them missing and asks for them.
        shadowOf(app()).denyPermissions(app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        RegisterActivity activity = launch(RegisterActivity.class, null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request code is passed back in the result below.
        assertEquals(3, request.requestCode);
        // One result per requested permission, all denied, as the system reports after a refusal.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        activity.onRequestPermissionsResult(3, request.requestedPermissions, denied);
        AlerterDialog dialog = (AlerterDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_message), dialog.getContentText());
        click(dialog.findViewById(R.id.dialog_right_btn));

        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        // Opening the settings page also ends the activity.
        assertTrue(activity.isFinishing());
    }
}
