package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class ExamVariantsOptionToggleClickListener implements View.OnClickListener {

    final ExamVariantsActivity activity;

    ExamVariantsOptionToggleClickListener(ExamVariantsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        // Toggles the option checkbox itself, then passes its new state to setOptionEnabled. Two
        // clicks restore both.
        activity.views.optionCheckBox.setChecked(!activity.views.optionCheckBox.isChecked());
        if (activity.views.optionCheckBox.isChecked()) {
            activity.setOptionEnabled(true);
            return;
        } else {
            activity.setOptionEnabled(false);
            return;
        }
    }
}
