package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class ExamVariantsToggleClickListener implements View.OnClickListener {

    final ExamVariantsActivity activity;

    ExamVariantsToggleClickListener(ExamVariantsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        // Flips from the activity's timed flag, not from the checkbox's own state, then
        // acts on the checkbox's new value.
        activity.views.checkbox.setChecked(!activity.timed);
        if (activity.views.checkbox.isChecked()) {
            activity.enableControls();
            return;
        } else {
            activity.disableControls();
            return;
        }
    }
}
