/*
 * Starts the password restore when Enter goes down in the attached view and consumes that event;
 * every other key event returns false, so default handling continues.
 */
package com.valvaren.examtestingengine.activity.account;

import android.view.KeyEvent;
import android.view.View;

class RestoreEnterKeyListener implements View.OnKeyListener {

    final RestorePasswordActivity activity;

    RestoreEnterKeyListener(RestorePasswordActivity activity1) {
        activity = activity1;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            activity.attemptRestore();
            return true;
        } else {
            return false;
        }
    }
}
