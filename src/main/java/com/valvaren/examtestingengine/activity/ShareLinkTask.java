/*
 * Callback that receives a share-link result and hands the link to the user. It builds the text to
 * share on the exam search task's owner activity, copies it to the clipboard and opens the system
 * chooser for a plain-text send. A failed or too-short result only shows a short error toast.
 */
package com.valvaren.examtestingengine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import unnamed.ContextCallback;
import unnamed.SimpleBase;

class ShareLinkTask extends ContextCallback<SimpleBase> {

    final OneDriveExamActivity.ExamSearchTask host;

    ShareLinkTask(OneDriveExamActivity.ExamSearchTask host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public void handleResult(SimpleBase b) {

        // A null result, or a url of five characters or fewer, counts as failure and stops here
        // with nothing copied or shared.
        if (b == null || b.data.url.length() <= 5) {
            ToastHelper.showToast(host.owner.getApplicationContext(),
                    R.string.dialog_share_error, Toast.LENGTH_SHORT);
            return;
        }

        // An owner shareUrl takes priority over the returned url. For example, shareUrl "U" with
        // description "my exam" gives "U?my exam".
        if (host.owner.shareUrl != null) {
            host.owner.shareName = host.owner.shareUrl + "?" + host.owner.shareDescription;
        } else {
            host.owner.shareName = b.data.url;
        }
        // replaceAll treats the single space as a pattern and swaps each space for %20, so "U?my
        // exam" becomes "U?my%20exam". No other character is escaped.
        host.owner.shareName = host.owner.shareName.replaceAll(" ", "%20");
        if(host.owner.shareName == null || host.owner.shareName.length() <= 5) { return; }
        // The link goes on the clipboard before the chooser opens, so it is still there if the
        // user cancels the chooser.
        ClipboardManager clipboard = (ClipboardManager)
                host.owner.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", host.owner.shareName);
        clipboard.setPrimaryClip(clip);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                host.owner.getResources().getString(R.string.dialog_share_title));
        shareIntent.putExtra(Intent.EXTRA_TEXT, host.owner.shareName);
        host.owner.startActivity(Intent.createChooser(shareIntent, host.owner
                .getResources().getString(R.string.dialog_share_description)));
    }
}
