/*
 * Handles the result of an asynchronous OneDrive sign-in started from MainActivity. Both outcomes
 * act only while MainActivity.onedriveLoading is true, and CancelFlagListener clears that flag
 * when the dialog is cancelled, so a result that arrives after a cancel does nothing. Success
 * dismisses the dialog and opens the exam; failure dismisses it and shows a toast before passing
 * the error on to the base class.
 */
package com.valvaren.examtestingengine.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import unnamed.Category;
import unnamed.AsyncLoadTask;
import unnamed.ServiceError;

class OneDriveLoginCallback extends AsyncLoadTask<Void> {
    final MainActivity activity;
    final Category exam;
    final Dialog dialog;

    OneDriveLoginCallback(MainActivity activity, Context context, Dialog dialog, Category exam) {
        super(context);
        this.activity = activity;
        this.dialog = dialog;
        this.exam = exam;
    }

    @Override
    public void onSuccess(Void value) {
        // The flag is cleared first, so any second result for the same load is ignored.
        if (this.activity.onedriveLoading) {
            this.activity.onedriveLoading = false;
            // The dialog is dismissed only while the activity is not finishing.
            if (!this.activity.isFinishing()) {
                this.dialog.dismiss();
            }
            // navigationEnabled is set to false before OneDriveExamActivity is opened with the
            // chosen exam.
            this.activity.navigationEnabled = false;
            OneDriveExamActivity.start(this.activity, this.exam);
        }
    }

    @Override
    public void onFailure(ServiceError exception) {
        if (this.activity.onedriveLoading) {
            this.activity.onedriveLoading = false;
            if (!this.activity.isFinishing()) {
                this.dialog.dismiss();
            }
            if (exception != null) {
                // A null exception shows no toast but still goes to super.
                if (exception.getMessage() != null && exception.getMessage().contains("Unable to login")) {
                    // Chosen when the message contains "Unable to login"; a null message or any
                    // other text falls through to the no-connection toast below.
                    ToastHelper.showToast(this.activity, R.string.privateOneDrive_help_error, Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(this.activity, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                }
            }
            super.onFailure(exception);
        }
    }
}
