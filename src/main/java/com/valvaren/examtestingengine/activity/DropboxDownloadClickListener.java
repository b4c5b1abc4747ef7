/*
 * When online, starts downloading the exams selected in the Dropbox list, passing the activity's
 * category id and the adapter's current selection to DownloadExamFileActivity. When offline, it
 * shows a long no-connection toast instead.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;
import android.widget.Toast;

import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import java.util.ArrayList;

import unnamed.ConnectivityChecker;
import unnamed.ResultModels;

class DropboxDownloadClickListener
implements View.OnClickListener {
    final DropboxExamActivity.DropboxExamHolder holder;

    DropboxDownloadClickListener(DropboxExamActivity.DropboxExamHolder dropboxExamHolder) {
        this.holder = dropboxExamHolder;
    }

    @Override
    public void onClick(View view) {
        if (ConnectivityChecker.isConnected(this.holder.activity)) {
            // The selection is read at click time, so it reflects whatever is checked when the
            // button is pressed.
            ArrayList<ResultModels.ResultItem> arrayList = this.holder.activity.adapter.getSelectedItems();
            DropboxExamActivity dropboxExamActivity = this.holder.activity;
            DownloadExamFileActivity.startImportList(dropboxExamActivity, dropboxExamActivity.categoryId, arrayList, true, true, false, false);
            return;
        }
        ToastHelper.showToast(this.holder.activity, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
    }
}
