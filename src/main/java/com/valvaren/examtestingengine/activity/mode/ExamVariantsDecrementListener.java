package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

/**
 * Click handler that forwards to decrementTime(true) on the owning variants activity.
 */
class ExamVariantsDecrementListener implements View.OnClickListener {
    final ExamVariantsActivity activity;

    ExamVariantsDecrementListener(ExamVariantsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.decrementTime(true);
    }
}
