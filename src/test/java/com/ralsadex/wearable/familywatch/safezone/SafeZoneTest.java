/*
 * Drives the safe-zone screen end to end and checks the results against the device record that
 * WatchServer keeps in memory. The helpers look up whichever fragment sits in the activity's
 * container at the moment of the call, because the list page and the create page replace each
 * other there. Each test clicks through the UI, then waits until both the device's fences list and
 * the screen show the expected state. One test creates a zone from the map page, switches it on,
 * and deletes it through the row's swipe menu. The other seeds five zones and checks that the add
 * button is refused.
 */
package com.ralsadex.wearable.familywatch.safezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.presenter.device.FencePresenter;
import com.ralsadex.wearable.server.WatchServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The watch's safe zones against the server stand-in: create one on the map, switch it on,
 * delete it; at most five.
 */
public class SafeZoneTest extends AppTestBase {
    /**
     * The id serves two purposes: currentWatch uses it to pick the device, and the test uses it as
     * the key into FencePresenter's map of cached fences.
     */
    private static final String WATCH = "860000000000001";

    /**
     * The result changes after clicks that swap pages, so callers look it up again each time
     * rather than holding on to it.
     */
    private static Fragment shown(SafeZoneActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_safezone_rl);
    }

    /**
     * While the create page is shown, this finds no such view and returns null, so a wait that
     * spans the page swap must check for null first.
     */
    private static RecyclerView list(SafeZoneActivity activity) {
        return shown(activity).getView().findViewById(R.id.safezonelist_list_rv);
    }

    private static View titleRight(SafeZoneActivity activity) {
        return shown(activity).getView().findViewById(R.id.toolbar_right);
    }

    /** The list's first row, made as the next frame would lay the list out. */
    private static ViewGroup firstRow(SafeZoneActivity activity) {
        // The list is measured again on every call, so a row rebuilt after a reload is picked up
        // instead of a stale view; the width is exactly 720 pixels and the height is left
        // unbounded.
        list(activity).measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return (ViewGroup) list(activity).getChildAt(0);
    }

    /**
     * This clicks the right-hand button of the most recently shown dialog. The id comes from the
     * view library's resources, not from the app's own R.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(com.ralsadex.wearable.view.R.id.dialog_right_btn));
    }

    @Test
    public void createSwitchOnAndDelete() throws Exception {
        // The returned record is live, so later assertions read its fences list directly instead
        // of asking the app.
        WatchServer.Device watch = currentWatch(WATCH);
        // The time is in seconds since the epoch. The create page must show this exact address
        // string for the wait below to pass.
        server.addLocation(WATCH, 48.2082, 16.3738, "School Road 1", System.currentTimeMillis() / 1000);
        SafeZoneActivity activity = launch(SafeZoneActivity.class, null);
        // The add button in the title bar only becomes visible once the list page has loaded, so
        // the first click cannot land on a page that is not ready.
        waitFor(() -> titleRight(activity).getVisibility() == View.VISIBLE);

        // services the app started before (its network service) are left aside
        while (shadowOf(app()).getNextStartedService() != null) {
            // Each pass through the loop removes one recorded service start, and idling lets that
            // earlier work settle before the next check.
            idle();
        }
        // On the list page, this title-bar button opens the create page.
        click(titleRight(activity));
        idle();
        assertTrue(shown(activity) instanceof SafeZoneCreateFragment);
        // the map centres on the watch; the address of the centre is looked up
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        // Runs the service the create page just asked for, so its address lookup actually happens
        // and its reply can fill the address field.
        startRequestedService();
        TextView address = shown(activity).getView().findViewById(R.id.fence_address_info);
        waitFor(() -> "School Road 1".equals(address.getText().toString()));
        ((EditText) shown(activity).getView().findViewById(R.id.fence_name_editor)).setText("School");
        // The same title-bar view now belongs to the create page, where clicking it saves the zone
        // and returns to the list.
        click(titleRight(activity));

        // This passes only after the list page is back and its adapter holds exactly the new zone.
        waitFor(() -> list(activity) != null && list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 1);
        JsonObject zone = watch.fences.get(0);
        assertEquals("School", zone.get("name").getAsString());
        // The test only typed a name, so 500 is the radius the create page sends when nothing else
        // is set.
        assertEquals(500, zone.get("radius").getAsInt());
        assertEquals(48.2082, zone.getAsJsonObject("location").get("lat").getAsDouble(), 1e-6);
        // A newly created zone is stored switched off, which is why the next step has to switch it
        // on.
        assertFalse(zone.get("active").getAsBoolean());
        ViewGroup row = firstRow(activity);
        assertEquals("School", ((TextView) row.findViewById(R.id.fence_name)).getText().toString());

        click(row.findViewById(R.id.electronic_fence_switch));
        // Both the server record and FencePresenter's cache must show the zone as active, so the
        // test proves the app's cache was updated as well.
        waitFor(() -> zone.get("active").getAsBoolean() && FencePresenter.getInstance().mapFenceEntity.get(WATCH).get(0).active);

        // the reloaded row's swipe menu holds "delete", which asks first
        row = firstRow(activity);
        // The last child of the row is taken as the delete entry of its swipe menu.
        click(row.getChildAt(row.getChildCount() - 1));
        confirm();
        waitFor(() -> watch.fences.isEmpty() && list(activity).getAdapter().getItemCount() == 0);
        // Once no zones are left, the empty-state view is shown.
        assertEquals(View.VISIBLE, shown(activity).getView().findViewById(R.id.safezone_display).getVisibility());
    }

    @Test
    public void aSixthZoneIsRefused() throws Exception {
        WatchServer.Device watch = currentWatch(WATCH);
        // This seeds five zones, each with its own id and latitude, and all switched on; five is
        // the count at which adding another is refused.
        for (int i = 0; i < 5; i++) {
            JsonObject zone = new JsonObject();
            zone.addProperty("_id", "f" + i);
            zone.addProperty("name", "Zone " + i);
            zone.addProperty("radius", 200);
            zone.addProperty("active", true);
            JsonObject location = new JsonObject();
            location.addProperty("lat", 48.0 + i);
            location.addProperty("lng", 16.0);
            location.addProperty("addr", "Street " + i);
            zone.add("location", location);
            watch.fences.add(zone);
        }
        SafeZoneActivity activity = launch(SafeZoneActivity.class, null);
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 5);

        click(titleRight(activity));
        idle();
        // After the refusal, the container still holds the list page, meaning no create page was
        // opened.
        assertTrue(shown(activity) instanceof SafeZoneListFragment);
        assertEquals(activity.getString(R.string.only_safe_zone), ShadowToast.getTextOfLatestToast());
    }
}
