/*
 * Starts registration when Enter goes down in the attached view and consumes that event; every
 * other key event returns false, so default handling continues.
 */
package com.valvaren.examtestingengine.activity.account;

import android.view.KeyEvent;
import android.view.View;

class RegisterEnterKeyListener implements View.OnKeyListener {

    final RegisterActivity activity;

    RegisterEnterKeyListener(final RegisterActivity activity1) {
        activity = activity1;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            activity.attemptRegister();
            return true;
        } else {
            return false;
        }
    }
}
