/*
 * Handles the result of checking a direct exam link. On success it hides the progress dialog,
 * derives a short title from the link's last segment and starts the import screen; on error it
 * hides the dialog and shows an invalid-URL toast. The one-element urls array holds the link, and
 * a resolved URL can overwrite its slot.
 */
package com.valvaren.examtestingengine.activity;

import android.widget.Toast;

import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import unnamed.ProgressDialogFragment;
import unnamed.ResultModels;

class DirectLinkDownloadCallback extends ResultModels.Callback {
    final DirectLinkExamActivity activity;
    final String[] urls;

    DirectLinkDownloadCallback(DirectLinkExamActivity directLinkExamActivity, String[] strArr) {
        this.activity = directLinkExamActivity;
        this.urls = strArr;
    }

    @Override
    protected void onSuccess(ResultModels.ResultItem resultItem) {
        // A returned URL replaces the entered one only when it is longer than 4 characters. A null
        // or shorter value keeps the original link.
        if (resultItem.getUrl() != null && resultItem.getUrl().length() > 4) {
            this.urls[0] = resultItem.getUrl();
        }
        this.activity.returnToMain();
        ProgressDialogFragment.dismissDialog(this.activity.getSupportFragmentManager());
        String substring;
        // The title comes from the text after the last slash, or else after the last backslash;
        // with neither it falls back to three dots. Example: a/b/exam.ete gives exam.ete.
        if (this.urls[0].contains("/")) {
            substring = this.urls[0].substring(this.urls[0].lastIndexOf("/") + 1);
        } else if (this.urls[0].contains("\\")) {
            substring = this.urls[0].substring(this.urls[0].lastIndexOf("\\") + 1);
        } else {
            substring = "...";
        }
        // If a name ends in .ete and its last ? comes before the extension, only the text between
        // ? and .ete is kept, so get?id=5.ete gives id=5. Any other name loses everything from the
        // first ?, so exam.ete?x=1 gives exam.ete.
        if (substring.contains("?")) {
            if (!substring.endsWith(".ete") || substring.length() - 4 <= substring.lastIndexOf("?")) {
                substring = substring.substring(0, substring.indexOf("?"));
            } else {
                substring = substring.substring(substring.lastIndexOf("?") + 1, substring.length() - 4);
            }
        }
        // Titles are capped at 60 characters. The item keeps the full URL.
        resultItem.setTitle(substring.length() > 60 ? substring.substring(0, 60) : substring);
        resultItem.setUrl(this.urls[0]);
        // Imports this single item into the activity's category, then finishes the direct-link
        // screen.
        DownloadExamFileActivity.startImport(this.activity, this.activity.categoryId, resultItem, true, false, false, null, null, false);
        this.activity.finish();
    }

    @Override
    protected void onError() {
        ProgressDialogFragment.dismissDialog(this.activity.getSupportFragmentManager());
        ToastHelper.showToast(this.activity, R.string.notification_invalidUrl, Toast.LENGTH_LONG);
    }
}
