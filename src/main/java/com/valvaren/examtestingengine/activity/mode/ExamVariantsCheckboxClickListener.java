/*
 * Click listener for the variants screen that reads the checkbox state after the click. It enables
 * the screen's controls when the box is checked and disables them otherwise.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class ExamVariantsCheckboxClickListener implements View.OnClickListener {

    final ExamVariantsActivity activity;

    ExamVariantsCheckboxClickListener(ExamVariantsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        if (activity.views.checkbox.isChecked()) {
            activity.enableControls();
            return;
        } else {
            activity.disableControls();
            return;
        }
    }
}
