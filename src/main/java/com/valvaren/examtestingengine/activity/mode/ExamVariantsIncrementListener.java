package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

/**
 * Click handler that forwards to incrementTime(true) on the owning variants activity.
 */
class ExamVariantsIncrementListener implements View.OnClickListener {
    final ExamVariantsActivity activity;

    ExamVariantsIncrementListener(ExamVariantsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.incrementTime(true);
    }
}
