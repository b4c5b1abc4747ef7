/*
 * Closes the download screen by finishing its activity whenever the attached back view is clicked.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class DownloadBackClickListener implements View.OnClickListener {
    final DownloadExamFileActivity activity;

    DownloadBackClickListener(final DownloadExamFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
