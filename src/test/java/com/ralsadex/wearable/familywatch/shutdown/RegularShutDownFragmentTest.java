/*
 * Tests the scheduled power on/off page in WatchFunctionActivity. Setup opens the page from the
 * hub and switches automatic power on, so every test starts with the feature enabled. The helper
 * pick sets a time through the platform TimePickerDialog. The tests then press Back or send the
 * activity to the background, since both trigger a save, and check the device's settings on the
 * server: boot_time and shutdown_time are stored in seconds since midnight.
 */
package com.ralsadex.wearable.familywatch.shutdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Instrumentation;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.WatchFunctionActivity;
import com.ralsadex.wearable.server.WatchServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scheduled power on/off, opened from the watch hub and saved on Back. */
public class RegularShutDownFragmentTest extends AppTestBase {
    private WatchServer.Device device;
    private FragmentActivity activity;

    @Before
    public void openShutDown() throws Exception {
        device = currentWatch("860000000000001");
        activity = launch(WatchFunctionActivity.class, new Intent(app(), WatchFunctionActivity.class));
        click(activity.findViewById(R.id.watch_function_regular_shutdown_group));
        // This click runs after the page has opened; the lookup idles first, so the toggle already
        // exists when it is clicked.
        click(find(R.id.tb_automatic_power));
    }

    /**
     * Returns null once the page has closed, which the first test uses to see that the page left.
     */
    private View find(int id) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.watch_function_fragment_group).getView().findViewById(id);
    }

    private void pick(int field, int hour, int minute) {
        click(find(field));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Both hour and minute are set, then the positive button confirms exactly as a user would.
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void bootAndShutdownTimesReachTheWatch() throws Exception {
        pick(R.id.tv_boot_time, 7, 0);
        pick(R.id.tv_shutdown_time, 21, 30);
        activity.onBackPressed();
        JsonObject settings = device.settings;
        // The wait needs both the boot time on the server and the page closed, so the asserts
        // below never run against a half-saved state.
        waitFor(() -> settings.has("boot_time") && find(R.id.tb_automatic_power) == null);

        assertEquals(true, settings.get("auto_power_onoff").getAsBoolean());
        assertEquals(7 * 3600, settings.get("boot_time").getAsInt());
        // The expected value is 21 × 3600 + 30 × 60 = 77400 seconds.
        assertEquals(21 * 3600 + 30 * 60, settings.get("shutdown_time").getAsInt());
    }

    @Test
    public void timesTheWatchRefusedWhileTheAppWasAwayAreNotShownAsSaved() throws Exception {
        pick(R.id.tv_boot_time, 7, 0);
        // the app goes to the background (the page saves) and the server refuses the save
        JsonObject parent = device.contacts.remove(0);
        Instrumentation home = InstrumentationRegistry.getInstrumentation();
        // Pause and stop are called directly so that the page's background save runs without
        // leaving the activity; settle then lets the refused reply arrive.
        home.callActivityOnPause(activity);
        home.callActivityOnStop(activity);
        settle();
        device.contacts.add(parent);
        home.callActivityOnRestart(activity);
        home.callActivityOnStart(activity);
        home.callActivityOnResume(activity);

        // After the refusal, the screen is not left showing the edit: the toggle is off and the
        // boot time reads 08:00, not the 07:00 that was picked.
        assertFalse(((ToggleButton) find(R.id.tb_automatic_power)).isChecked());
        assertEquals("08:00", ((TextView) find(R.id.tv_boot_time)).getText().toString());
    }

    @Test
    public void timesLessThanTenMinutesApartAreRefused() throws Exception {
        // Only the boot time is changed; the refusal is confirmed by the toast and by the server
        // never receiving a boot_time.
        pick(R.id.tv_boot_time, 19, 55);
        activity.onBackPressed();
        idle();

        assertEquals(activity.getString(R.string.boot_time_separated), ShadowToast.getTextOfLatestToast());
        assertFalse(device.settings.has("boot_time"));
    }
}
