package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class ExamVariantsOptionToggleClickListener implements View.OnClickListener {

    final ExamVariantsActivity activity;

    ExamVariantsOptionToggleClickListener(ExamVariantsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        // Toggles the option checkbox itself, then passes its new state to setLearningEnabled. Two
        // clicks restore both.
        activity.views.checkboxMode.setChecked(!activity.views.checkboxMode.isChecked());
        if (activity.views.checkboxMode.isChecked()) {
            activity.setLearningEnabled(true);
            return;
        } else {
            activity.setLearningEnabled(false);
            return;
        }
    }
}
