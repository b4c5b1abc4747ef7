/*
 * Closes the owning PrivateExamKeyActivity on click by calling finish on the activity captured at
 * construction.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class PrivateExamKeyFinishListener implements View.OnClickListener {

    final PrivateExamKeyActivity activity;
    PrivateExamKeyFinishListener(PrivateExamKeyActivity a) {
        activity = a;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
