/*
 * Closes the private exam key screen by finishing its activity when the attached view is clicked.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class PrivateKeyCloseListener
implements View.OnClickListener {
    final PrivateExamKeyActivity activity;

    PrivateKeyCloseListener(PrivateExamKeyActivity privateExamKeyActivity) {
        this.activity = privateExamKeyActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
