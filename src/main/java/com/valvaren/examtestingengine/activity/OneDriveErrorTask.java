/*
 * Runnable that shows the OneDrive help error toast and then finishes the OneDrive screen.
 */
package com.valvaren.examtestingengine.activity;

import android.widget.Toast;

import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

class OneDriveErrorTask implements Runnable {
    final OneDriveExamActivity activity;

    OneDriveErrorTask(final OneDriveExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastHelper.showToast(this.activity, R.string.privateOneDrive_help_error, Toast.LENGTH_LONG);
        this.activity.finish();
    }
}
