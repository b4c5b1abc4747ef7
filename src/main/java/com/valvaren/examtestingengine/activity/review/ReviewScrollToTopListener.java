/*
 * On click, jumps the review list back to its first row and hides the scroll-to-top button, which
 * is not needed at the top.
 */
package com.valvaren.examtestingengine.activity.review;

import android.view.View;

class ReviewScrollToTopListener implements View.OnClickListener {
    private final ReviewActivity activity;

    ReviewScrollToTopListener(final ReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.views.upButton.setVisibility(View.GONE);
        activity.views.reviewList.setSelection(0);
    }
}
