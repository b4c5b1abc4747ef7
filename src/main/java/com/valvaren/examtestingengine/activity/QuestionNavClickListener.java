/*
 * Click listener that hides the pause overlay first and then opens the cancel-exam dialog on the
 * question activity.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class QuestionNavClickListener implements View.OnClickListener {
    final QuestionActivity questionActivity;

    QuestionNavClickListener(QuestionActivity questionActivity) {
        this.questionActivity = questionActivity;
    }

    @Override
    public void onClick(View v) {
        questionActivity.hidePauseOverlay();
        questionActivity.showCancelExamDialog();
    }
}
