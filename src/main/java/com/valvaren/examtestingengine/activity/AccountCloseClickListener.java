/*
 * Closes the account screen by finishing its activity when the attached view is clicked.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class AccountCloseClickListener implements View.OnClickListener {
    final AccountActivity activity;

    AccountCloseClickListener(final AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
