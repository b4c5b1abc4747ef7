/*
 * Lets a key press in the link field submit the URL, but only while the submit button is enabled.
 */
package com.valvaren.examtestingengine.activity;

import android.view.KeyEvent;
import android.view.View;

class DirectLinkKeyListener implements View.OnKeyListener {
    final DirectLinkExamActivity activity;

    DirectLinkKeyListener(final DirectLinkExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        // Only this action and key code are consumed, even when submit is disabled. Every other
        // key returns false and gets the view's default handling.
        if (event.getAction() == 0 && keyCode == 66) {
            if (this.activity.views.submitButton.isEnabled()) {
                this.activity.submitUrl();
            }
            return true;
        }
        return false;
    }
}
