package com.valvaren.examtestingengine.activity.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.valvaren.examtestingengine.account.AccountApiFactory;
import com.valvaren.examtestingengine.account.AccountServer;

import java.io.IOException;

import unnamed.ConfirmDialogFragment;

/**
 * What the account screen tests share: the account-server stand-in the app is pointed at, typing
 * into fields and waiting for a request's outcome.
 */
final class AccountScreens {

    private AccountScreens() {
    }

    static AccountServer startServer() throws IOException {
        AccountServer server = AccountServer.start();
        System.setProperty(AccountApiFactory.ENDPOINT_PROPERTY, server.getEndpoint());
        return server;
    }

    static void stopServer(AccountServer server) {
        System.clearProperty(AccountApiFactory.ENDPOINT_PROPERTY);
        server.stop();
    }

    static void type(FragmentActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the message dialog on screen, or 0 when none is shown. */
    static int shownMessage(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialogFragment) {
                return fragment.getArguments().getInt("text");
            }
        }
        return 0;
    }
}
