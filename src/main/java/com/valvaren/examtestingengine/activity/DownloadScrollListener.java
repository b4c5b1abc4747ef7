/*
 * Scroll listener for the download screen's list. Both callbacks are empty, so neither scrolling
 * nor scroll-state changes trigger any action here.
 */
package com.valvaren.examtestingengine.activity;

import android.widget.AbsListView;

class DownloadScrollListener implements AbsListView.OnScrollListener {
    final DownloadExamFileActivity activity;

    DownloadScrollListener(final DownloadExamFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(final AbsListView view, final int n, final int n2, final int n3) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int n) {
    }
}
