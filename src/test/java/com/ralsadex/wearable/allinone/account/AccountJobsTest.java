package com.ralsadex.wearable.allinone.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.allinone.activity.MainActivity;
import com.ralsadex.wearable.allinone.me.userinfo.MeActivity;
import com.ralsadex.wearable.dialog.base.AlerterDialog;
import com.ralsadex.wearable.presenter.account.AccountPresenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.Dispatcher;

/** Register, recover the password, log out. */
public class AccountJobsTest extends AppTestBase {
    private static final String EMAIL = "parent@example.com";

    /**
     * Sets the text directly, so any text watchers on the field run as they would for typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills a valid sign-up with matching passwords and the terms box ticked, then taps sign up.
     * It returns at once; the server round trip is still pending.
     */
    private RegisterActivity fillSignUp() {
        RegisterActivity activity = launch(RegisterActivity.class, null);
        type(activity, R.id.register_text_account_edit, EMAIL);
        type(activity, R.id.register_password_edit, "Passw0rd1");
        type(activity, R.id.register_password_confirm_edit, "Passw0rd1");
        ((CheckBox) activity.findViewById(R.id.register_account_agree_check)).setChecked(true);
        click(activity.findViewById(R.id.register_sign_up_btn));
        return activity;
    }

    @Test
    public void signUpWithTheEmailedCodeCreatesTheAccountAndSignsItIn() throws Exception {
        RegisterActivity activity = fillSignUp();
        waitFor(() -> activity.findViewById(R.id.register_verification_code_edit) != null);
        // A leading "x" makes the code wrong while keeping the real digits.
        type(activity, R.id.register_verification_code_edit, "x" + server.code(EMAIL));
        click(activity.findViewById(R.id.register_verification_done_btn));
        String wrong = activity.getString(R.string.right_vcode_tint);
        waitFor(() -> wrong.equals(text(activity, R.id.register_verification_code_hint_tv)));
        // A wrong code must not create the account.
        assertNull(server.account(EMAIL));

        // Robolectric's clock only moves when told to. One second on the main looper puts the
        // retry a full second after the first tap, so a tap debounce of up to a second does not
        // drop it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(activity, R.id.register_verification_code_edit, server.code(EMAIL));
        click(activity.findViewById(R.id.register_verification_done_btn));
        waitFor(activity::isFinishing);

        assertEquals("Passw0rd1", server.account(EMAIL).password);
        assertTrue(AccountPresenter.isLogin(app()));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTakenEmailIsRefusedBeforeAnyCodeIsSent() throws Exception {
        // With the email already registered, sign-up must stop at the check and not request a
        // code.
        server.addAccount(EMAIL, "Passw0rd1");
        RegisterActivity activity = fillSignUp();
        String taken = activity.getString(R.string.Username_is_already_associated_with_a_TCL_or_Alcatel_account);
        // The dialog may appear before its text is set, so the wait checks both the type and the
        // content.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlerterDialog
                && taken.equals(((AlerterDialog) ShadowDialog.getLatestDialog()).getContentText()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn));

        assertEquals(activity.getString(R.string.account_used), text(activity, R.id.register_account_hint_tv));
        assertNull(server.code(EMAIL));
    }

    @Test
    public void recoveredPasswordSignsIn() throws Exception {
        server.addAccount(EMAIL, "OldPassw0rd");
        // Launched with no intent, as the login screen's forgot-password link would start it.
        PasswordRecoveryActivity activity = launch(PasswordRecoveryActivity.class, null);
        type(activity, R.id.recovery_text_account_edit, EMAIL);
        click(activity.findViewById(R.id.password_recovery_send_done_btn));
        // The verification and new-password fields appear only after the code is sent.
        waitFor(() -> activity.findViewById(R.id.verification_code_edit) != null);
        type(activity, R.id.verification_code_edit, "x" + server.code(EMAIL));
        type(activity, R.id.password_recovery_new_password_edit, "NewPassw0rd");
        type(activity, R.id.password_recovery_confirm_new_password_edit, "NewPassw0rd");
        click(activity.findViewById(R.id.password_recovery_confirm_done_btn));
        // A wrong code is reported only by a toast, and the screen stays open for another try.
        waitFor(() -> activity.getString(R.string.right_vcode_tint).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // Same clock advance as in sign-up, so the second confirm tap is not taken as a double
        // tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(activity, R.id.verification_code_edit, server.code(EMAIL));
        click(activity.findViewById(R.id.password_recovery_confirm_done_btn));
        waitFor(activity::isFinishing);

        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.login_text_account_edit, EMAIL);
        type(login, R.id.login_text_secret_edit, "NewPassw0rd");
        click(login.findViewById(R.id.login_log_in_btn));
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutFromTheAccountTabReturnsToTheLoginScreenAndForgetsTheToken() throws Exception {
        server.addAccount(EMAIL, "Passw0rd1");
        // Signing in before opening the app makes the launcher forward straight to the main
        // screen, which follow then starts.
        signIn(EMAIL, "Passw0rd1");
        MainActivity main = follow(launchLauncher());
        // Child 1 of the bottom bar is the account tab, the second item added.
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(1));
        // Lets the tab switch and fragment transaction run before its views are used.
        idle();
        click(main.findViewById(R.id.account_personal_inform_group));
        MeActivity activity = follow(main);
        click(activity.findViewById(R.id.account_logout));
        Dialog asked = ShadowDialog.getLatestDialog();
        // Backing out of the confirm dialog must close it and keep the session.
        click(asked.findViewById(R.id.bt_back));
        idle();
        assertFalse(asked.isShowing());
        assertTrue(AccountPresenter.isLogin(app()));

        click(activity.findViewById(R.id.account_logout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each logout tap builds a fresh dialog, so the closed one cannot be reused.
        assertTrue(dialog != asked && dialog.isShowing());
        click(dialog.findViewById(R.id.bt_loginout));
        waitFor(() -> !dialog.isShowing());

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AccountPresenter.isLogin(app()));
        assertFalse(AccountPresenter.hasToken(app()));
        // a message poll sent as the session ended is refused (error 11), and the old session's
        // screens open the login page again; that is over before the app is opened anew
        Dispatcher http = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> http.runningCallsCount() + http.queuedCallsCount() == 0 && shadowOf(getMainLooper()).isIdle());
        // Drops screens that the old session's screens started, so only the new launch counts.
        shadowOf(activity).clearNextStartedActivities();
        Activity again = launchLauncher();
        // The launcher starts nothing and stays open, so it shows login itself.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }
}
