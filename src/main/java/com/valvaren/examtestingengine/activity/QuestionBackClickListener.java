/*
 * Click listener that calls hidePauseOverlay on the question activity passed to its constructor
 * and does nothing else.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class QuestionBackClickListener implements View.OnClickListener {
    final QuestionActivity questionActivity;

    QuestionBackClickListener(QuestionActivity questionActivity) {
        this.questionActivity = questionActivity;
    }

    @Override
    public void onClick(View v) {
        questionActivity.hidePauseOverlay();
    }
}
