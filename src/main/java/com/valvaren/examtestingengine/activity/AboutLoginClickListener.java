/*
 * Opens the login screen from the About screen when the attached view is clicked, passing the
 * About activity and the fixed value 8.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

import com.valvaren.examtestingengine.activity.account.LoginActivity;

class AboutLoginClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutLoginClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        LoginActivity.launch(this.activity, 8);
    }
}
