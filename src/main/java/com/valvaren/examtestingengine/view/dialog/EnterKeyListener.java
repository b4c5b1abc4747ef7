/*
 * Turns an Enter key press in the category name field into the dialog's confirm callback.
 */
package com.valvaren.examtestingengine.view.dialog;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final CategoryDialogView view;

    EnterKeyListener(CategoryDialogView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so one press confirms once; Enter is consumed even when no
        // callbacks are set.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            if (view.callbacks != null)
                view.callbacks.onConfirm();
            return true;
        }
        return false;
    }
}
