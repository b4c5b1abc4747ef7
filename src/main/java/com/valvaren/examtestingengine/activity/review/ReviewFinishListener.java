/*
 * Closes the review screen on click by calling the activity's finish directly, not through back
 * handling.
 */
package com.valvaren.examtestingengine.activity.review;

import android.view.View;

class ReviewFinishListener implements View.OnClickListener {
    private final ReviewActivity activity;

    ReviewFinishListener(final ReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.finish();
    }
}
