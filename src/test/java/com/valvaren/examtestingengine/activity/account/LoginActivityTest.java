package com.valvaren.examtestingengine.activity.account;

import static com.valvaren.examtestingengine.activity.LinkImportScreens.runUntil;
import static com.valvaren.examtestingengine.activity.account.AccountScreens.shownMessage;
import static com.valvaren.examtestingengine.activity.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.account.AccountApiFactory;
import com.valvaren.examtestingengine.account.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AccountCredentials;
import unnamed.RestorePasswordDialog;
import unnamed.SessionProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountScreens.startServer();
        // toBlocking().first() waits for the registration to complete, so the account exists
        // before any test body runs.
        AccountApiFactory.create().registerAccount("user@example.org", "secret1", null, null).toBlocking().first();
    }

    @After
    public void tearDown() {
        AccountScreens.stopServer(server);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready for
     * typing and clicks.
     */
    private LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private LoginActivity logIn(String email, String password) throws Exception {
        LoginActivity activity = loginScreen();
        type(activity, R.id.email, email);
        type(activity, R.id.password, password);
        activity.findViewById(R.id.login).performClick();
        // The wait ends on either outcome of the click: the screen finishing on success, or a
        // message dialog on refusal. shownMessage idles the main looper each time it is checked.
        runUntil(() -> activity.isFinishing() || shownMessage(activity) != 0);
        return activity;
    }

    @Test
    public void registeredAccountLogsInAndIsKeptUnpaid() throws Exception {
        LoginActivity activity = logIn("user@example.org", "secret1");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The login must have stored a session that SessionProvider returns as authenticated, with
        // the typed e-mail and no active subscription.
        AccountCredentials credentials = SessionProvider.getCredentials(activity);
        assertTrue(credentials.getAuthenticated());
        assertEquals("user@example.org", credentials.getUserEmail());
        assertFalse(credentials.isSubscriptionActive());
        assertTrue(credentials.getListOfPossibleSubscriptionsIsOpen4());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity activity = logIn("user@example.org", "wrong99");

        // A refused password leaves the screen open, shows the invalid e-mail or password message,
        // and stores no authentication.
        assertFalse(activity.isFinishing());
        assertEquals(R.string.notification_account_invalidEmailOrPassword, shownMessage(activity));
        assertFalse(SessionProvider.getCredentials(activity).getAuthenticated());
    }

    @Test
    public void demoModeLeavesWithoutAnAccount() {
        LoginActivity activity = loginScreen();
        // Demo mode sends no request, so the assertions run right after the click without waiting.
        activity.findViewById(R.id.demo_mode).performClick();

        assertTrue(activity.isFinishing());
        // RESULT_FIRST_USER has the value 1. This is the demo-mode answer that the account test
        // feeds back into the register screen on request 8.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        assertFalse(SessionProvider.getCredentials(activity).getAuthenticated());
    }

    /** Opens the restore dialog from the login screen's link and confirms it with the e-mail. */
    private LoginActivity restore(String email) throws Exception {
        LoginActivity activity = loginScreen();
        activity.findViewById(R.id.restorePassword).performClick();
        // Idling lets the dialog fragment be added, so the fragment manager lists it in the loop
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // If no RestorePasswordDialog is shown, dialog stays null and the test stops at the
        // getDialog call with an exception, not an assertion failure.
        RestorePasswordDialog dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RestorePasswordDialog) {
                dialog = (RestorePasswordDialog) fragment;
            }
        }
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.email)).setText(email);
        // The positive button sends the restore request for the e-mail typed into the dialog.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Unlike logIn, this waits only for a message dialog, because both restore outcomes are
        // reported as a message.
        runUntil(() -> shownMessage(activity) != 0);
        return activity;
    }

    @Test
    public void passwordIsRestoredForAKnownEmail() throws Exception {
        // shownMessage runs again on the returned activity and finds the same dialog that ended
        // the wait.
        assertEquals(R.string.notification_account_passwordRestored, shownMessage(restore("user@example.org")));
    }

    @Test
    public void restoreForAnUnknownEmailIsRefused() throws Exception {
        assertEquals(R.string.notification_account_accountWithThisEmailDoesNotExists, shownMessage(restore("nobody@example.org")));
    }
}
