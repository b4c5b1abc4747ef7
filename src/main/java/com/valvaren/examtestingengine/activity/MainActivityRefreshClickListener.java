/*
 * Hides the main screen's bottom buttons whenever the attached view is clicked, by passing false
 * to setBottomButtonsVisible.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class MainActivityRefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityRefreshClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.setBottomButtonsVisible(false);
    }
}
