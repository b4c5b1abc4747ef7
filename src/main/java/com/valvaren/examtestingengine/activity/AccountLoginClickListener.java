/*
 * Opens the login screen from the account screen when the attached view is clicked, passing the
 * account activity and the fixed value 8.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

import com.valvaren.examtestingengine.activity.account.LoginActivity;

class AccountLoginClickListener implements View.OnClickListener {
    final AccountActivity activity;

    AccountLoginClickListener(final AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        LoginActivity.launch(this.activity, 8);
    }
}
