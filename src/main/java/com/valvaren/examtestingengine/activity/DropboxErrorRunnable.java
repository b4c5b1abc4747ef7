/*
 * Runnable that shows a long error toast from a string resource and then finishes the Dropbox exam
 * activity.
 */
package com.valvaren.examtestingengine.activity;

import android.widget.Toast;

import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

class DropboxErrorRunnable implements Runnable {
    final DropboxExamActivity activity;
    DropboxErrorRunnable(DropboxExamActivity activity) { this.activity = activity; }
    @Override
    public void run()
    {
        // The toast is raised before finish so it stays on screen after the activity closes.
        ToastHelper.showToast(activity, R.string.privateDropbox_help_error, Toast.LENGTH_LONG);
        activity.finish();
    }
}
