package com.ralsadex.wearable.allinone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.allinone.me.AccountFragment;
import com.ralsadex.wearable.allinone.view.SurveyDialog;
import com.ralsadex.wearable.dialog.base.AlerterDialog;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.view.dialog.CustomDialog;
import com.ralsadex.wearable.skip.SkipUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, the sync loop's notices and the survey prompt. */
public class MainActivityTest extends AppTestBase {
    private String uid;

    /**
     * Signs in with one watch, then starts the main screen directly instead of through the
     * launcher.
     */
    private MainActivity signedInWithAWatch() throws Exception {
        uid = signInWithWatch("860000000000001").owner();
        return launch(MainActivity.class, null);
    }

    /**
     * Returns the first dialog of the given type that is still open, or null. The shown list also
     * keeps dialogs that were dismissed.
     */
    private static Dialog shown(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchPushTokenReachesTheServerAndBackTwiceExits() throws Exception {
        MainActivity activity = signedInWithAWatch();
        waitFor(() -> server.account(uid).pushToken != null);
        // The token uploaded must be the Firebase instance token, under device_id.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.account(uid).pushToken.get("device_id").getAsString());

        click(((ViewGroup) activity.findViewById(R.id.bottom_navigation_bar)).getChildAt(1));
        idle();
        // The main page index follows the tab, so index 1 is the account tab.
        assertEquals(1, SkipUtil.getMainPage(activity));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only the account fragment is visible; every other added fragment is hidden, not
            // removed.
            assertEquals(!(fragment instanceof AccountFragment), fragment.isHidden());
        }

        // The first back press only warns with a toast; a second one finishes the screen.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anSosNoticeFromTheSyncLoopShowsTheSosDialog() throws Exception {
        signedInWithAWatch();
        // A type-7 notice for this watch, picked up by the sync loop's poll.
        server.notice("860000000000001", 7, "SOS from the watch");
        waitFor(() -> shown(CustomDialog.class) != null);
        assertEquals("SOS from the watch", ((CustomDialog) shown(CustomDialog.class)).getContentText());
    }

    @Test
    public void navigateOnTheFirstOfTwoSosDialogsOpensTheMainScreenOnItsOwnWatch() throws Exception {
        // The second watch is added to the same owner before sign-in, so the device list the app
        // reads already holds both.
        signInWithWatch("860000000000001", watch -> server.addDevice("860000000000002", watch.owner()));
        waitFor(() -> DevicePresenter.getInstance().mapDeviceEntity.containsKey("860000000000002"));
        MainActivity activity = launch(MainActivity.class, null);
        server.notice("860000000000001", 7, "SOS from Mia");
        waitFor(() -> shown(CustomDialog.class) != null);
        CustomDialog first = (CustomDialog) shown(CustomDialog.class);
        server.notice("860000000000002", 7, "SOS from the second watch");
        // The second dialog must be the latest one, so the first is still open underneath it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && "SOS from the second watch".equals(((CustomDialog) ShadowDialog.getLatestDialog()).getContentText()));
        // Clears earlier starts so the next intent read is the one from the tap.
        shadowOf(activity).clearNextStartedActivities();

        click(first.findViewById(R.id.dialog_left_btn));
        // The started main screen carries the first dialog's watch, not the watch from the newest
        // notice.
        assertEquals("860000000000001", shadowOf(activity).getNextStartedActivity().getStringExtra("current_deviceid"));
    }

    @Test
    public void aForceUpdateReminderShowsItsTextWhenTheStoreHasTheTargetVersion() throws Exception {
        server.reminder = new JsonObject();
        server.reminder.addProperty("type", 1);
        server.reminder.addProperty("from_version", "1.0");
        server.reminder.addProperty("to_version", "2.9");
        server.reminder.addProperty("reminder", "Please update the app");
        // The store's 2.10 is at or past the target 2.9 only when the parts are compared as
        // numbers (10 > 9); compared as plain strings it would sort below.
        server.appVersion = "2.10";
        signedInWithAWatch();
        waitFor(() -> shown(AlerterDialog.class) != null);
        assertEquals("Please update the app", ((AlerterDialog) shown(AlerterDialog.class)).getContentText());
    }

    @Test
    public void theServersSurveyIsOfferedAndNoMoreReachesTheServer() throws Exception {
        server.survey = new JsonObject();
        server.survey.addProperty("survey_id", "s1");
        server.survey.addProperty("survey_url", "http://127.0.0.1/survey");
        signedInWithAWatch();
        waitFor(() -> shown(SurveyDialog.class) != null);
        Dialog survey = shown(SurveyDialog.class);
        // Ticks the do-not-show-again box before cancelling, so cancel reports an opt-out.
        click(survey.findViewById(R.id.id_sucvey_check_iv));
        click(survey.findViewById(R.id.cancel_tv));
        waitFor(() -> server.surveyOptOuts.contains(uid + "/s1"));
    }
}
