/*
 * Drives the account tab and the screens behind it with Robolectric, and checks both what the
 * screens show and what the server received. Each test signs in first. Helpers reach screens the
 * way a user would: open launches an activity from an explicit intent, tap clicks and drains the
 * main looper, follow picks up the activity the previous screen started, and shown reads a view of
 * whichever fragment a container holds right now. Profile edits, the phone-location toggle, cache
 * cleaning, the contact and about pages, feedback with photos and account deletion each get their
 * own test.
 */
package com.ralsadex.wearable.allinone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.commondataprivacy.deleteAccount.DeleteAccountActivity;
import com.google.gson.JsonObject;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.allinone.activity.MainActivity;
import com.ralsadex.wearable.allinone.me.setting.SettingActivity;
import com.ralsadex.wearable.allinone.me.setting.feedback.FeedbackActivity;
import com.ralsadex.wearable.allinone.me.setting.feedback.FeedbackImage;
import com.ralsadex.wearable.allinone.me.userinfo.detailinfo.DetailMeActivity;
import com.ralsadex.wearable.familywatch.HelpInfoActivity;
import com.ralsadex.wearable.familywatch.WatchFunctionActivity;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.server.WatchServer;
import com.ralsadex.wearable.util.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import za.co.cporm.model.query.Select;

/**
 * The account tab, the own profile, settings, feedback and account deletion,
 * through their screens against the server stand-in.
 */
public class AccountTabTest extends AppTestBase {

    /**
     * Server record of the signed-in account, set by logIn; tests read its profile, password and
     * uid to see what the app sent.
     */
    private WatchServer.Account account;

    /** Signs kim in and waits for the account the app then fetches. */
    private void logIn() throws Exception {
        account = server.addAccount("kim@example.org", "secret12");
        signIn("kim@example.org", "secret12");
        // Signing in is not enough, because the profile screens read the account entity that the
        // app fetches afterwards, so this waits until that entity's email matches.
        waitFor(() -> "kim@example.org".equals(AccountPresenter.getInstance().getAccountEntity().email));
    }

    private <T extends Activity> T open(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    /** The profile screen as a person reaches it: account tab, its header, then the portrait. */
    private DetailMeActivity openProfile() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Child 1 of the bottom navigation bar is the second item, the account tab.
        tap(((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(1));
        tap(main.findViewById(R.id.account_personal_inform_group));
        // follow returns the activity that main just started, here the screen behind the personal
        // info header.
        Activity me = follow(main);
        tap(me.findViewById(R.id.me_portrait_iv));
        return follow(me);
    }

    private void tap(View view) {
        click(view);
        idle();
    }

    /** The fragment a screen shows in its container, and a view of it. */
    private View shown(FragmentActivity activity, int container, int id) {
        // The detail screens swap fragments in one container, so the fragment is looked up on each
        // call; a view kept from an earlier fragment would belong to a page no longer shown.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(container);
        return fragment.getView().findViewById(id);
    }

    @Test
    public void accountTabListsTheWatchesOfTheAccountAndOpensOne() throws Exception {
        signInWithWatch("860000000000001");
        MainActivity main = open(MainActivity.class);
        tap(((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(1));
        RecyclerView list = main.findViewById(R.id.account_add_device_recycler);
        // The adapter fills asynchronously once the watch list loads, so the test waits for the
        // two rows it expects.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates its row views only during layout, so the list is measured and
        // laid out at 720 by 1280 before row 0 can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(0);
        assertEquals("Mia", ((TextView) row.findViewById(R.id.account_devicelist_item_name)).getText().toString());
        tap(row);
        assertEquals(WatchFunctionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening a row also makes that watch the current one in DevicePresenter.
        assertEquals("860000000000001", DevicePresenter.getInstance().getMT30DeviceId());
    }

    @Test
    public void changedNicknameAndHeightReachTheServerAndShowAfterReload() throws Exception {
        logIn();
        DetailMeActivity detail = openProfile();
        assertEquals("kim", text(detail, R.id.detail_me_name_tv));

        tap(detail.findViewById(R.id.detail_me_name_group));
        ((EditText) shown(detail, R.id.detail_me_fragment_group, R.id.my_name_edit)).setText("Mimi");
        // toolbar_right of the name page saves; the nickname then reaches the server and the
        // detail page shows again, which isShown confirms.
        tap(shown(detail, R.id.detail_me_fragment_group, R.id.toolbar_right));
        waitFor(() -> "Mimi".equals(text(detail, R.id.detail_me_name_tv)));
        assertEquals("Mimi", account.profile.get("nickname").getAsString());
        assertTrue(detail.findViewById(R.id.detail_me_group).isShown());

        tap(detail.findViewById(R.id.detail_me_height_group));
        View ruler = shown(detail, R.id.detail_me_fragment_group, R.id.my_height_ruler_view);
        // The ruler moves by pixel distance and one tick is 10 dp, so at density 1.0 the finger
        // goes from x 300 to 250 for five ticks, after which the ruler reads 175.
        float tick = 10 * app().getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300 - 5 * tick, 10, 0));
        assertEquals("175", ((TextView) shown(detail, R.id.detail_me_fragment_group, R.id.user_height_user_tv)).getText().toString());
        tap(shown(detail, R.id.detail_me_fragment_group, R.id.my_height_save_btn));
        waitFor(() -> "175 cm".equals(text(detail, R.id.detail_me_height_tv)));
        assertEquals(175, account.profile.get("height").getAsInt());
        // The unit field sent with the height is checked as well, so a change in the unit the save
        // sends would show here.
        assertEquals(0, account.profile.get("height_unit").getAsInt());
    }

    @Test
    public void wrongCurrentPasswordIsRefusedAndTheOldOneStays() throws Exception {
        logIn();
        DetailMeActivity detail = openProfile();
        tap(detail.findViewById(R.id.detail_me_password_group));
        ((EditText) shown(detail, R.id.detail_me_fragment_group, R.id.my_change_password_old_password_edit)).setText("nope1234");
        ((EditText) shown(detail, R.id.detail_me_fragment_group, R.id.my_change_password_new_password_edit)).setText("newpass12");
        tap(shown(detail, R.id.detail_me_fragment_group, R.id.toolbar_right));
        // The refusal is visible only as a toast; the unchanged password on the server and the
        // still-hidden detail page show that nothing was saved and that the password page is still
        // open.
        waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret12", account.password);
        assertFalse(detail.findViewById(R.id.detail_me_group).isShown());
    }

    @Test
    public void phoneLocationToggleFlipsItsFlagAndCacheCleanEmptiesOnlyTheUsersMessages() throws Exception {
        logIn();
        String uid = account.uid;
        // One message belongs to the signed-in user, one to another uid and one to no owner, so
        // the clean is checked against both kinds of foreign row.
        for (String owner : Arrays.asList(uid, "u-other", null)) {
            MessageDBEntity message = new MessageDBEntity();
            message.setLocal_id("m-" + owner);
            message.setCurrent_account_uid(owner);
            message.save();
        }
        SettingActivity setting = open(SettingActivity.class);
        // The phone-location flag is kept in shared preferences under the user's uid and reads
        // false before the first toggle.
        assertFalse(SharedPreferenceUtils.getBoolean(app(), uid));
        tap(setting.findViewById(R.id.setting_phone_location_off_iv));
        assertTrue(SharedPreferenceUtils.getBoolean(app(), uid));
        assertTrue(setting.findViewById(R.id.setting_phone_location_on_iv).isShown());
        assertFalse(setting.findViewById(R.id.setting_phone_location_off_iv).isShown());

        tap(setting.findViewById(R.id.setting_app_cache_clean_group));
        List<String> left = new ArrayList<>();
        for (MessageDBEntity message : Select.from(MessageDBEntity.class).queryAsList()) {
            left.add(message.getLocal_id());
        }
        // Only the signed-in user's message goes; the other two keep their insertion order, which
        // the list comparison depends on.
        assertEquals(Arrays.asList("m-u-other", "m-null"), left);
    }

    @Test
    public void aMailLinkOfTheContactPageOnAPhoneWithoutAMailAppKeepsThePage() throws Exception {
        logIn();
        SettingActivity setting = open(SettingActivity.class);
        tap(setting.findViewById(R.id.setting_contact_us_group));
        HelpInfoActivity help = follow(setting);
        WebView web = help.findViewById(R.id.web_about);
        // With activity checking on, Robolectric throws ActivityNotFoundException when no activity
        // resolves a started intent, as on a phone with no mail app.
        shadowOf(app()).checkActivities(true);
        // The client must still report the mailto link as handled, and the help page must stay
        // open rather than finishing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com"));
        assertFalse(help.isFinishing());
    }

    @Test
    public void fiveTapsOnTheAboutLogoMailTheAppsOwnLog() throws Exception {
        logIn();
        SettingActivity setting = open(SettingActivity.class);
        tap(setting.findViewById(R.id.setting_about_group));
        Activity about = follow(setting);
        // The logo is tapped five times, with the looper drained after each tap, before the
        // started intent is read.
        for (int i = 0; i < 5; i++) {
            tap(about.findViewById(R.id.iv_app_log));
        }
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent inside it as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The read grant lets the chosen mail app open the log's content URI.
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ArrayList<Uri> logs = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, logs.size());
        assertEquals("content", logs.get(0).getScheme());
        // The log is read through the app's own content resolver, as a receiving app would read
        // it; the \A delimiter makes Scanner return the whole stream as one token.
        try (InputStream in = app().getContentResolver().openInputStream(logs.get(0))) {
            // the app logged the login it sent
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("usernamekim@example.org"));
        }
    }

    /**
     * Written as the picked photo's file; the upload test compares the stored attachment with
     * these bytes one by one.
     */
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    /** An issue report of the first type with one photo picked in the album, ready to submit. */
    private FeedbackActivity issueReportWithPhoto() throws Exception {
        logIn();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        tap(feedback.findViewById(R.id.select_issue_type_text));
        // Item 0 of the issue type dialog is the first type, which the submit test expects to be
        // sent as the positioning string.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) feedback.findViewById(R.id.issue_description_edit)).setText("The map stays empty");
        GridView photos = feedback.findViewById(R.id.feedback_images);
        // Clicking grid position 0 opens the photo source dialog; idle lets it show before its
        // gallery button is tapped.
        photos.performItemClick(null, 0, 0);
        idle();
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gallery));
        ShadowActivity.IntentForResult album = shadowOf(feedback).getNextStartedActivityForResult();
        File photo = new File(app().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PHOTO);
        }
        FeedbackImage image = new FeedbackImage();
        image.setImagePath(photo.getAbsolutePath());
        ArrayList<FeedbackImage> picked = new ArrayList<>(Arrays.asList(image));
        // The album's answer is faked by handing the pending request a result that carries the
        // picked images under selected_images.
        shadowOf(feedback).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected_images", picked));
        // Once the picked photo is added, the grid adapter holds two cells.
        assertEquals(2, photos.getAdapter().getCount());
        return feedback;
    }

    @Test
    public void issueReportWithOnePhotoReachesTheServerWithItsAttachmentId() throws Exception {
        FeedbackActivity feedback = issueReportWithPhoto();
        tap(feedback.findViewById(R.id.btn_submit));
        // The report's attachment field must name the id under which the server stored the photo,
        // which server.file looks up.
        waitFor(() -> server.feedback.size() == 1);
        JsonObject sent = server.feedback.get(0);
        assertEquals("Issues feedback", sent.get("type").getAsString());
        assertEquals(feedback.getString(R.string.positioning), sent.get("issue_type").getAsString());
        assertEquals(account.uid, sent.get("uid").getAsString());
        assertTrue(Arrays.equals(PHOTO, server.file(sent.get("attachment").getAsString())));
        // the photo is the user's own: it stays on the phone
        assertTrue(new File(app().getFilesDir(), "photo.png").exists());
    }

    @Test
    public void failedPhotoUploadSaysSoAndSendsNoReport() throws Exception {
        FeedbackActivity feedback = issueReportWithPhoto();
        // With the server stopped before submit, the photo upload fails; the test expects the
        // submit_failed toast and no report at all, not one without its attachment.
        server.stop();
        tap(feedback.findViewById(R.id.btn_submit));
        String failed = feedback.getString(R.string.submit_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.feedback.isEmpty());
    }

    @Test
    public void aPhotoTakenWhileTheFeedbackScreenIsRebuiltJoinsItsPage() throws Exception {
        logIn();
        // as on a phone, the public folders (the photo goes to DCIM) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        // Registering a resolver for ACTION_IMAGE_CAPTURE lets the take-photo button find a camera
        // app in the test's package manager.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        List<Integer> shots = new ArrayList<>();
        // the issue page and the suggestion page each ask the camera for a photo
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            ((GridView) page.getView().findViewById(R.id.feedback_images)).performItemClick(null, 0, 0);
            idle();
            tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.take_phone));
            // Each request code is kept so the camera's answer can be sent, after the rebuild, to
            // the page that asked for it.
            shots.add(shadowOf(controller.get()).getNextStartedActivityForResult().requestCode);
        }
        assertEquals(2, shots.size());
        // the screen turns while the camera is open
        controller.recreate();
        for (int shot : shots) {
            // The results go to the recreated activity with no data intent, so each rebuilt page
            // has to find its own photo without one.
            shadowOf(controller.get()).callOnActivityResult(shot, Activity.RESULT_OK, null);
        }
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            // Two cells on each page show that each rebuilt page took in the photo it asked for.
            assertEquals(2, ((GridView) page.getView().findViewById(R.id.feedback_images)).getAdapter().getCount());
        }
    }

    @Test
    public void deletingTheAccountRemovesItFromTheServerAndReturnsToTheLoginScreen() throws Exception {
        // the app started the service when it started: it checks the login info on a dead token's error 11
        startRequestedService();
        server.holdMillis = 50;
        logIn();
        SettingActivity setting = open(SettingActivity.class);
        tap(setting.findViewById(R.id.setting_delete_group));
        // The delete screen is started for a result; the pending request is kept so that result
        // can be handed back to settings later.
        ShadowActivity.IntentForResult request = shadowOf(setting).getNextStartedActivityForResult();
        DeleteAccountActivity delete = launch(DeleteAccountActivity.class, request.intent);
        ((EditText) delete.findViewById(R.id.delete_account_password_edit)).setText("secret12");
        tap(delete.findViewById(R.id.delete_account_btn));
        waitFor(delete::isFinishing);
        // 4099 is the result code the delete screen finishes with here; the same code goes back to
        // settings below.
        assertEquals(4099, shadowOf(delete).getResultCode());
        assertNull(server.account(account.uid));
        // the sync loop meets the dead token; the login info of a deleted account has no login time
        waitFor(() -> !AccountPresenter.hasToken(app()));

        // Handing that result to settings is what starts the move to the login screen.
        shadowOf(setting).receiveResult(request.intent, 4099, null);
        // Takes the started screens in turn (the delete screen may still be listed) up to the login screen.
        waitFor(() -> {
            // Each call takes one started intent off the queue, so repeated polls pass earlier
            // intents until the login screen's intent turns up.
            Intent next = shadowOf(setting).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals("com.ralsadex.wearable.allinone.account.LoginActivity");
        });
        assertFalse(AccountPresenter.isLogin(app()));
    }

    @Test
    public void deleteWithAWrongPasswordKeepsTheAccount() throws Exception {
        logIn();
        SettingActivity setting = open(SettingActivity.class);
        tap(setting.findViewById(R.id.setting_delete_group));
        DeleteAccountActivity delete = launch(DeleteAccountActivity.class, shadowOf(setting).getNextStartedActivityForResult().intent);
        ((EditText) delete.findViewById(R.id.delete_account_password_edit)).setText("nope1234");
        tap(delete.findViewById(R.id.delete_account_btn));
        // The wrong password is reported with this string as a toast, while the screen stays open
        // and the account remains on the server.
        String refused = delete.getString(R.string.delete_account_password_wrong);
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(delete.isFinishing());
        assertNotNull(server.account(account.uid));
    }
}
