/*
 * Covers four settings reached from the watch hub: time zone and time format, watch language, use
 * permissions, and firmware update. The helper hub() registers an account and a watch with fixed
 * properties, signs in, waits for DevicePresenter to hold the device, then launches the hub. The
 * helper open() clicks one of the hub's rows and returns the page shown in its fragment container.
 * Each test acts through the UI or a followed activity, then waits until the device's settings or
 * notifies on the server record show the result.
 */
package com.ralsadex.wearable.familywatch.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.commondataprivacy.dataPrivacy.DataPrivacyActivity;
import com.google.gson.JsonParser;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.WatchFunctionActivity;
import com.ralsadex.wearable.familywatch.timezone.TimeZoneItem;
import com.ralsadex.wearable.familywatch.timezone.TimeZoneSelectActivity;
import com.ralsadex.wearable.familywatch.update.UpdateWatchActivity;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.server.WatchServer;

import org.junit.Test;

import java.util.TimeZone;

/** The watch's time zone, language, use permissions and firmware update, from the watch hub. */
public class WatchSettingsTest extends AppTestBase {
    private static final String ID = "860000000000001";
    /**
     * hub() assigns this, so any test that reads it must call hub() first.
     */
    private WatchServer.Device watch;

    /** Signs the watch's admin in with a watch that speaks three languages and runs firmware 01 of model MT30 and downloads none. */
    private WatchFunctionActivity hub() throws Exception {
        watch = server.addDevice(ID, server.addAccount("parent@example.com", "secret1").uid);
        watch.user.addProperty("nickname", "Mia");
        watch.properties.add("languages", new JsonParser().parse("[\"en\",\"fr\",\"de\"]"));
        watch.properties.addProperty("device_model", "MT30");
        watch.properties.addProperty("firmware_version", "MT30_00_00.01_01");
        watch.properties.addProperty("fota_sta", 0xff);
        signIn("parent@example.com", "secret1");
        // The watch id is set only after the presenter has loaded the device, so the hub opens
        // with a device it already knows.
        waitFor(() -> DevicePresenter.getInstance().mapDeviceEntity.containsKey(ID));
        DevicePresenter.getInstance().setMT30DeviceId(ID);
        WatchFunctionActivity hub = launch(WatchFunctionActivity.class, new Intent(app(), WatchFunctionActivity.class));
        settle();
        return hub;
    }

    private View open(WatchFunctionActivity hub, int row) {
        click(hub.findViewById(row));
        idle();
        // The page is looked up after the idle, so the fragment transaction started by the click
        // has already been committed.
        Fragment page = hub.getSupportFragmentManager().findFragmentById(R.id.watch_function_fragment_group);
        return page.getView();
    }

    @Test
    public void hourFormatAndPickedZoneReachTheWatch() throws Exception {
        WatchFunctionActivity hub = hub();
        View page = open(hub, R.id.watch_function_time_zone_group);
        // Both of these toggles start out on, so a single click sends false for each.
        click(page.findViewById(R.id.time_zone_hours_format_toggle));
        waitFor(() -> !watch.settings.get("hour24").getAsBoolean());
        click(page.findViewById(R.id.time_zone_time_auto_toggle));
        waitFor(() -> !watch.settings.get("auto_time").getAsBoolean());

        click(page.findViewById(R.id.time_zone_relayout));
        TimeZoneSelectActivity select = follow(hub);
        ListView list = select.findViewById(R.id.time_zone_list);
        // The loop counts the phone's zone ids that contain a slash. For example, if 600 ids
        // match, the list must grow past 600 before the server's zones count as arrived.
        int own = 0;
        for (String zone : TimeZone.getAvailableIDs()) {
            own += zone.contains("/") ? 1 : 0;
        }
        // The count is copied into a final variable so the lambda below can read it.
        int phoneZones = own;
        // the server's zones follow the phone's own
        waitFor(() -> list.getAdapter().getCount() > phoneZones);
        ((EditText) select.findViewById(R.id.time_zone_search_et)).setText("Europe/Paris");
        shadowOf(list).performItemClick(0);
        waitFor(() -> "Europe/Paris".equals(watch.settings.get("timezone").getAsString()));
        // Choosing a zone also closes the picker activity.
        assertTrue(select.isFinishing());
    }

    @Test
    public void zoneTappedOnceTheServersZonesCameIsTheOneSent() throws Exception {
        WatchFunctionActivity hub = hub();
        View page = open(hub, R.id.watch_function_time_zone_group);
        click(page.findViewById(R.id.time_zone_time_auto_toggle));
        waitFor(() -> !watch.settings.get("auto_time").getAsBoolean());

        click(page.findViewById(R.id.time_zone_relayout));
        TimeZoneSelectActivity select;
        // the server's zones are slow to come: a query is typed first, and their arrival shows the whole list again
        synchronized (server) {
            select = follow(hub);
            ((EditText) select.findViewById(R.id.time_zone_search_et)).setText("Europe/Paris");
        }
        ListView list = select.findViewById(R.id.time_zone_list);
        // A count above 1 means the whole list is shown again instead of the single filtered
        // match.
        waitFor(() -> list.getAdapter().getCount() > 1);
        // The zone is read at the moment of the tap, so the assertion checks that the value sent
        // is what was visible then, whatever it turns out to be.
        String tapped = ((TimeZoneItem) list.getAdapter().getItem(0)).getTimeZoneId();
        shadowOf(list).performItemClick(0);
        settle();
        assertEquals(tapped, watch.settings.get("timezone").getAsString());
    }

    @Test
    public void automaticTimeLeavesNeitherDstNorTheZonePickerOpen() throws Exception {
        WatchFunctionActivity hub = hub();
        View page = open(hub, R.id.watch_function_time_zone_group);
        // With automatic time on, daylight saving cannot be changed and the selection arrow is
        // hidden.
        assertTrue(((ToggleButton) page.findViewById(R.id.time_zone_time_auto_toggle)).isChecked());
        assertFalse(page.findViewById(R.id.time_zone_summer_time_toggle).isEnabled());
        assertEquals(View.GONE, page.findViewById(R.id.time_zone_time_selection_iv).getVisibility());
        // Clearing the recorded activity starts first means the null check below looks only at
        // what the click started.
        shadowOf(hub).clearNextStartedActivities();
        click(page.findViewById(R.id.time_zone_relayout));
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void pickedLanguageReachesTheWatchAndTakesTheTick() throws Exception {
        View page = open(hub(), R.id.watch_function_watch_language_group);
        RecyclerView list = page.findViewById(R.id.app_language_settings_rv);
        // The three rows come from the three languages set on the device in hub().
        waitFor(() -> list.getChildCount() == 3);
        // Row 1 corresponds to the second language in the list.
        click(list.getChildAt(1).findViewById(R.id.app_language_setting_item_group));
        waitFor(() -> "fr".equals(watch.settings.get("language").getAsString()));
        waitFor(() -> {
            // The list is measured and laid out inside the wait so that each poll sees rows
            // rebound after the selection changes.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            return R.drawable.general_tick == shadowOf(((ImageView) list.getChildAt(1)
                    .findViewById(R.id.app_language_setting_item_checked_iv)).getDrawable()).getCreatedFromResId();
        });
    }

    @Test
    public void groupChatTurnedOffIsRestrictedOnTheWatch() throws Exception {
        View page = open(hub(), R.id.watch_function_use_permission_group);
        click(page.findViewById(R.id.use_permission_group_chat_tg));
        // Turning off group chat leaves the permissions array holding only the entry 2.
        waitFor(() -> "[2]".equals(watch.settings.get("permissions").toString()));
    }

    @Test
    public void newerFirmwareDownloadsAfterConsent() throws Exception {
        // The server offers a firmware version one step newer than the one the device reports.
        server.firmware.put("MT30", "MT30_00_00.01_02");
        WatchFunctionActivity hub = hub();
        click(hub.findViewById(R.id.watch_function_update_group));
        UpdateWatchActivity update = follow(hub);
        TextView state = update.findViewById(R.id.update_watch_download_textview);
        waitFor(() -> update.getString(R.string.download).equals(state.getText().toString()));

        click(update.findViewById(R.id.update_watch_download_progressbar));
        // The intent is peeked without being removed, so the same intent can be handed back as the
        // result below.
        Intent consentIntent = shadowOf(update).peekNextStartedActivityForResult().intent;
        DataPrivacyActivity consent = follow(update);
        TextView box = consent.findViewById(com.example.commondataprivacy.R.id.data_privacy_two_tv);
        ((Spanned) box.getText()).getSpans(0, 5, ClickableSpan.class)[0].onClick(box);
        click(consent.findViewById(com.example.commondataprivacy.R.id.agree_tv));
        // Robolectric does not pass results between activities on its own, so the consent screen's
        // result code is delivered to the update screen by hand.
        shadowOf(update).receiveResult(consentIntent, shadowOf(consent).getResultCode(), null);
        // Right after consent, the progress text shows 0 filled into the download-status string.
        assertEquals(String.format(update.getString(R.string.watch_fv_download_sta), 0), state.getText().toString());
        waitFor(() -> watch.notifies.size() == 1);
        // The download reaches the watch as exactly one notification, and its code is 2.
        assertEquals(2, watch.notifies.get(0).get("code").getAsInt());
    }

    @Test
    public void currentFirmwareOffersNoDownload() throws Exception {
        // The server's version equals the device's own, so the update screen has nothing to offer.
        server.firmware.put("MT30", "MT30_00_00.01_01");
        WatchFunctionActivity hub = hub();
        click(hub.findViewById(R.id.watch_function_update_group));
        UpdateWatchActivity update = follow(hub);
        waitFor(() -> update.getString(R.string.firmware_up_to_date).equals(text(update, R.id.update_watch_version_info)));
        assertEquals(View.GONE, update.findViewById(R.id.update_watch_download_layout).getVisibility());
    }

    @Test
    public void updateScreenRestoredBeforeTheWatchesAreLoadedOpens() throws Exception {
        // Only the id is set here; no sign-in or device load happens first, and the screen must
        // still open without finishing itself.
        DevicePresenter.getInstance().setMT30DeviceId(ID);
        UpdateWatchActivity update = launch(UpdateWatchActivity.class, new Intent(app(), UpdateWatchActivity.class));
        assertFalse(update.isFinishing());
    }
}
