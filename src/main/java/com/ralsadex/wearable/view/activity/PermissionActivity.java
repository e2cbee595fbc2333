/*
 * Requests a fixed set of runtime permissions when the activity is created and reacts to the
 * user's answer. onCreate calls checkPermission, which passes the list stored under one map key to
 * AppPermissionUtil with request code 3. The system result comes back through
 * onRequestPermissionsResult, which sets isGranted and isDenied. When a permission is still
 * missing, that callback shows a dialog that either asks again or opens this app's settings page.
 */
package com.ralsadex.wearable.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.dialog.base.AlerterDialog;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.util.AppPermissionUtil;
import com.ralsadex.wearable.view.R;

import java.util.HashMap;

/**
 * @description 权限检查Activity
 */
public class PermissionActivity extends BaseActivity {

    /**
     * Set to true at the start of each permission result and cleared when any requested permission
     * is still not granted.
     */
    public boolean isGranted = false;

    /**
     * True only when a missing permission can no longer show a rationale, the case that leads to
     * the settings page.
     */
    public boolean isDenied;

    /**
     * Only the key "AppPermissionUtil" is read; the map is static and protected, so its entry is
     * shared by all instances.
     */
    protected static HashMap<String, String[]> permissionMap = new HashMap<>();

    static {
        permissionMap.put("AppPermissionUtil", new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_PHONE_STATE});
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned flag is ignored here; the answer to the request is handled in
        // onRequestPermissionsResult.
        checkPermission();
    }

    /** 检查权限 */
    public boolean checkPermission() {
        String[] strings = permissionMap.get("AppPermissionUtil");
        // A missing entry means there is nothing to request, so success is reported.
        if (strings == null) {
            return true;
        }

        if (permissionMap.get("AppPermissionUtil") != null) {
            AppPermissionUtil.checkAndRequestPermissions(this, strings, 3);
        }

        // Reads the current grant state, not the answer to the request just made; the first
        // missing permission ends the loop with false.
        boolean permissionAllow = true;
        for (String anArray : strings) {
            if (PermissionChecker.checkSelfPermission(this, anArray) != PackageManager.PERMISSION_GRANTED) {
                permissionAllow = false;
                break;
            }
        }

        return permissionAllow;
    }

    /** 显示权限对话框 */
    private void showPermissionDialog(final boolean gotoSettingPage) {
        DialogHelper dialogHelper = new DialogHelper(this)
                .setRightBtnText(getString(R.string.ok))
                .setLeftBtnText(getString(R.string.cancel))
                .setContentText(getString(R.string.permission_message))
                .setRightBtnClickListener(new AlerterDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(AlerterDialog dialog) {
                        dialog.dismiss();
                        if (gotoSettingPage) {
                            // Opens the system details page for this package; NEW_TASK with
                            // CLEAR_TASK starts it in a fresh task, and this activity then
                            // finishes.
                            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(localIntent);
                            dialog.dismiss();
                            finish();
                        } else {
                            dialog.dismiss();
                            // Uses the same code 3, so the new answer returns to
                            // onRequestPermissionsResult.
                            AppPermissionUtil.checkAndRequestPermissions(PermissionActivity.this, permissionMap.get("AppPermissionUtil"), 3);
                        }
                    }
                })
                .setLeftBtnClickListener(new AlerterDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(AlerterDialog dialog) {
                        finish();
                    }
                });

        // The user must pick one of the two buttons, since touching outside does not close the
        // dialog.
        dialogHelper.setCanceledOnTouchOutside(false);
        dialogHelper.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        isGranted = true;
        isDenied = false;
        // Results for any other request code leave isGranted true and show no dialog.
        if (3 == requestCode) {
            for (String permission : permissions) {
                // Zero is PackageManager.PERMISSION_GRANTED.
                if (PermissionChecker.checkSelfPermission(this, permission) != 0) {
                    LogHelper.i("No permission, " + permission + "---"
                            + ActivityCompat.shouldShowRequestPermissionRationale(this, permission));
                    // For example, with CAMERA denied but rationale true, then RECORD_AUDIO denied
                    // with rationale false, the loop sets isDenied on RECORD_AUDIO and stops, so
                    // the settings dialog is shown.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        isDenied = true;
                        isGranted = false;
                        break;
                    } else {
                        isGranted = false;
                    }
                }
            }
        }
        if (!isGranted) {
            if (isDenied) {
                showPermissionDialog(true);
            } else {
                showPermissionDialog(false);
            }
        }
    }
}
