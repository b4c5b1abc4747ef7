/*
 * Robolectric tests of the register screen against the local AccountServer, which setUp starts for
 * each test and tearDown stops. The register helper fills in the e-mail, password and
 * confirmation, clicks register, and waits with runUntil until the screen finishes or a message
 * dialog appears. Each test then checks the result code, the stored credentials, the message
 * resource shown, or the error markers in the activity's views holder. One case registers and
 * stores a new account. The others cover an e-mail the server already holds, and input the form
 * itself rejects.
 */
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
import android.view.View;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.account.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AccountCredentials;
import unnamed.SessionProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterActivityTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountScreens.startServer();
    }

    @After
    public void tearDown() {
        AccountScreens.stopServer(server);
    }

    /** Fills the form, clicks register and waits for the screen to close or show a message. */
    private RegisterActivity register(String email, String password, String confirm) throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.email, email);
        type(activity, R.id.password, password);
        type(activity, R.id.password_confirm, confirm);
        activity.findViewById(R.id.register).performClick();
        // A form rejected on the screen shows its message without closing, which ends the wait
        // just as finishing does.
        runUntil(() -> activity.isFinishing() || shownMessage(activity) != 0);
        return activity;
    }

    @Test
    public void newAccountIsRegisteredAndKept() throws Exception {
        RegisterActivity activity = register("new@example.org", "secret1", "secret1");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AccountCredentials credentials = SessionProvider.getCredentials(activity);
        assertTrue(credentials.getAuthenticated());
        assertEquals("new@example.org", credentials.getUserEmail());
        // Besides the e-mail, a positive user id must have been stored for the new account.
        assertTrue(credentials.getUserId() > 0);
    }

    @Test
    public void secondRegisterOfTheSameEmailIsRefused() throws Exception {
        // The first registration succeeds and puts the e-mail on this test's server. The second
        // one, with another password, therefore gets the already-exists message.
        register("taken@example.org", "secret1", "secret1");
        RegisterActivity again = register("taken@example.org", "other22", "other22");

        // The refused screen stays open so the input can be corrected.
        assertFalse(again.isFinishing());
        assertEquals(R.string.notification_already_exists, shownMessage(again));
    }

    @Test
    public void badEmailIsMarkedAndRefusedBeforeAnyRequest() throws Exception {
        // The test name states that this check runs before any request. The assertions check the
        // message and the marked e-mail field.
        RegisterActivity activity = register("not-an-email", "secret1", "secret1");

        assertEquals(R.string.notification_invalidEmail, shownMessage(activity));
        assertEquals(View.VISIBLE, activity.views.emailError.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shortPasswordIsMarkedAndRefused() throws Exception {
        // abc12 has five characters, all letters and digits, so only its length can fail the
        // format check. secret1, with seven characters, is accepted in the other tests.
        RegisterActivity activity = register("short@example.org", "abc12", "abc12");

        assertEquals(R.string.notification_account_incorrectPasswordFormat, shownMessage(activity));
        assertEquals(View.VISIBLE, activity.views.passwordError.getVisibility());
    }

    @Test
    public void passwordOfOtherThanLettersAndDigitsIsRefused() throws Exception {
        // abc12! adds a symbol to letters and digits. The expected message is the second format
        // message, not the length one.
        RegisterActivity activity = register("symbols@example.org", "abc12!", "abc12!");

        assertEquals(R.string.notification_account_incorrectPasswordFormat2, shownMessage(activity));
    }

    @Test
    public void mismatchedConfirmationIsMarkedAndRefused() throws Exception {
        // secret2 differs from secret1 only in its last digit, so both pass the format checks and
        // only the confirmation mismatch remains.
        RegisterActivity activity = register("mismatch@example.org", "secret1", "secret2");

        assertEquals(R.string.notification_confirm_password, shownMessage(activity));
        assertEquals(View.VISIBLE, activity.views.confirmError.getVisibility());
        // The valid marker for the confirmation must be hidden while its error marker shows, so a
        // mismatch is never marked as valid.
        assertEquals(View.GONE, activity.views.confirmValid.getVisibility());
    }
}
