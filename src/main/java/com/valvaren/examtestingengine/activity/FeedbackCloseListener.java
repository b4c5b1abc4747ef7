/*
 * Click handler that closes the feedback screen, dismissing the keyboard before the parent
 * activity finishes.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener {

    final FeedbackActivity parent;

    FeedbackCloseListener(FeedbackActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.hideKeyboard();
        parent.finish();
    }
}
