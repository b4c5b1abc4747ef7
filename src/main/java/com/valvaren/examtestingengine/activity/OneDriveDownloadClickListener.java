/*
 * Starts importing the OneDrive items selected in the list when the view is clicked, but only
 * while the device is online. Offline, it shows a no-connection toast and imports nothing.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;
import android.widget.Toast;

import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import java.util.ArrayList;

import unnamed.ConnectivityChecker;
import unnamed.ResultModels;

class OneDriveDownloadClickListener implements View.OnClickListener {
    final OneDriveExamActivity activity;

    OneDriveDownloadClickListener(final OneDriveExamActivity activity) {
            this.activity = activity;
            }

    @Override
    public void onClick(final View view) {
                if (ConnectivityChecker.isOnline(this.activity)) {
        // Gathers the chosen rows from the adapter and sends the list, with the activity's
        // category and fixed flag values, to the import screen.
        final ArrayList<ResultModels.ResultItem> selectedItems = this.activity.adapter.collectSelected();
        DownloadExamFileActivity.startImportList(this.activity, this.activity.categoryId, selectedItems, true, true, true, false);
    }
        else {
        ToastHelper.showToast(this.activity, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
    }
    }
}
