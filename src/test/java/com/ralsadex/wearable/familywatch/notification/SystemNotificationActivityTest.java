/*
 * Follows a system notice through the app. A code-6 notice from the test server is stored under
 * the watch's group id and listed as one row per watch with its count. The row opens a detail
 * list, and a long press there with the popup's delete entry removes the notice from the server,
 * the list and the database.
 */
package com.ralsadex.wearable.familywatch.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.presenter.message.MessagePresenter;
import com.ralsadex.wearable.server.WatchServer;

import org.junit.Test;


/** The watch's system notices, one row per watch, the detail and deleting one. */
public class SystemNotificationActivityTest extends AppTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void deliveredNoticeListsOpensAndIsDeleted() throws Exception {
        WatchServer.Device device = currentWatch("860000000000001");
        String gid = device.user.get("gid").getAsString();
        server.notice(device.id, 6, "Battery low");
        // The notice is in the database before the list screen opens, so the list shows one stored
        // notice.
        waitFor(() -> MessagePresenter.getInstance().getNotificationListFromDb(gid).size() == 1);

        Activity list = launch(SystemNotificationActivity.class, new Intent(app(), SystemNotificationActivity.class));
        ListView watches = list.findViewById(R.id.system_notification_lv);
        waitFor(() -> watches.getChildCount() == 1);
        assertEquals("Battery low", text(watches.getChildAt(0), R.id.notifi_content));
        // notifi_number shows how many notices this watch has, here one.
        assertEquals("1", text(watches.getChildAt(0), R.id.notifi_number));

        watches.performItemClick(watches.getChildAt(0), 0, 0);
        Activity detail = follow(list);
        ListView notices = detail.findViewById(R.id.system_notification_select_lv);
        waitFor(() -> notices.getChildCount() == 1);
        View row = notices.getChildAt(0);
        assertEquals("Battery low", text(row, R.id.notifi_on_select_content));

        notices.getOnItemLongClickListener().onItemLongClick(notices, row, 0, 0);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_item).performClick();
        // Deletion has to reach both the server's message list and the adapter before the database
        // is checked.
        waitFor(() -> server.messages.isEmpty() && notices.getAdapter().getCount() == 0);
        assertEquals(0, MessagePresenter.getInstance().getNotificationListFromDb(gid).size());
    }
}
