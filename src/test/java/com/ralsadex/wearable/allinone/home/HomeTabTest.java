/*
 * Signs in with a watch, builds the main screen and checks that the home tab is visible with only
 * its location page shown. It then follows the notifications button's icon, read back as a
 * drawable resource id, through a pushed notice and a visit to the notices screen.
 */
package com.ralsadex.wearable.allinone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.allinone.activity.MainActivity;
import com.ralsadex.wearable.familywatch.location.LocationFragment;
import com.ralsadex.wearable.familywatch.notification.SystemNotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The home tab of a parent with a watch shows the location page; its notifications button gets
 * the red dot when a notice arrives and loses it once the notices were opened.
 */
public class HomeTabTest extends AppTestBase {

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable; the id returned is the resource
     * Robolectric recorded when that drawable was created.
     */
    private static int noticeIcon(Fragment home) {
        TextView button = home.getView().findViewById(R.id.toolbar_right);
        return shadowOf(button.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void locationPageAndNoticeDot() throws Exception {
        signInWithWatch("860000000000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Fragment home = null;
        for (Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
            // Keeps the last HomeFragment among the activity's fragments; if there is none, home
            // stays null and the next line fails.
            home = tab instanceof HomeFragment ? tab : home;
        }
        assertFalse(home.isHidden());
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            // Every child page but a LocationFragment must be hidden; the page's class name labels
            // a failing assertion.
            assertEquals(page.getClass().getSimpleName(), !(page instanceof LocationFragment), page.isHidden());
        }
        assertEquals(R.drawable.common_title_notice_selector, noticeIcon(home));

        server.notice("860000000000001", 1, "Grandpa was added");
        // home is assigned inside the loop above, so the lambda needs this effectively final copy.
        Fragment shownHome = home;
        waitFor(() -> noticeIcon(shownHome) == R.drawable.common_title_notice_unread_selector);

        click(home.getView().findViewById(R.id.toolbar_right));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SystemNotificationActivity.class.getName(), next.getComponent().getClassName());
        // Pausing and resuming makes the home tab refresh, and after the notices screen was
        // started the icon must be back to the plain selector.
        controller.pause().resume();
        idle();
        assertEquals(R.drawable.common_title_notice_selector, noticeIcon(home));
    }
}
