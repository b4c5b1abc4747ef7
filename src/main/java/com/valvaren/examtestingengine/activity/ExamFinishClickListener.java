/*
 * Closes the ExamActivity it was built with when its view is clicked; both branches of the
 * onFirstTab check call finish.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class ExamFinishClickListener implements View.OnClickListener {
    final ExamActivity activity;

    ExamFinishClickListener(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.onFirstTab) {
            activity.finish();
        }
        else {
            activity.finish();
        }
    }
}
