/*
 * Click listener for the variants screen that maps the mode checkbox's checked state to
 * setLearningEnabled: checked passes true, unchecked passes false.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class ExamVariantsOptionClickListener implements View.OnClickListener {

    /**
     * Screen whose mode checkbox is read and whose learning setting is changed; set once in the
     * constructor.
     */
    final ExamVariantsActivity activity;

    ExamVariantsOptionClickListener(ExamVariantsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        // Does not toggle. Whatever the option checkbox currently shows goes to setLearningEnabled.
        if (activity.views.checkboxMode.isChecked()) {
            activity.setLearningEnabled(true);
            return;
        } else {
            activity.setLearningEnabled(false);
            return;
        }
    }
}
