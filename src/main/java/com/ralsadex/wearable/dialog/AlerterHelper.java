/*
 * Wraps one Alerter banner made for the given activity; each configuration method forwards to it
 * and returns this, so calls chain from create until show or hide, which return nothing.
 */
package com.ralsadex.wearable.dialog;

import android.app.Activity;

import com.tapadoo.alerter.Alerter;

/**
 * 顶部提示横幅：the app's side of the Alerter banner; each setter returns this helper.
 */
public class AlerterHelper {

    private final Alerter alerter;

    /**
     * Private, so create is the only way to get a helper.
     */
    private AlerterHelper(Activity activity) {
        alerter = Alerter.create(activity);
    }

    public static AlerterHelper create(Activity activity) {
        return new AlerterHelper(activity);
    }

    public AlerterHelper hideIcon() {
        alerter.hideIcon();
        return this;
    }

    /** colorResId is a colour resource id. */
    public AlerterHelper setBackgroundColor(int colorResId) {
        alerter.setBackgroundColor(colorResId);
        return this;
    }

    public AlerterHelper enableInfiniteDuration(boolean infiniteDuration) {
        alerter.enableInfiniteDuration(infiniteDuration);
        return this;
    }

    public AlerterHelper setDuration(long milliseconds) {
        alerter.setDuration(milliseconds);
        return this;
    }

    public AlerterHelper disableOutsideTouch() {
        alerter.disableOutsideTouch();
        return this;
    }

    public AlerterHelper setText(int textResId) {
        alerter.setText(textResId);
        return this;
    }

    /**
     * Shows the banner with the options set on this helper before the call.
     */
    public void show() {
        alerter.show();
    }

    public void hide() {
        alerter.hide();
    }
}
