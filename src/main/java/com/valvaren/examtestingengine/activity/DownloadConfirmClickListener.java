/*
 * Handles the download screen's confirm click. Without fromDropbox it refreshes the progress UI.
 * With fromDropbox it marks the screen finished, sets result -1 and closes it.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class DownloadConfirmClickListener implements View.OnClickListener {
    final DownloadExamFileActivity activity;

    DownloadConfirmClickListener(final DownloadExamFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (!this.activity.fromDropbox) {
            this.activity.updateProgressUi();
        } else {
            this.activity.finished = true;
            this.activity.setResult(-1);
            this.activity.finish();
        }
    }
}
