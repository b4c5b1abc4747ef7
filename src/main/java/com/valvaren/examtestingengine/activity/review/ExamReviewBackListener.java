/*
 * Routes a click to the review activity's onBackPressed, so the button behaves like the system
 * back key.
 */
package com.valvaren.examtestingengine.activity.review;

import android.view.View;

class ExamReviewBackListener implements View.OnClickListener {
    private final ExamReviewActivity activity;

    ExamReviewBackListener(final ExamReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.onBackPressed();
    }
}
