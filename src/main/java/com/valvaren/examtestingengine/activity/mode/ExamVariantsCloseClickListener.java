/*
 * Click listener that closes the variants screen by finishing its activity on any click, ignoring
 * which view was clicked.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class ExamVariantsCloseClickListener implements View.OnClickListener {

    final ExamVariantsActivity activity;

    ExamVariantsCloseClickListener(ExamVariantsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
