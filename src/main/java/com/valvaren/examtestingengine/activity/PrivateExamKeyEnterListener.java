/*
 * Submits the private exam key when Enter is pressed. Only the key-down event of KEYCODE_ENTER
 * calls submitKey and is consumed; every other event returns false so the view handles it.
 */
package com.valvaren.examtestingengine.activity;

import android.view.KeyEvent;
import android.view.View;

class PrivateExamKeyEnterListener implements View.OnKeyListener {
    final PrivateExamKeyActivity activity;
    PrivateExamKeyEnterListener(PrivateExamKeyActivity a) {
        activity = a;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_ENTER) {
            activity.submitKey();
            return true;
        } else {
            return false;
        }
    }
}
