package com.valvaren.examtestingengine.activity.review;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the scroll-to-top button only after scrolling down. It does nothing when the layout has
 * no such button.
 */
class ReviewScrollVisibilityListener implements AbsListView.OnScrollListener {

    private final ReviewActivity activity;

    ReviewScrollVisibilityListener(final ReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Do Nothing
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (activity.views.upButton != null) {
            // The button is visible only when the first visible item index exceeds 5, so from the
            // seventh row.
            if (firstVisibleItem > 5) {
                activity.views.upButton.setVisibility(View.VISIBLE);
            } else {
                activity.views.upButton.setVisibility(View.GONE);
            }
        }
    }
}
