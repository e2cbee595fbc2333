/*
 * Tests the school-time page inside WatchFunctionActivity. Setup opens the page from the hub, the
 * helpers find views in the hub's fragment container, and pick sets an hour through the page's
 * picker dialog. Each test presses Back, because that is when the page checks its input and either
 * sends it or refuses it. Results are read from the device's settings.school_time object, where
 * days is a JSON array and each period holds start and end times in seconds since midnight.
 */
package com.ralsadex.wearable.familywatch.schooltime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.WatchFunctionActivity;
import com.ralsadex.wearable.server.WatchServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** School-time silent periods, opened from the watch hub and saved on Back. */
public class SchoolTimeFragmentTest extends AppTestBase {
    /**
     * Setup assigns this, and schoolTime reads from it.
     */
    private WatchServer.Device device;
    private FragmentActivity activity;

    @Before
    public void openSchoolTime() throws Exception {
        device = currentWatch("860000000000001");
        activity = launch(WatchFunctionActivity.class, new Intent(app(), WatchFunctionActivity.class));
        click(activity.findViewById(R.id.watch_function_school_time_group));
    }

    private View find(int id) {
        // Idling first lets pending fragment transactions and posted work finish before the
        // lookup. Once the page has closed, the lookup returns null, which the tests use to detect
        // that the page left.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.watch_function_fragment_group).getView().findViewById(id);
    }

    private JsonObject schoolTime() {
        return device.settings.getAsJsonObject("school_time");
    }

    /** Picks a full hour in the period picker of a field. */
    private void pick(int field, int hour) {
        click(find(field));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.school_time_picker)).setHour(hour);
        click(picker.findViewById(R.id.time_pick_ok));
    }

    @Test
    public void periodSavedOnBackReachesTheWatch() throws Exception {
        click(find(R.id.schooltime_open));
        click(find(R.id.tv_schooltime_week_Monday));
        pick(R.id.schooltime_am_start, 8);
        // With these two picks, the morning period runs from 8 × 3600 = 28800 to 12 × 3600 = 43200
        // seconds.
        pick(R.id.schooltime_am_end, 12);
        activity.onBackPressed();
        // The wait needs both conditions: the server has the period switched on, and the page has
        // closed.
        waitFor(() -> schoolTime().get("active").getAsBoolean() && find(R.id.schooltime_open) == null);

        // Selecting Monday alone is sent as the array [1].
        assertEquals("[1]", schoolTime().get("days").toString());
        JsonObject morning = schoolTime().getAsJsonArray("periods").get(0).getAsJsonObject();
        assertEquals(8 * 3600, morning.get("start").getAsInt());
        assertEquals(12 * 3600, morning.get("end").getAsInt());
    }

    @Test
    public void activeWithoutDaysIsRefused() throws Exception {
        click(find(R.id.schooltime_open));
        // The feature is switched on with no day selected, so pressing Back has to be refused.
        activity.onBackPressed();
        idle();

        assertEquals(activity.getString(R.string.school_time_date_empty), ((DialogHelper) ShadowDialog.getLatestDialog()).getContentText());
        // After the refusal, the page stays open and the server keeps active set to false.
        assertTrue(find(R.id.schooltime_open) != null);
        assertFalse(schoolTime().get("active").getAsBoolean());
    }

    @Test
    public void dayDeselectedAfterARefusedSaveIsNotSent() throws Exception {
        click(find(R.id.schooltime_open));
        click(find(R.id.tv_schooltime_week_Monday));
        click(find(R.id.tv_schooltime_week_Tuesday));
        pick(R.id.schooltime_pm_start, 14);
        // An end hour of 0 comes before the start hour of 14, so the first Back is refused with a
        // toast.
        pick(R.id.schooltime_pm_end, 0);
        activity.onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.select_time_error), ShadowToast.getTextOfLatestToast());

        // Clicking Tuesday again deselects it before the retry, and setting the end to 17 makes
        // the afternoon period valid.
        click(find(R.id.tv_schooltime_week_Tuesday));
        pick(R.id.schooltime_pm_end, 17);
        activity.onBackPressed();
        waitFor(() -> schoolTime().get("active").getAsBoolean());
        // Only Monday is sent, which shows that the day cleared after the refusal does not linger
        // in the saved state.
        assertEquals("[1]", schoolTime().get("days").toString());
    }
}
