/*
 * Tests the hub of one watch with Robolectric. openHub creates an administering account and a
 * member account, a watch owned by the first and a contact for the second, signs in as the chosen
 * one, and waits until the presenters hold the watch, its properties, its settings and its
 * contacts before building the hub. The tests tap through the hub's pages, read views of whichever
 * fragment fills its container, and check both the screen and the server's record of the watch.
 * Screens the hub starts for a result are launched on their own, and their result is handed back
 * to the hub.
 */
package com.ralsadex.wearable.familywatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.familywatch.adddevice.QRCodeBean;
import com.ralsadex.wearable.familywatch.contact.RelationShipActivity;
import com.ralsadex.wearable.familywatch.kidsinfo.KidsInformationActivity;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.ContactPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.ContactEntity;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.server.WatchServer;
import com.ralsadex.wearable.util.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The watch hub and the screens it opens, on a watch the signed-in account administers. */
public class WatchHubTest extends AppTestBase {
    private static final String IMEI = "861234567890123";
    /**
     * Server record of the watch, set by openHub; tests read its settings, user profile, contacts
     * and friends.
     */
    private WatchServer.Device watch;
    /**
     * Kept so tests can pause or resume the hub or send it a new intent.
     */
    private ActivityController<WatchFunctionActivity> controller;
    private WatchFunctionActivity hub;

    /**
     * Signs in (mum administers the watch, dad is a member), loads the account's watches as the main
     * screen does, then opens the hub of the watch.
     */
    private void openHub(String email) throws Exception {
        WatchServer.Account mum = server.addAccount("mum@example.com", "secret12");
        // Phones are stored with an @ between the country code and the number; the friend test
        // shows that stored form displayed with a space in place of the @.
        mum.profile.addProperty("phone", "+44@7700900001");
        WatchServer.Account dad = server.addAccount("dad@example.com", "secret12");
        dad.profile.addProperty("phone", "+44@7700900002");
        watch = server.addDevice(IMEI, mum.uid);
        watch.user.addProperty("nickname", "Mia");
        server.addContact(IMEI, dad.uid, "+44@7700900002", "2");
        AccountPresenter.getInstance().login(email, "secret12");
        // The hub reads everything from the presenters, so it is built only after the watch entry,
        // its properties and settings, and its contact list have all loaded.
        waitFor(() -> DevicePresenter.getInstance().mapDeviceEntity.containsKey(IMEI)
                && DevicePresenter.getInstance().mapDeviceEntity.get(IMEI).properties != null
                && DevicePresenter.getInstance().mapDeviceEntity.get(IMEI).settings != null
                && ContactPresenter.getInstance().mapContactEntity.get(IMEI) != null);
        // The hub's intent carries no watch id, so the current watch is set in DevicePresenter
        // before the hub is built.
        DevicePresenter.getInstance().setMT30DeviceId(IMEI);
        controller = Robolectric.buildActivity(WatchFunctionActivity.class, new Intent(app(), WatchFunctionActivity.class)).setup();
        hub = controller.get();
        settle();
    }

    /** A view of the page the hub shows now. */
    private View page(int id) {
        // The hub swaps pages in one container, so the fragment is looked up on each call.
        Fragment fragment = hub.getSupportFragmentManager().findFragmentById(R.id.watch_function_fragment_group);
        return fragment.getView().findViewById(id);
    }

    private void tap(View view) {
        click(view);
        idle();
    }

    private String title() {
        return ((TextView) page(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void hubAutoAnswerReachesTheWatchAndUnpairRemovesIt() throws Exception {
        openHub("mum@example.com");
        assertEquals("Mia", title());
        tap(page(R.id.watch_function_auto_answer_call_off_iv));
        // Both the server setting and the on icon are awaited, because the icon changes only once
        // the answer comes back.
        waitFor(() -> watch.settings.has("auto_answer") && watch.settings.get("auto_answer").getAsBoolean()
                && page(R.id.watch_function_auto_answer_call_on_iv).getVisibility() == View.VISIBLE);

        tap(page(R.id.watch_function_unpaired_watch_group));
        // dialog_left_btn confirms the unpair; the hub then finishes, and the watch has no owner
        // and no contacts left on the server.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn));
        waitFor(() -> hub.isFinishing());
        assertEquals(null, watch.owner());
        assertTrue(watch.contacts.isEmpty());
    }

    @Test
    public void kidProfileNicknameAndHeightReachTheServer() throws Exception {
        openHub("mum@example.com");
        // The weight unit is set on the server and reloaded before the edit, so the test can see
        // that saving the height and the name leaves it at 1.
        watch.user.addProperty("weight_unit", 1);
        watch.user.addProperty("weight", 60);
        DevicePresenter.getInstance().getDevice(IMEI);
        waitFor(() -> DevicePresenter.getInstance().getDeviceEntity().kid.weight_unit == 1);
        tap(page(R.id.kid_inform_group));
        ShadowActivity.IntentForResult request = shadowOf(hub).getNextStartedActivityForResult();
        // The hub is paused while the kids screen runs in front of it.
        controller.pause();
        KidsInformationActivity kids = launch(KidsInformationActivity.class, request.intent);
        settle();
        DeviceEntity loaded = DevicePresenter.getInstance().getDeviceEntity();

        // height: the ruler starts at 110 cm; switching to inches shows 43
        tap(kids.findViewById(R.id.kids_information_height_group));
        tap(kids.findViewById(R.id.user_height_inch_tv));
        tap(kids.findViewById(R.id.my_height_save_btn));
        // The server tells the account that the watch changed, and the app reloads its watches
        // (a new entity). A reload sent before the name's save and answered after it would hand
        // the old nickname back to the hub, so the name is typed once it has ended.
        waitFor(() -> DevicePresenter.getInstance().getDeviceEntity() != loaded
                && DevicePresenter.getInstance().getDeviceEntity().kid.height == 43);
        settle();
        // The inch tap makes the save send height_unit 1 with the height converted: 110 / 2.54 ≈
        // 43.3, kept as 43.
        assertEquals(1, watch.user.get("height_unit").getAsInt());
        assertEquals(1, watch.user.get("weight_unit").getAsInt());

        ((EditText) kids.findViewById(R.id.kids_information_kid_name_edit)).setText("Tommy");
        ((EditText) kids.findViewById(R.id.kids_information_mobile_phone_edit)).setText("7700900999");
        tap(kids.findViewById(R.id.kids_information_next_btn));
        waitFor(kids::isFinishing);
        assertEquals("Tommy", watch.user.get("nickname").getAsString());
        assertEquals(1, watch.user.get("weight_unit").getAsInt());
        // The kids screen's result reaches the hub before it resumes, so the hub takes the new
        // nickname as its title.
        shadowOf(hub).receiveResult(request.intent, shadowOf(kids).getResultCode(), shadowOf(kids).getResultIntent());
        controller.resume();
        idle();
        assertEquals("Tommy", title());
    }

    @Test
    public void birthdaySavedWithoutMovingThePickerIsTheOneShownOnThePage() throws Exception {
        openHub("mum@example.com");
        tap(page(R.id.kid_inform_group));
        ShadowActivity.IntentForResult request = shadowOf(hub).getNextStartedActivityForResult();
        controller.pause();
        KidsInformationActivity kids = launch(KidsInformationActivity.class, request.intent);
        settle();
        // the watch has no birthday yet, so the picker opens on its default day
        tap(kids.findViewById(R.id.kids_information_birthday_group));
        tap(kids.findViewById(R.id.my_birthday_save_btn));
        // Any non-zero birthday will do, since the watch had none before the save.
        waitFor(() -> watch.user.get("birthday").getAsLong() != 0);

        // The page must show the saved value formatted by DateUtils, so the picker's default day
        // and the sent date agree.
        assertEquals(DateUtils.getDateStrFormat(watch.user.get("birthday").getAsLong()),
                ((TextView) kids.findViewById(R.id.kids_information_birthday_tv)).getText().toString());
    }

    private ImageView heart(String phone) {
        // Only rows the RecyclerView has laid out are searched; each heart's tag carries its row's
        // ContactEntity.
        RecyclerView list = (RecyclerView) page(R.id.family_member_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView heart = list.getChildAt(i).findViewById(R.id.item_urgent_contact_person_cb);
            if (phone.equals(((ContactEntity) heart.getTag()).phone)) {
                return heart;
            }
        }
        // A missing row fails the test at once instead of handing back null.
        throw new AssertionError("no row for " + phone);
    }

    private JsonObject contact(String phone) {
        for (JsonObject c : watch.contacts) {
            // Matches by suffix, so a national number finds the stored phone with its country
            // prefix; returns null when no contact matches, which the waits below rely on.
            if (c.get("phone").getAsString().endsWith(phone)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void contactAddedByNumberIsListedAndAFifthUrgentMarkIsRefused() throws Exception {
        openHub("mum@example.com");
        for (int i = 1; i <= 5; i++) {
            // Five contacts with no account; the first three carry flag 0x100, the value a tapped
            // heart sets further down.
            server.addContact(IMEI, null, "+44@770090020" + i, "3").addProperty("flag", i <= 3 ? 0x100 : 0);
        }
        tap(page(R.id.watch_function_watch_contact_group));
        tap(page(R.id.watchContact_family_member_rl));
        RecyclerView list = (RecyclerView) page(R.id.family_member_rv);
        // Seven rows once the added contacts are loaded; saving the new number below brings the
        // count to eight.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);

        tap(page(R.id.toolbar_right));
        tap(page(R.id.family_identity_arrow_rl));
        ShadowActivity.IntentForResult request = shadowOf(hub).getNextStartedActivityForResult();
        // 400 is the request code the relationship picker is started with.
        assertEquals(400, request.requestCode);
        RelationShipActivity relationship = launch(RelationShipActivity.class, request.intent);
        tap(relationship.findViewById(R.id.relationship_father_ll));
        // The picker's result goes back to the hub, and opening the picker again passes the chosen
        // identity "2" in its extra.
        shadowOf(hub).receiveResult(request.intent, shadowOf(relationship).getResultCode(), shadowOf(relationship).getResultIntent());
        tap(page(R.id.family_identity_arrow_rl));
        assertEquals("2", shadowOf(hub).getNextStartedActivity().getStringExtra("family_contact_identity"));
        ((EditText) page(R.id.family_master_phone_et)).setText("7700900123");
        tap(page(R.id.toolbar_right));
        // The new contact must reach the server and the hub must be back on the member list before
        // the list is read again.
        waitFor(() -> contact("7700900123") != null && page(R.id.family_member_rv) != null);
        assertEquals("2", contact("7700900123").get("identity").getAsString());
        RecyclerView members = (RecyclerView) page(R.id.family_member_rv);
        waitFor(() -> members.getAdapter().getItemCount() == 8);
        settle();

        tap(heart("+44@7700900204"));
        // The heart on number 204 must turn into flag 0x100 both on the server and in the row's
        // entity.
        waitFor(() -> contact("7700900204").get("flag").getAsInt() == 0x100
                && ((ContactEntity) heart("+44@7700900204").getTag()).flag == 0x100);
        tap(heart("+44@7700900205"));
        // A refused mark sends nothing to wait for, so the test sleeps 300 ms to let any request
        // arrive and then checks that the server flag stayed 0.
        Thread.sleep(300);
        idle();
        assertEquals(0, contact("7700900205").get("flag").getAsInt());
    }

    @Test
    public void aMemberWhoIsNotTheAdminSeesTheContactsReadOnly() throws Exception {
        openHub("dad@example.com");
        // Without admin rights, the QR code group and the admin functions are hidden.
        assertEquals(View.GONE, page(R.id.watch_function_watch_qr_code_group).getVisibility());
        assertEquals(View.GONE, page(R.id.admin_function_group).getVisibility());
        tap(page(R.id.watch_function_watch_contact_group));
        RecyclerView list = (RecyclerView) page(R.id.family_member_rv);
        waitFor(() -> list.getChildCount() == 2);
        // The member taps the heart on their own row; the check after the pause below shows the
        // flag still 0.
        tap(heart("+44@7700900002"));
        // Tapping the admin's row opens its details, where the phone field is disabled and delete
        // is hidden.
        tap((View) heart("+44@7700900001").getParent());
        assertFalse(page(R.id.family_master_phone_et).isEnabled());
        assertEquals(View.GONE, page(R.id.family_master_delete).getVisibility());
        Thread.sleep(300);
        idle();
        assertEquals(0, contact("7700900002").get("flag").getAsInt());
    }

    @Test
    public void watchFriendIsListedAndItsDeleteReachesTheServer() throws Exception {
        openHub("mum@example.com");
        server.addFriend(IMEI, "Ben", "+44@7700900300");
        tap(page(R.id.watch_function_watch_contact_group));
        tap(page(R.id.watchContact_watch_friends_rl));
        ListView friends = (ListView) page(R.id.watch_friends_listview);
        waitFor(() -> friends.getVisibility() == View.VISIBLE && friends.getCount() == 1);
        // performItemClick needs a row view, so one is built from the adapter for position 0; the
        // call returns true only if a listener handled the click.
        assertTrue(friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0));
        idle();
        assertEquals("Ben", ((TextView) page(R.id.friend_msg_title)).getText().toString());
        assertEquals("+44 7700900300", ((TextView) page(R.id.friend_msg_number)).getText().toString());

        tap(page(R.id.friend_msg_delete));
        // In this dialog dialog_right_btn confirms the delete.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn));
        waitFor(() -> watch.friends.isEmpty() && page(R.id.watch_friends_listview) != null);
    }

    @Test
    public void friendOfAnotherWatchOpenedFromItsNoticeIsDeletedFromThatWatch() throws Exception {
        openHub("mum@example.com");
        WatchServer.Device other = server.addDevice("861234567890456", server.account("mum@example.com").uid);
        server.addFriend(other.id, "Ben", "+44@7700900300");
        server.addFriend(IMEI, "Ben", "+44@7700900300");
        // a notice of the other watch's friends reaches the open hub
        controller.newIntent(new Intent(app(), WatchFunctionActivity.class)
                .putExtra("skip_watchfunction_page_key", 2).putExtra("current_deviceid", other.id));
        idle();
        ListView friends = (ListView) page(R.id.watch_friends_listview);
        waitFor(() -> friends.getVisibility() == View.VISIBLE && friends.getCount() == 1);
        assertTrue(friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0));
        idle();

        tap(page(R.id.friend_msg_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn));
        waitFor(() -> other.friends.isEmpty() && page(R.id.watch_friends_listview) != null);
        // Both watches had the same friend, and only the other watch loses it.
        assertEquals(1, watch.friends.size());
    }

    @Test
    public void inviteQrCodeCarriesTheWatchAndAFutureExpiry() throws Exception {
        openHub("mum@example.com");
        tap(page(R.id.watch_function_watch_qr_code_group));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) page(R.id.show_qr_code_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Map<DecodeHintType, Object> hints = new HashMap<>();
        // PURE_BARCODE tells ZXing that the image holds only the code, so it does not search for
        // one in a larger picture.
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), hints).getText();
        QRCodeBean bean = new Gson().fromJson(text, QRCodeBean.class);
        assertEquals(IMEI, bean.getEmbeded().getImei());
        // The expiry is compared in seconds, so the clock's milliseconds are divided by 1000
        // first.
        assertTrue(bean.getEmbeded().getExpired_at() > System.currentTimeMillis() / 1000);
    }
}
