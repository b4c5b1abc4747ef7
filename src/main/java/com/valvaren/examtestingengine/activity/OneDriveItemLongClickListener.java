package com.valvaren.examtestingengine.activity;

import android.view.View;
import android.widget.AdapterView;

class OneDriveItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final OneDriveExamActivity activity;

    OneDriveItemLongClickListener(final OneDriveExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // Selects the item the same way a plain tap does outside selection mode. Returning true
        // consumes the long press.
        this.activity.toggleItemSelection(n, view);
        return true;
    }
}
