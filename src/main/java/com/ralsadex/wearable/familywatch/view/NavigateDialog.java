/*
 * Shows a dialog anchored to the bottom of the screen and opens a map app or web page with
 * directions to the given coordinates. navigate builds the dialog and fills in its title and two
 * map rows. It formats the destination once, then gives each row a click handler that first
 * cancels the dialog and then starts a view intent. The cancel row only closes the dialog.
 */
package com.ralsadex.wearable.familywatch.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.ralsadex.wearable.familywatch.R;

import java.util.Locale;

/**
 * Bottom sheet that hands a watch's position to a map app for directions.
 */
public class NavigateDialog {
    private static NavigateDialog instance;

    /**
     * Creates one shared instance on first use; it holds no state, so every caller can reuse it.
     */
    public static synchronized NavigateDialog getInstance() {
        if (instance == null) {
            instance = new NavigateDialog();
        }
        return instance;
    }

    /**
     * Offers Google Maps (the app, else its web page) and Apple Maps (web page) for the way to
     * lat/lng; name is the kid shown in the title.
     */
    public void navigate(Context context, String name, double lat, double lng) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() runs before setContentView because AlertDialog installs its own content when it
        // is first shown, which would replace the custom layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_navigate);
        window.setWindowAnimations(R.style.dialog_style);
        TextView title = window.findViewById(R.id.title_navigate);
        TextView googleMap = window.findViewById(R.id.navigate_googlemap);
        TextView appleMap = window.findViewById(R.id.navigate_Applemap);
        TextView cancel = window.findViewById(R.id.navigate_cancel);
        title.setText(context.getString(R.string.navigate_to, name == null ? "" : name));
        googleMap.setText(R.string.navigate_google_map);
        appleMap.setText(R.string.navigate_apple_map);
        // Locale.US keeps a dot as the decimal mark, so a locale that uses commas cannot break the
        // URL. %f gives six decimals, e.g. 51.5 and -0.12 become 51.500000,-0.120000.
        String destination = String.format(Locale.US, "%f,%f", lat, lng);
        googleMap.setOnClickListener(v -> {
            dialog.cancel();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + destination));
            intent.setPackage("com.google.android.apps.maps");
            // When Google Maps is not installed, nothing resolves the package-bound intent, so the
            // web directions URL is used instead.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + destination));
            }
            context.startActivity(intent);
        });
        appleMap.setOnClickListener(v -> {
            dialog.cancel();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.apple.com/?daddr=" + destination)));
        });
        cancel.setOnClickListener(v -> dialog.cancel());
    }
}
