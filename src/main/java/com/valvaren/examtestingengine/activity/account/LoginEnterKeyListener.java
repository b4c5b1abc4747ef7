/*
 * Key handler for the login form that starts a login attempt when Enter is pressed.
 */
package com.valvaren.examtestingengine.activity.account;

import android.view.KeyEvent;
import android.view.View;

class LoginEnterKeyListener implements View.OnKeyListener {
    final LoginActivity activity;
    LoginEnterKeyListener(LoginActivity activity) { this.activity = activity; }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN half of an Enter press calls attemptLogin, so one press triggers it
        // once. Returning true consumes that event, while every other key returns false and passes
        // through.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
        {
            activity.attemptLogin();
            return true;
        }
        return false;
    }
}
