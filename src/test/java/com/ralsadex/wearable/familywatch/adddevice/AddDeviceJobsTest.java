/*
 * Drives AddDeviceActivity through its fragment steps with Robolectric, then checks what `server`
 * and DevicePresenter hold afterwards. Every test begins with openScanner, which creates and signs
 * in an account and opens the scan step. The pairing tests then call pairUpToTheKidsInformation to
 * reach the kid's information step. Child screens such as the album, crop and country list are
 * launched from the intent the activity asked for, and their result is handed back with
 * receiveResult, because Robolectric does not run that round trip itself. current and view look
 * only inside the fragment now in add_device_fragment_group, so an id resolves only while its step
 * is shown.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.allinone.activity.MainActivity;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.adddevice.country.CountryEntity;
import com.ralsadex.wearable.familywatch.contact.CountryCodeActivity;
import com.ralsadex.wearable.familywatch.help.HelpActivity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageCropActivity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageGridActivity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImagePicker;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.server.WatchServer;
import com.ralsadex.wearable.util.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

/** Add a watch, join a family's watch, the pairing help. */
public class AddDeviceJobsTest extends AppTestBase {
    /**
     * A 15-digit IMEI; the refusal test types only its first 11 digits.
     */
    private static final String IMEI = "861234567890123";

    /**
     * Kept so a test can recreate the activity; after recreate, activity must be read again from
     * it, as the country test does.
     */
    private ActivityController<AddDeviceActivity> controller;
    private AddDeviceActivity activity;

    @Test
    public void typedImeiPairsTheWatchWithTheKidsProfile() throws Exception {
        WatchServer.Account parent = openScanner("parent@example.com");
        pairUpToTheKidsInformation();
        // avatar: a camera shot, cropped to a square and uploaded
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        // Registers a camera app for ACTION_IMAGE_CAPTURE so the capture intent resolves under
        // Robolectric's package manager when the take-photo choice is tapped.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(view(R.id.information_phone_iv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.take_phone));
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // The test writes the shot itself, an 80x60 bitmap, into the file ImagePicker expects,
        // then reports RESULT_OK with no data intent.
        save(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888), ImagePicker.getInstance().getTakeImageFile());
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        idle();
        // After the capture result the screen asks for the crop activity; that request is launched
        // here and the crop's result code and intent are fed back.
        ShadowActivity.IntentForResult cropping = shadowOf(activity).getNextStartedActivityForResult();
        ImageCropActivity crop = launch(ImageCropActivity.class, cropping.intent);
        click(crop.findViewById(R.id.toolbar_right));
        shadowOf(activity).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The avatar upload is asynchronous, so the test waits until the presenter's device
        // request carries a profile.
        waitFor(() -> DevicePresenter.getInstance().deviceRequest.device.profile != null);
        type(R.id.information_name_et, "Lea");
        // the kid's number in France
        click(view(R.id.information_area_tv));
        ShadowActivity.IntentForResult picking = shadowOf(activity).getNextStartedActivityForResult();
        CountryCodeActivity countries = launch(CountryCodeActivity.class, picking.intent);
        RecyclerView rows = (RecyclerView) countries.findViewById(R.id.countrycode_rv);
        // Row index of FR in the country array, taken from its last match. The list is measured,
        // scrolled and laid out at 720x1280 so that row has a view holder; without layout,
        // findViewHolderForAdapterPosition returns null.
        int france = Arrays.asList(CountryEntity.countryAreas).lastIndexOf("FR");
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.scrollToPosition(france);
        rows.layout(0, 0, 720, 1280);
        click(rows.findViewHolderForAdapterPosition(france).itemView);
        shadowOf(activity).receiveResult(picking.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        idle();
        // Only the local number is typed; the server stores dialing code, '@' and number, e.g.
        // +33@612345678.
        type(R.id.information_phone_tv, "612345678");
        click(view(R.id.information_gender_ll));
        idle();
        view(R.id.user_gender_female_rb).performClick();
        click(view(R.id.my_gender_save_btn));
        idle();
        click(view(R.id.information_birthday_d_ll));
        idle();
        ((DatePicker) view(R.id.my_birthday_datepicker)).updateDate(2015, 2, 9);
        // DatePicker months are zero-based, so (2015, 2, 9) is 9 March 2015, which the server
        // check later formats as 2015-03-09.
        click(view(R.id.my_birthday_save_btn));
        idle();
        // the picker opens again on the saved day, which is kept in seconds
        click(view(R.id.information_birthday_d_ll));
        idle();
        assertEquals(2015, ((DatePicker) view(R.id.my_birthday_datepicker)).getYear());
        click(view(R.id.my_birthday_save_btn));
        idle();
        // Done sends the profile; the activity finishing is the sign that pairing completed.
        click(view(R.id.information_Done));
        waitFor(() -> activity.isFinishing());

        WatchServer.Device watch = server.device(IMEI);
        assertEquals(parent.uid, watch.owner());
        assertEquals("Lea", watch.user.get("nickname").getAsString());
        assertEquals("f", watch.user.get("gender").getAsString());
        // The picked France row contributed +33 in front of the typed number.
        assertEquals("+33@612345678", watch.user.get("number").getAsString());
        assertEquals("2015-03-09", DateUtils.getDateStrFormat(watch.user.get("birthday").getAsLong()));
        byte[] jpeg = server.file(watch.user.get("profile").getAsString());
        Bitmap avatar = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 80x60 shot comes back 60x60, so the crop step made it square.
        assertEquals(60, avatar.getWidth());
        assertEquals(60, avatar.getHeight());
        // Pairing also makes the new watch the presenter's selected device.
        assertEquals(IMEI, DevicePresenter.getInstance().getMT30DeviceId());
        // the account tab lists the new watch
        MainActivity main = follow(activity);
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(1));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.account_add_device_recycler);
        // Waits until the adapter reports two items, then measures and lays out the list so
        // getChildAt(0) exists; the first row must show the kid's nickname.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals("Lea", ((TextView) list.getChildAt(0).findViewById(R.id.account_devicelist_item_name)).getText().toString());
    }

    @Test
    public void heightOpenedAgainAndSavedKeepsTheChosenHeight() throws Exception {
        openScanner("parent@example.com");
        pairUpToTheKidsInformation();
        click(view(R.id.information_height_d_ll));
        ((HeightFragment) current()).onChanged(120);
        click(view(R.id.my_height_save_btn));
        idle();
        // Reopening and saving with no change must keep 120 in the device request, which the
        // assertion checks.
        click(view(R.id.information_height_d_ll));
        click(view(R.id.my_height_save_btn));
        idle();
        assertEquals(120, DevicePresenter.getInstance().deviceRequest.device.height);
    }

    @Test
    public void countryPickedWhileTheProfileStepIsRebuiltReachesTheWatch() throws Exception {
        WatchServer.Account parent = openScanner("parent@example.com");
        pairUpToTheKidsInformation();
        click(view(R.id.information_area_tv));
        // Only the request code is kept, because the result is delivered after recreation to a new
        // activity instance.
        int picking = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // the screen turns while the country list is open
        controller.recreate();
        activity = controller.get();
        // Delivers the country result straight to the recreated activity under the saved request
        // code, with country_code holding region and dialing code.
        shadowOf(activity).callOnActivityResult(picking, 505, new Intent().putExtra("country_code", new String[]{"FR", "+33"}));
        idle();
        type(R.id.information_name_et, "Lea");
        type(R.id.information_phone_tv, "612345678");
        click(view(R.id.information_Done));
        waitFor(() -> activity.isFinishing());

        assertEquals(parent.uid, server.device(IMEI).owner());
        // The number still gets +33, so the country survived the rebuild.
        assertEquals("+33@612345678", server.device(IMEI).user.get("number").getAsString());
    }

    @Test
    public void imeiOfWrongLengthIsRefused() throws Exception {
        openScanner("parent@example.com");
        // Opens the typed-IMEI step from the scanner.
        click(view(R.id.scan_qr_code_imei));
        idle();
        // Eleven digits, four short of a 15-digit IMEI, so confirm must show the imei_error toast.
        type(R.id.input_imei_et, "86123456789");
        click(view(R.id.input_imei_confirm));
        idle();
        assertEquals(activity.getString(R.string.imei_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrPhotoOfTheWatchLeadsToItsCode() throws Exception {
        openScanner("parent@example.com");
        // The watch has no owner (null), so the scan should reach the verification-code step and
        // make the server issue a code.
        server.addDevice(IMEI, null);
        // The QR payload is the IMEI followed by a suffix.
        scanPhoto(IMEI + "0001");
        waitFor(() -> current() instanceof VerificationCodeFragment);
        waitFor(() -> server.code(IMEI) != null);
    }

    @Test
    public void pairedWatchWithFlaggedCodeLeadsToJoining() throws Exception {
        // This time an admin already owns the watch.
        WatchServer.Account admin = server.addAccount("admin@example.com", "secret1");
        server.addDevice(IMEI, admin.uid);
        openScanner("parent@example.com");
        // The payload differs from the previous test only in its suffix; with an owned watch the
        // flow ends on the joining step.
        scanPhoto(IMEI + "00011");
        waitFor(() -> current() instanceof JoinDeviceFragment);
    }

    @Test
    public void shareCodeJoinsTheFamilyAndSelectsTheWatch() throws Exception {
        WatchServer.Account admin = server.addAccount("admin@example.com", "secret1");
        server.addDevice(IMEI, admin.uid);
        // Adds a contact with +1@5550100 to the watch, the same number the parent types later on
        // the joining step.
        server.addContact(IMEI, null, "+1@5550100", "2");
        WatchServer.Account parent = openScanner("parent@example.com");
        // the admin's phone shows this code (QRCodeFragment)
        QRCodeBean.Embedded embed = new QRCodeBean.Embedded();
        embed.setImei(IMEI);
        embed.setPhone("");
        embed.setIdentity("");
        // Expiry in Unix seconds, one hour after now.
        embed.setExpired_at((int) (System.currentTimeMillis() / 1000) + 3600);
        QRCodeBean bean = new QRCodeBean();
        bean.setEmbeded(embed);
        // the reader finds no code in about one print in a hundred (the random token can draw a
        // false finder pattern); the admin then signs in again and shows a fresh code, and the
        // album button takes a second tap after its one-second double-tap guard
        do {
            // Advancing the main looper by one second each pass clears the album button's guard;
            // resetting the toast lets the loop condition see only this attempt's toast.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            ShadowToast.reset();
            // Each attempt carries a fresh token from a new admin sign-in.
            embed.setToken(server.loginElsewhere(admin.uid, "admin phone"));
            // The bean is turned into JSON with Gson and drawn as the QR code.
            scanPhoto(new Gson().toJson(bean));
        } while (activity.getString(R.string.no_qr_code_detected).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> current() instanceof JoinDeviceFragment);
        type(R.id.phone_number_et, "5550100");
        click(view(R.id.phone_number_next_tv));
        waitFor(() -> activity.isFinishing());
        // After joining, the parent's uid appears in the watch's contact list.
        assertTrue(server.device(IMEI).contacts.toString().contains(parent.uid));
        assertEquals(IMEI, DevicePresenter.getInstance().getMT30DeviceId());
    }

    @Test
    public void pairingHelpShowsItsSteps() throws Exception {
        openScanner("parent@example.com");
        // The link to the pairing help opens HelpActivity, picked up with follow.
        click(view(R.id.where_is_QR_code));
        HelpActivity help = follow(activity);
        ListView list = (ListView) help.findViewById(R.id.help_list_view);
        // The help list has three steps; the first row shows the step label with 1 and
        // pair_info_paired_0.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(help.getString(R.string.step) + " 1", ((TextView) first.findViewById(R.id.step_item_text)).getText().toString());
        assertEquals(help.getString(R.string.pair_info_paired_0), ((TextView) first.findViewById(R.id.info_item_text)).getText().toString());
    }

    /** Signs a new account in and walks to the scanner: device type, family watch, scan. */
    private WatchServer.Account openScanner(String email) throws Exception {
        // Creates the account on the server with a fixed password, then signs in with it.
        WatchServer.Account account = server.addAccount(email, "secret1");
        signIn(email, "secret1");
        // Grants every listed runtime permission up front, so no permission request interrupts the
        // flow.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        // setup runs the activity through create, start and resume before any view is looked up.
        controller = Robolectric.buildActivity(AddDeviceActivity.class, new Intent(app(), AddDeviceActivity.class)).setup();
        activity = controller.get();
        // Device type, then the family-watch step; idle after each click lets the fragment
        // transaction run.
        click(view(R.id.add_device_family_watch));
        idle();
        click(view(R.id.add_family_watch_scan));
        idle();
        return account;
    }

    /** Pairs a new watch by its typed IMEI and code, as father, up to the kid's information page. */
    private void pairUpToTheKidsInformation() throws Exception {
        // The watch exists on the server without an owner, so it can be paired as new.
        server.addDevice(IMEI, null);
        click(view(R.id.scan_qr_code_imei));
        idle();
        type(R.id.input_imei_et, IMEI);
        click(view(R.id.input_imei_confirm));
        // The IMEI check is asynchronous; waiting for sid keeps the code from being typed before
        // that step has finished.
        waitFor(() -> DevicePresenter.getInstance().deviceRequest.device.sid != null);
        // The code is read back from the server, which issued it for this IMEI.
        type(R.id.verification_code_et, server.code(IMEI));
        click(view(R.id.verification_code_confirm_tv));
        waitFor(() -> current() instanceof PhoneNumberFragment);
        // Parent's number, then father as the relationship; this ends on the kid's information
        // step.
        type(R.id.phone_number_et, "5550100");
        click(view(R.id.phone_number_next_tv));
        idle();
        click(view(R.id.relationship_father_ll));
        idle();
    }

    /** Picks, through the album, a photo of a QR code holding text. */
    private void scanPhoto(String text) throws Exception {
        // Encodes text as a 300x300 QR matrix and draws it pixel by pixel, opaque black for set
        // modules and opaque white elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        // The scan step's right toolbar button asks for the album activity for result.
        click(view(R.id.toolbar_right));
        pickFromAlbum(bitmap);
    }

    /** The album (ImageGridActivity the screen asked for) shows only this photo; it is picked. */
    private void pickFromAlbum(Bitmap bitmap) throws Exception {
        // The photo is saved as PNG in the cache dir.
        File photo = save(bitmap, new File(app().getCacheDir(), "photo.png"));
        // Registers a provider under the "media" authority, so the album's MediaStore query
        // returns one row whose DATA column is this file's path. The album therefore lists only
        // this photo; the provider's other methods return empty values.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{photo.getPath()});
                return cursor;
            }
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // The album is launched with the exact intent the scan step asked for, so it gets that
        // request's extras.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ImageGridActivity album = launch(ImageGridActivity.class, request.intent);
        GridView grid = (GridView) album.findViewById(R.id.image_grid);
        // Clicking item 0 picks the only photo. The album's result code and intent are then handed
        // back to the scan step under the same request.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(activity).receiveResult(request.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        idle();
    }

    /**
     * Writes the bitmap to the file as PNG and returns the same file. PNG is lossless, so the
     * quality argument has no effect. try-with-resources closes the stream even if compress
     * throws.
     */
    private static File save(Bitmap bitmap, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Idles first so pending fragment transactions have run, then returns the fragment in the step
     * container, or null if there is none.
     */
    private Fragment current() {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.add_device_fragment_group);
    }

    /**
     * Searches only the current step's view, so an id from another step gives null.
     */
    private View view(int id) {
        return current().getView().findViewById(id);
    }

    /**
     * Sets the text directly, with no key events or input method involved.
     */
    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }
}
