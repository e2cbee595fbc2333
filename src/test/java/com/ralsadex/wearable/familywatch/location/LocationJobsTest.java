/*
 * Drives the home tab's location page and the two screens it opens, the all-watches map and a
 * day's history, against the test server that holds watches and their reported positions. Each
 * test seeds the server through signInWithWatch, addDevice and addLocation before the screen under
 * test is opened. Later server changes reach the screen only through the refresh button or a
 * notice. Helpers find the page among the main activity's nested fragments and count map markers
 * by reading the map's private fields, so the assertions check the markers actually placed.
 */
package com.ralsadex.wearable.familywatch.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.allinone.activity.MainActivity;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.location.history.LocationHistoryActivity;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.server.WatchServer;
import com.ralsadex.wearable.util.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Current location, all watches on one map, a day's history: the home tab's location page
 * against the server stand-in holding the watches and their reported positions.
 */
public class LocationJobsTest extends AppTestBase {
    private static final String WATCH = "860000000000001";

    /** The location page of the home tab, once the main screen is up. */
    private LocationFragment openLocationPage() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        // the runtime permission request (the system's screen) is left aside
        while (shadowOf(main).getNextStartedActivity() != null) {
            idle();
        }
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof LocationFragment) {
                    return (LocationFragment) f;
                }
            }
        }
        throw new AssertionError("no location page");
    }

    /** The map of all watches, opened from the location page's watch list. */
    private AllLocationActivity openAllWatchesMap() throws Exception {
        LocationFragment page = openLocationPage();
        click(page.getView().findViewById(R.id.show_device_list));
        idle();
        click(page.getView().findViewById(R.id.ll_location_all));
        return follow(page.getActivity());
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The markers the map stand-in keeps for the activity's map fragment. */
    private static int markers(FragmentActivity activity) {
        SupportMapFragment map = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.location_map);
        // Reads the private field map of the fragment, then the field markers of that map, by
        // reflection; renaming either field breaks every marker count in this class.
        List<?> list = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "map"), "markers");
        return list.size();
    }

    @Test
    public void currentPositionAndLocateNow() throws Exception {
        // Ten minutes before now, in seconds, the unit every position in this class is given in.
        long reported = System.currentTimeMillis() / 1000 - 600;
        WatchServer.Device watch = signInWithWatch(WATCH, mia -> {
            mia.properties.addProperty("power", 45);
            server.addLocation(WATCH, 48.2082, 16.3738, "School Road 1", reported);
        });
        LocationFragment page = openLocationPage();

        // Waits for the seeded address before reading the other fields: the name Mia comes from
        // signInWithWatch, and 45% is the power property set in the setup lambda.
        waitFor(() -> "School Road 1".equals(text(page, R.id.tv_address_guide)));
        assertEquals("Mia", text(page, R.id.tv_device_name));
        assertEquals(DateUtils.getDateTimeMinuteStrFormat(reported), text(page, R.id.tv_time));
        assertEquals("45%", text(page, R.id.tv_battery));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.iv_battery).getVisibility());

        // the page asked once on its own; "locate now" asks again (notify code 1)
        waitFor(() -> !watch.notifies.isEmpty());
        // Clears the page's own request so the next check sees only the one the button sends.
        watch.notifies.clear();
        click(page.getView().findViewById(R.id.iv_single_locate));
        waitFor(() -> !watch.notifies.isEmpty());
        assertEquals(1, watch.notifies.get(0).get("code").getAsInt());

        // the watch's answer comes back through the sync loop as an instant-location notice (3)
        long now = System.currentTimeMillis() / 1000;
        JsonObject fix = new JsonObject();
        fix.addProperty("lat", 48.21);
        fix.addProperty("lng", 16.37);
        fix.addProperty("accuracy", 20);
        fix.addProperty("type", 1);
        fix.addProperty("addr", "Park Lane 2");
        fix.addProperty("time", now);
        // Notice code 3 carries the fix as a JSON string, and the page must replace its address
        // and time with that fix's fields.
        server.notice(WATCH, 3, fix.toString());
        waitFor(() -> "Park Lane 2".equals(text(page, R.id.tv_address_guide)));
        assertEquals(DateUtils.getDateTimeMinuteStrFormat(now), text(page, R.id.tv_time));

        // navigate: the map app is asked for the way to the new fix
        click(page.getView().findViewById(R.id.iv_navigation_location));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.navigate_googlemap));
        // The coordinates are written with six decimals, so the fix 48.21, 16.37 appears as
        // 48.210000,16.370000 in the intent data.
        assertTrue(shadowOf(page.getActivity()).getNextStartedActivity().getDataString().contains("48.210000,16.370000"));
    }

    @Test
    public void switchingTheWatchShowsThatWatch() throws Exception {
        WatchServer.Device mia = signInWithWatch(WATCH);
        server.addLocation(WATCH, 48.20, 16.37, "Home", System.currentTimeMillis() / 1000);
        WatchServer.Device leo = server.addDevice("860000000000002", mia.owner());
        leo.user.addProperty("nickname", "Leo");
        server.addLocation("860000000000002", 48.30, 16.40, "Club", System.currentTimeMillis() / 1000);
        // Loads the device list and waits for both watches so the drop-down offers two rows when
        // the page opens.
        DevicePresenter.getInstance().getDeviceList();
        waitFor(() -> DevicePresenter.getInstance().mapDeviceEntity.size() == 2);
        LocationFragment page = openLocationPage();
        // Which watch the page shows first is not fixed by the test, so other is whichever one is
        // not on screen.
        String other = "Mia".equals(text(page, R.id.tv_device_name)) ? "Leo" : "Mia";

        click(page.getView().findViewById(R.id.show_device_list));
        RecyclerView watches = page.getView().findViewById(R.id.rv_other_list);
        // the drop-down's rows are made when it is laid out (the next frame)
        watches.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Clicks only the row whose name matches other; if no row matches, the wait below is never
        // met.
        for (int i = 0; i < watches.getChildCount(); i++) {
            View row = watches.getChildAt(i);
            if (other.equals(((TextView) row.findViewById(R.id.other_device_name_tv)).getText().toString())) {
                click(row);
            }
        }
        // Both name and address must switch: Leo's seeded address is Club and Mia's is Home.
        waitFor(() -> other.equals(text(page, R.id.tv_device_name))
                && ("Leo".equals(other) ? "Club" : "Home").equals(text(page, R.id.tv_address_guide)));
        // Picking a watch also closes the drop-down.
        assertEquals(View.GONE, page.getView().findViewById(R.id.ll_all_list).getVisibility());
    }

    @Test
    public void everyWatchWithAPositionGetsAMarker() throws Exception {
        signInWithWatch(WATCH);
        server.addLocation(WATCH, 48.20, 16.37, "Home", System.currentTimeMillis() / 1000);
        AllLocationActivity all = openAllWatchesMap();
        // One watch with one position gives one marker.
        waitFor(() -> markers(all) == 1);

        // two more watches, the first without a position; the refresh button reloads the watches
        WatchServer.Account parent = server.account("parent@example.com");
        server.addDevice("860000000000000", parent.uid);
        server.addDevice("860000000000002", parent.uid);
        server.addLocation("860000000000002", 48.30, 16.40, "Club", System.currentTimeMillis() / 1000);
        click(all.findViewById(com.ralsadex.wearable.view.R.id.toolbar_right));
        // Three watches but two markers: 860000000000000 has no position, so it gets none.
        waitFor(() -> markers(all) == 2);
    }

    @Test
    public void refreshAfterTappingAMarkerWhenAWatchIsGone() throws Exception {
        WatchServer.Device mia = signInWithWatch(WATCH);
        server.addLocation(WATCH, 48.20, 16.37, "Home", System.currentTimeMillis() / 1000);
        server.addDevice("860000000000002", mia.owner());
        server.addLocation("860000000000002", 48.20, 16.38, "Club", System.currentTimeMillis() / 1000);
        DevicePresenter.getInstance().getDeviceList();
        waitFor(() -> DevicePresenter.getInstance().mapDeviceEntity.size() == 2);
        AllLocationActivity all = openAllWatchesMap();
        waitFor(() -> markers(all) == 2);

        // a tap on a marker, then the second watch is unpaired and the refresh button reloads the watches
        SupportMapFragment map = (SupportMapFragment) all.getSupportFragmentManager().findFragmentById(R.id.location_map);
        GoogleMap googleMap = ReflectionHelpers.getField(map, "map");
        List<Marker> shown = ReflectionHelpers.getField(googleMap, "markers");
        // Converts the first marker's position to a screen point and sends ACTION_UP there, so the
        // map sees a tap on that marker before the watch list changes.
        Point point = googleMap.getProjection().toScreenLocation(shown.get(0).getPosition());
        map.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point.x, point.y, 0));
        // Removing the watch on the server changes nothing on screen by itself; the refresh that
        // follows must drop its marker and leave one.
        server.devices.remove("860000000000002");
        click(all.findViewById(com.ralsadex.wearable.view.R.id.toolbar_right));
        waitFor(() -> markers(all) == 1);
    }

    @Test
    public void historyOfADayAndThePreviousDay() throws Exception {
        signInWithWatch(WATCH);
        long today = DateUtils.getCurrentDateLong();
        for (int i = 1; i <= 3; i++) {
            // Points 1 to 3 lie one, two and three minutes after today, each 0.01 degree further
            // north.
            server.addLocation(WATCH, 48.20 + i / 100.0, 16.37, "Point " + i, today + i * 60);
        }
        // One hour before today, the point the previous-day button must show.
        server.addLocation(WATCH, 48.10, 16.30, "Yesterday", today - 3600);
        LocationFragment page = openLocationPage();
        click(page.getView().findViewById(R.id.iv_history_location));
        LocationHistoryActivity history = follow(page.getActivity());

        // three dots, the last one picked out, and the route
        waitFor(() -> text(history, R.id.location_history_time_tv).startsWith("(3/3)"));
        // Three points give four markers.
        assertEquals(4, markers(history));

        click(history.findViewById(R.id.location_history_yesterday_iv));
        waitFor(() -> text(history, R.id.location_history_time_tv).startsWith("(1/1)"));
        // The header starts with the five characters (1/1), so substring(5) leaves the formatted
        // time of the single point.
        assertEquals(DateUtils.getDateTimeStrFormat(today - 3600), text(history, R.id.location_history_time_tv).substring(5));
    }

    @Test
    public void historyPointWhoseTypeStartsWithAHexLetterIsShown() throws Exception {
        signInWithWatch(WATCH);
        long today = DateUtils.getCurrentDateLong();
        // The type is 0xa10, whose hex form starts with the letter a; the history must still show
        // this point.
        server.addLocation(WATCH, 48.20, 16.37, "Point 1", today + 60).addProperty("type", 0xa10);
        LocationFragment page = openLocationPage();
        click(page.getView().findViewById(R.id.iv_history_location));
        LocationHistoryActivity history = follow(page.getActivity());

        waitFor(() -> text(history, R.id.location_history_time_tv).startsWith("(1/1)"));
        // One point gives two markers, one more than the points, as four did for three in the
        // previous test.
        assertEquals(2, markers(history));
    }

}
