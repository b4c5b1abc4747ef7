/*
 * Click handler that opens the login screen from the register activity through
 * LoginActivity.launch, passing 8 as its second argument.
 */
package com.valvaren.examtestingengine.activity.account;

import android.view.View;

class RegisterNavigateClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterNavigateClickListener(RegisterActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        LoginActivity.launch(activity, 8);
    }
}
