/*
 * Finish handler: hides the pause overlay, then either closes a session that is already completed
 * or asks for confirmation through showFinishExamDialog.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class QuestionFinishClickListener implements View.OnClickListener {
    final QuestionActivity questionActivity;

    QuestionFinishClickListener(QuestionActivity questionActivity) {
        this.questionActivity = questionActivity;
    }

    @Override
    public void onClick(View v) {
        questionActivity.hidePauseOverlay();

        if (questionActivity.session.isCompleted()) {
            // Exam completed already - just finish the activity
            questionActivity.finishing = true;
            questionActivity.finish();
        } else {
            questionActivity.showFinishExamDialog();
        }
    }
}
