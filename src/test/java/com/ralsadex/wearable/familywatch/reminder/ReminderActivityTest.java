/*
 * Tests the reminder screen of the current watch, whose saved alarms and to-dos land in the
 * server's reminder settings object. Before each test, openReminders clears the cached
 * ReminderInfo, picks a watch and launches the activity. find idles the looper and looks only in
 * the fragment now in the container, because the screen swaps fragments between the list and the
 * editors. Saves are checked in the server's JSON and in the rows of the list shown after saving.
 * The refusal tests take the parent out of the watch's contacts so one save fails, then restore it
 * and save again.
 */
package com.ralsadex.wearable.familywatch.reminder;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.server.WatchServer;
import com.ralsadex.wearable.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Alarms and to-dos of the current watch in ReminderActivity. */
public class ReminderActivityTest extends AppTestBase {
    private WatchServer.Device device;
    private FragmentActivity activity;

    @Before
    public void openReminders() throws Exception {
        // ReminderInfo keeps a static instance; clearing it keeps one test's reminders out of the
        // next.
        ReminderInfo.instance = null;
        device = currentWatch("860000000000001");
        activity = launch(ReminderActivity.class, new Intent(app(), ReminderActivity.class));
    }

    /** A view of the fragment shown in the activity's container (not of one still leaving it). */
    private View find(int id) {
        idle();
        // Returns null when the current fragment lacks the view; the waits below use this to tell
        // that the list is back.
        return activity.getSupportFragmentManager().findFragmentById(R.id.reminder_alarm_todolist_fl).getView().findViewById(id);
    }

    private JsonObject reminder() {
        return device.settings.getAsJsonObject("reminder");
    }

    private View row(int position) {
        RecyclerView list = (RecyclerView) find(R.id.reminder_list_rv);
        // findViewHolderForAdapterPosition returns null for a position with no laid-out row, so
        // callers wait for the list first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void alarmOnSchoolDaysReachesTheWatchAndListsAndKeepsItsTimeWhenEdited() throws Exception {
        // On the list, toolbar_right opens a new alarm; in the editor the same id saves it.
        click(find(R.id.toolbar_right));
        TimePicker picker = (TimePicker) find(R.id.alarm_time_tp);
        picker.setHour(6);
        picker.setMinute(45);
        GridView week = (GridView) find(R.id.fragment_alarm_week_gv);
        // Each child index equals the stored day number: children 1 to 5 give days [1,2,3,4,5],
        // which the list shows as school days.
        for (int day = 1; day <= 5; day++) {
            click(week.getChildAt(day));
        }
        click(find(R.id.toolbar_right));
        waitFor(() -> reminder().getAsJsonArray("alarms").size() == 1 && find(R.id.reminder_list_rv) != null);

        JsonObject alarm = reminder().getAsJsonArray("alarms").get(0).getAsJsonObject();
        // The alarm is stored as seconds since midnight: 6 × 3600 + 45 × 60 = 24300.
        assertEquals(24300, alarm.get("alarm").getAsInt());
        assertEquals("[1,2,3,4,5]", alarm.get("days").toString());
        assertTrue(alarm.get("active").getAsBoolean());
        assertEquals("06:45", ((TextView) row(0).findViewById(R.id.tv_alarm_time)).getText().toString());
        assertEquals(activity.getString(R.string.week_school_day), ((TextView) row(0).findViewById(R.id.tv_alarm_date)).getText().toString());

        // Editing must load the saved time back into the picker and save it unchanged.
        click(row(0));
        TimePicker edit = (TimePicker) find(R.id.alarm_time_tp);
        assertEquals(6, edit.getHour());
        assertEquals(45, edit.getMinute());
        click(find(R.id.toolbar_right));
        waitFor(() -> find(R.id.reminder_list_rv) != null);
        settle();
        assertEquals(24300, reminder().getAsJsonArray("alarms").get(0).getAsJsonObject().get("alarm").getAsInt());
        assertEquals("06:45", ((TextView) row(0).findViewById(R.id.tv_alarm_time)).getText().toString());
    }

    @Test
    public void alarmSavedAgainAfterARefusalReplacesOnlyItselfWithTheDaysNowPicked() throws Exception {
        // Two alarms before the screen loads them: 25200 is 07:00 on days 1 and 2, and 30600 is
        // 08:30 on day 6.
        reminder().add("alarms", new JsonParser().parse("[{\"active\":true,\"alarm\":25200,\"days\":[1,2]},"
                + "{\"active\":true,\"alarm\":30600,\"days\":[6]}]"));
        DevicePresenter.getInstance().getSettings(device.id);
        waitFor(() -> ((RecyclerView) find(R.id.reminder_list_rv)).getAdapter().getItemCount() == 2);

        click(row(0));
        ((TimePicker) find(R.id.alarm_time_tp)).setMinute(15);
        // the server refuses this save: the parent is out of the watch's group for a moment
        JsonObject parent = device.contacts.remove(0);
        click(find(R.id.toolbar_right));
        waitFor(() -> activity.getString(R.string.fail_to_edit).equals(ShadowToast.getTextOfLatestToast()));
        device.contacts.add(parent);
        // After the refusal the editor stays open; child 2 turns day 2 off, leaving day 1.
        click(((GridView) find(R.id.fragment_alarm_week_gv)).getChildAt(2));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(find(R.id.toolbar_right));
        waitFor(() -> find(R.id.reminder_list_rv) != null);
        settle();

        // The edited alarm is 07:15, that is 25200 + 15 × 60 = 26100, on day 1 only. It replaces
        // only itself and now comes last, and the 08:30 alarm is untouched.
        assertEquals("[{\"active\":true,\"alarm\":30600,\"days\":[6]},{\"active\":true,\"alarm\":26100,\"days\":[1]}]",
                reminder().get("alarms").toString());
    }

    @Test
    public void todoShowsOnItsDayOnly() throws Exception {
        // toolbar_right_raido switches the list to to-dos; toolbar_right then opens the to-do
        // editor.
        click(find(R.id.toolbar_right_raido));
        click(find(R.id.toolbar_right));
        ((EditText) find(R.id.ed_dolist_title)).setText("Homework");
        click(find(R.id.toolbar_right));
        waitFor(() -> reminder().getAsJsonArray("todo").size() == 1 && find(R.id.reminder_list_rv) != null);

        assertEquals("Homework", reminder().getAsJsonArray("todo").get(0).getAsJsonObject().get("topic").getAsString());
        // A to-do's row shows its topic in the same view that shows an alarm's time.
        assertEquals("Homework", ((TextView) row(0).findViewById(R.id.tv_alarm_time)).getText().toString());
        assertEquals(View.VISIBLE, row(0).getVisibility());
        click(find(R.id.reminder_tomorrow_iv));
        // The tomorrow button hides the row of a to-do made for today.
        assertEquals(View.GONE, row(0).getVisibility());
    }

    @Test
    public void todoSavedAgainAfterARefusalReplacesOnlyItself() throws Exception {
        // Seventeen hours after today's date value, in seconds. Homework spans the first hour from
        // there, and Piano runs from two to three hours after it.
        long evening = DateUtils.getCurrentDateLong() + 17 * 3600;
        reminder().add("todo", new JsonParser().parse("[{\"topic\":\"Homework\",\"content\":\"\",\"start\":" + evening
                + ",\"end\":" + (evening + 3600) + ",\"repeat\":0},{\"topic\":\"Piano\",\"content\":\"\",\"start\":"
                + (evening + 7200) + ",\"end\":" + (evening + 10800) + ",\"repeat\":0}]"));
        DevicePresenter.getInstance().getSettings(device.id);
        click(find(R.id.toolbar_right_raido));
        waitFor(() -> ((RecyclerView) find(R.id.reminder_list_rv)).getAdapter().getItemCount() == 2);

        click(row(0));
        ((EditText) find(R.id.ed_dolist_title)).setText("Reading");
        // the server refuses this save: the parent is out of the watch's group for a moment
        JsonObject parent = device.contacts.remove(0);
        click(find(R.id.toolbar_right));
        waitFor(() -> activity.getString(R.string.fail_to_edit).equals(ShadowToast.getTextOfLatestToast()));
        device.contacts.add(parent);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(find(R.id.toolbar_right));
        waitFor(() -> find(R.id.reminder_list_rv) != null);
        settle();

        // Unlike the alarm case, the edited to-do keeps its place: Reading stays first and Piano
        // second, with no duplicate.
        JsonArray todo = reminder().getAsJsonArray("todo");
        assertEquals(2, todo.size());
        assertEquals("Reading", todo.get(0).getAsJsonObject().get("topic").getAsString());
        assertEquals("Piano", todo.get(1).getAsJsonObject().get("topic").getAsString());
    }

    @Test
    public void todoEndingBeforeItStartsIsRefused() throws Exception {
        click(find(R.id.toolbar_right_raido));
        click(find(R.id.toolbar_right));
        ((EditText) find(R.id.ed_dolist_title)).setText("Homework");
        click(find(R.id.re_end_time));
        // The end-time button opens a TimePickerDialog, where 17:00 is set and confirmed; the
        // assertions expect that to fall before the start.
        TimePickerDialog endPicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        endPicker.updateTime(17, 0);
        click(endPicker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(find(R.id.toolbar_right));
        // Waits 300 ms of real time and then runs the looper before the latest toast is read;
        // nothing may have been stored.
        Thread.sleep(300);
        idle();

        assertEquals(activity.getString(R.string.end_less_than_start_time), ShadowToast.getTextOfLatestToast());
        assertEquals(0, reminder().getAsJsonArray("todo").size());
    }
}
