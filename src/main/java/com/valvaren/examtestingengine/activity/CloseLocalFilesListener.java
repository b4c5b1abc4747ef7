/*
 * Click handler that finishes the LocalFilesActivity it was built with, closing the local files
 * screen.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class CloseLocalFilesListener implements View.OnClickListener {
    final LocalFilesActivity activity;

    CloseLocalFilesListener(LocalFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View inView) {
        this.activity.finish();
    }
}
