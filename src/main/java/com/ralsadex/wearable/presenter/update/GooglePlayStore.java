/*
 * Checks for a newer app version and sends the user to the store. checkNewVersion makes an
 * uncached GET with the package name. A reply with a non-empty version is stored in latestVersion
 * and releaseNote, and the listener learns whether compareVersion ranks it above the installed
 * versionName. showNewVersionDlg and upgradeApp use those fields, so the dialog shows the result
 * of the last successful check, and latestVersion is null before one.
 */
package com.ralsadex.wearable.presenter.update;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;

/**
 * Asks the store for the app's latest version (GET /v1.0/app/version?package=<package>, answered with
 * {"version":"1.2.0","release_note":"..."}), compares it with the installed versionName and tells
 * the listener; shows the new-version dialog and opens the app's store page.
 */
public class GooglePlayStore {

    public interface OnCheckVersionListener {
        void onCheckVersion(String latestVersion, String releaseNote, boolean hasNewVersion);
    }

    /** The store's reply. */
    static class StoreVersion {
        String version;
        String release_note;
    }

    /**
     * Used for the package name, resources, dialogs and starting activities. upgradeApp adds
     * FLAG_ACTIVITY_NEW_TASK, so a non-activity context can also open the store.
     */
    private Context context;

    private OnCheckVersionListener listener;

    /**
     * Set only by a successful check; null until then.
     */
    private String latestVersion;

    private String releaseNote;

    public GooglePlayStore(Context context) {
        this.context = context;
    }

    public void setCheckVersionListener(OnCheckVersionListener listener) {
        this.listener = listener;
    }

    /** The listener hears the answer when it arrives; a failed check is only logged. */
    public void checkNewVersion() {
        String url = "https://play.google.com/v1.0/app/version?package=" + context.getPackageName();
        HttpClient.http_get(url, new JSONAdapter<StoreVersion>((Application) context.getApplicationContext(), new HttpCallback<StoreVersion>() {
            @Override
            public void onSuccess(StoreVersion store) {
                // A missing or empty version ends the check silently: the listener is not called,
                // and the fields keep the values from any earlier check.
                if (store == null || TextUtils.isEmpty(store.version)) {
                    return;
                }
                latestVersion = store.version;
                releaseNote = store.release_note;
                if (listener != null) {
                    // For example, with latest "1.2.0" and installed "1.10", the parts compare 1
                    // with 1 and then 2 with 10, giving a negative result, so hasNewVersion is
                    // false.
                    listener.onCheckVersion(latestVersion, releaseNote, compareVersion(latestVersion, getVersionName()) > 0);
                }
            }

            @Override
            public void onError(BaseResponse response) {
                // The listener is not told about a failure. A null response just logs without a
                // code.
                LogHelper.w("store version check failed", response == null ? "" : " " + response.responseCode);
            }
        }) {
        }, CacheMode.NO_CACHE);
    }

    public void showNewVersionDlg() {
        // latestVersion fills the message's placeholder, so calling this before a successful check
        // shows null there.
        String message = context.getString(R.string.new_app_version_message, latestVersion);
        if (!TextUtils.isEmpty(releaseNote)) {
            message += "\n\n" + releaseNote;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.new_app_version_title)
                .setMessage(message)
                .setPositiveButton(R.string.new_app_version_update, (dialog, which) -> upgradeApp())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Opens the app's page in the store app, or in the browser when there is no store app. */
    public void upgradeApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // With "" as the installed version, compareVersion reads it as 0, so any positive
            // latest version counts as newer.
            return "";
        }
    }

    /** Compares dotted versions number by number: "1.10" > "1.9"; a missing part counts as 0. */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        // The loop runs to the longer array, and a missing part counts as 0, so "1.2" and "1.2.0"
        // compare equal.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            // Non-digits are stripped before parsing: "0-beta" becomes 0 and "2rc3" becomes 23. A
            // part that leaves no digits, or too many for an int, gives 0.
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
