/*
 * Click listener for the question screen whose handler does nothing, so clicks on its view have no
 * effect.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final QuestionActivity activity;

    NoOpClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing to do
    }
}
