/*
 * Closes the OneDrive screen by finishing its activity whenever the attached close view is
 * clicked.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class OneDriveCloseClickListener implements View.OnClickListener {
    final OneDriveExamActivity activity;

    OneDriveCloseClickListener(final OneDriveExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
