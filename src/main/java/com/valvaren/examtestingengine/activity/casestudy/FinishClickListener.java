/*
 * Finishes the hosting TestletActivity when its bottom back button is clicked.
 */
package com.valvaren.examtestingengine.activity.casestudy;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final TestletActivity activity;
    FinishClickListener(TestletActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
