/*
 * Click handler that closes its Dropbox exam activity by calling finish on every click, whichever
 * view fired it.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class DropboxCloseClickListener implements View.OnClickListener {
    final DropboxExamActivity activity;
    DropboxCloseClickListener(DropboxExamActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
