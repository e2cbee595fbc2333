// Stand-in for the Tapadoo Alerter library: a text banner laid over the top of the activity's content.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An alert banner on an activity: create, set it up through the chained setters, then show.
 * It hides itself after the duration unless the duration is infinite.
 */
public class Alerter {

    private static final long DEFAULT_DURATION = 3000L;

    private final Activity activity;

    /** Fills the content; it takes the touches outside the banner once disableOutsideTouch is set. */
    private final FrameLayout container;

    private final TextView banner;

    private long duration = DEFAULT_DURATION;

    private boolean infiniteDuration;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private Alerter(Activity activity) {
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        banner = new TextView(activity);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setCompoundDrawablePadding((int) (8 * density));
        banner.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_dialog_alert, 0, 0, 0);
        int padding = (int) (16 * density);
        banner.setPadding(padding, padding, padding, padding);
        container = new FrameLayout(activity);
        container.addView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public static Alerter create(Activity activity) {
        // A new alert here leaves any alert already shown on the activity in place; the library's
        // create clears the current one first.
        return new Alerter(activity);
    }

    public Alerter setText(int textResId) {
        banner.setText(textResId);
        return this;
    }

    public Alerter setBackgroundColor(int colorResId) {
        banner.setBackgroundColor(activity.getResources().getColor(colorResId));
        return this;
    }

    public Alerter hideIcon() {
        banner.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        duration = milliseconds;
        return this;
    }

    public Alerter enableInfiniteDuration(boolean infiniteDuration) {
        this.infiniteDuration = infiniteDuration;
        return this;
    }

    public Alerter disableOutsideTouch() {
        container.setClickable(true);
        return this;
    }

    public void show() {
        if (container.getParent() == null) {
            // The banner goes into the content view and comes and goes without animation; the
            // library adds it to the window's decor view and slides it in and out.
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        container.removeCallbacks(hideRunnable);
        if (!infiniteDuration) {
            container.postDelayed(hideRunnable, duration);
        }
    }

    public void hide() {
        container.removeCallbacks(hideRunnable);
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }
    }
}
