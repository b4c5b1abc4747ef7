/*
 * Starts importing the files checked in the Google Drive list when clicked, using the activity's
 * category.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;
import android.widget.Toast;

import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import java.util.ArrayList;

import unnamed.ConnectivityChecker;
import unnamed.ResultModels;

class DownloadClickListener implements View.OnClickListener {
    final GoogleDriveExamActivity activity;

    DownloadClickListener(GoogleDriveExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With nothing checked it only shows a hint toast, and with no network connection it only
        // shows a connection toast.
        if (activity.adapter.getCheckedFiles().size() < 1) {
            ToastHelper.showToast(activity, R.string.privateExamDropbox_button_disabled, Toast.LENGTH_LONG);
        } else {
            if (ConnectivityChecker.isConnected(activity) == true) {
                ArrayList<ResultModels.ResultItem> list = activity.adapter.getCheckedFiles();
                // Copies the checked Drive ids into the activity's static selectedFileIds before
                // the checked items are handed to DownloadExamFileActivity, so both are taken from
                // the same selection.
                GoogleDriveExamActivity.selectedFileIds = activity.adapter.getCheckedDriveIds();
                DownloadExamFileActivity.startImportList(activity, activity.categoryId, list, true, true, true, false);
            } else {
                ToastHelper.showToast(activity, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
            }
        }
    }
}
