/*
 * When the dialog is cancelled, clears MainActivity.onedriveLoading, so OneDriveLoginCallback
 * ignores any result that arrives afterwards.
 */
package com.valvaren.examtestingengine.activity;

import android.content.DialogInterface;

class CancelFlagListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    CancelFlagListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.onedriveLoading = false;
    }
}
