/*
 * Hides the question screen's pause overlay on each click of the view it is attached to.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final QuestionActivity activity;

    ActionClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hidePauseOverlay();
    }
}
