/*
 * Calls the support screen's hideKeyboard and then finishes that activity whenever the attached
 * close view is clicked.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class SupportCloseClickListener implements View.OnClickListener {
    final SupportActivity activity;

    SupportCloseClickListener(SupportActivity supportActivity) {
        this.activity = supportActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.hideKeyboard();
        this.activity.finish();
    }
}
