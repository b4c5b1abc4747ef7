package com.valvaren.examtestingengine.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a Dropbox list item opens that item's options.
 */
class DropboxLongClickListener
implements AdapterView.OnItemLongClickListener {
    final DropboxExamActivity.DropboxExamHolder holder;

    DropboxLongClickListener(DropboxExamActivity.DropboxExamHolder dropboxExamHolder) {
        this.holder = dropboxExamHolder;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int n, long l) {
        DropboxExamActivity.showItemOptions(this.holder.activity, n, view);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
