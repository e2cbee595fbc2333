package com.ralsadex.wearable.allinone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.allinone.activity.MainActivity;
import com.ralsadex.wearable.model.manager.account.AccountModel;
import com.ralsadex.wearable.server.WatchServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Every test starts logged out, because the base class drops the app's singletons after each one.
 */
public class LoginActivityTest extends AppTestBase {

    /**
     * Fills both fields and taps log in. The outcome arrives later on the main looper, so callers
     * must wait for it.
     */
    private void typeAndLogIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_text_account_edit)).setText(email);
        ((EditText) login.findViewById(R.id.login_text_secret_edit)).setText(password);
        click(login.findViewById(R.id.login_log_in_btn));
    }

    @Test
    public void launcherShowsTheLoginScreenToSomebodyLoggedOut() throws Exception {
        // The cast holds because, for a logged-out user, the manifest's launcher is the login
        // screen.
        LoginActivity login = launchLauncher();
        assertTrue(login.findViewById(R.id.login_log_in_btn).isShown());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registeredAccountLogsInAndTheMainScreenOpensAndStaysLoggedIn() throws Exception {
        server.addAccount("kim@example.org", "secret12");
        final LoginActivity login = launchLauncher();
        typeAndLogIn(login, "kim@example.org", "secret12");
        // Peeks rather than gets, so the assert below can still take the intent.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(AccountModel.getInstance().getLocalLoginResponse());
        // A logged-in user starting the app again goes straight on to the main screen.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Only onCreate runs here, and the asserts show that the forward and finish already happen
        // there.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, launcher).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aStoredLoginWithLessThanADayLeftIsNotReused() throws Exception {
        // 12 × 3600 = 43200 seconds, half a day, so the token has less than a day left when it
        // arrives.
        server.tokenSeconds = 12 * 3600;
        server.addAccount("kim@example.org", "secret12");
        final LoginActivity login = launchLauncher();
        typeAndLogIn(login, "kim@example.org", "secret12");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Login still succeeds for this session, but nothing is stored to reuse.
        assertEquals(null, AccountModel.getInstance().getLocalLoginResponse());
        // The next start shows the login screen again.
        LoginActivity again = launchLauncher();
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception {
        server.addAccount("kim@example.org", "secret12");
        final LoginActivity login = launchLauncher();
        typeAndLogIn(login, "kim@example.org", "nope");
        waitFor(() -> text(login, R.id.login_password_hint_tv).length() > 0);
        assertEquals("wrong password", text(login, R.id.login_password_hint_tv));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleResultSignsInThroughTploginAndOpensTheMainScreen() throws Exception {
        final LoginActivity login = launchLauncher();
        click(login.findViewById(R.id.google_plus_login));
        idle();
        // The Google button asks for a result with request code 10. The test answers that request
        // itself instead of a real account picker.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(10, request.requestCode);
        // Only the id, id token and email extras are supplied; the screen passes them on to the
        // third-party login.
        Intent account = new Intent().putExtra("id", "g-4711").putExtra("id_token", "tok-4711")
                .putExtra("email", "kim@example.org");
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, account);
        // Only an intent naming a component counts as the main screen being started.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                && shadowOf(login).peekNextStartedActivity().getComponent() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // If no account has this openid, created stays null and the platform check fails with an
        // exception.
        WatchServer.Account created = null;
        for (WatchServer.Account a : server.accounts.values()) {
            if ("g-4711".equals(a.openid)) created = a;
        }
        assertEquals("google", created.platform);
    }
}
