/*
 * Click listener that closes the exam description screen by calling finish on the activity passed
 * to its constructor.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class ExamDescriptionCloseListener implements View.OnClickListener {
    final ExamDescriptionActivity activity;

    ExamDescriptionCloseListener(ExamDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
