/*
 * Robolectric tests for the account screens, starting from a user who is already signed in. setUp
 * starts the local AccountServer through AccountScreens and points the app at it. It then writes
 * an authenticated e-mail into the AccountCredentials preferences, before any activity is built.
 * tearDown stops the server and clears the endpoint property, so every test starts its own server.
 * One test reads the account screen, logs out through the confirmation dialog, and checks the
 * stored flag and the result code. The other feeds a login-screen result into the register screen
 * and checks that the register screen passes it on as its own result.
 */
package com.valvaren.examtestingengine.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.valrivio.util.preference.PreferencesProxy;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.account.AccountServer;
import com.valvaren.examtestingengine.activity.AccountActivity;
import com.valvaren.examtestingengine.app.SignedApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountCredentials;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedApplication.class)
public class AccountActivityTest {

    private AccountServer server;
    /**
     * Robolectric's application context. The preference writes in setUp and the read-back in the
     * logout test both use this context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AccountScreens.startServer();
        // These values are stored before any activity is built, so the account screen built in the
        // test already sees a signed-in user with this e-mail.
        AccountCredentials account = PreferencesProxy.create(context, AccountCredentials.class);
        account.setUserEmail("user@example.org");
        account.setAuthenticated(true);
    }

    @After
    public void tearDown() {
        // Clearing the property stops a later test from reaching this server after it has stopped.
        AccountScreens.stopServer(server);
    }

    @Test
    public void showsTheAccountAndLogsOutAfterTheConfirmation() {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("user@example.org", ((TextView) activity.findViewById(R.id.txt_about_license_value)).getText().toString());
        // setUp stores no subscription, so the screen is expected to show the "none" subscription
        // text.
        assertEquals(activity.getString(R.string.about_subscription_none),
                ((TextView) activity.findViewById(R.id.txt_subscription_value)).getText().toString());

        activity.findViewById(R.id.btn_logout).performClick();
        // Idling the main looper lets the confirmation dialog appear before
        // ShadowDialog.getLatestDialog is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second idle lets the logout started by the positive button finish before the stored
        // flag and the result code are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh proxy reads the stored preference, not the object written in setUp, so this
        // checks what the logout actually saved.
        assertFalse(PreferencesProxy.create(context, AccountCredentials.class).getAuthenticated());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void demoModeChosenOnTheLoginScreenIsHandedOnByTheRegisterScreen() {
        // setup() takes the register screen through create, start and resume, so it can receive an
        // activity result.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The login screen, opened from here on request 8, answers 1 for demo mode.
        shadowOf(register).callOnActivityResult(8, 1, null);

        assertEquals(1, shadowOf(register).getResultCode());
    }
}
