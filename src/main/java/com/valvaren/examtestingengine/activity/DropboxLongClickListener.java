package com.valvaren.examtestingengine.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a Dropbox list item is handed to the activity.
 */
class DropboxLongClickListener
implements AdapterView.OnItemLongClickListener {
    final DropboxExamActivity.DropboxExamHolder holder;

    DropboxLongClickListener(DropboxExamActivity.DropboxExamHolder dropboxExamHolder) {
        this.holder = dropboxExamHolder;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int n, long l) {
        this.holder.activity.onItemLongClick(n, view);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
