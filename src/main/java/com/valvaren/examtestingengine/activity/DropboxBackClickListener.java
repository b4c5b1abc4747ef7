/*
 * Click handler that closes the Dropbox exam activity it was built with by calling finish on every
 * click.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class DropboxBackClickListener implements View.OnClickListener {
    final DropboxExamActivity activity;
    DropboxBackClickListener(DropboxExamActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
