package com.valvaren.examtestingengine.activity;

import android.view.View;
import android.widget.AdapterView;

class OneDriveItemClickListener implements AdapterView.OnItemClickListener {
    final OneDriveExamActivity activity;

    OneDriveItemClickListener(final OneDriveExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // In selection mode a tap toggles the item. Otherwise it goes through the same
        // handleItemSelection path as a long press.
        if (this.activity.isSelectionMode(n, view)) {
            this.activity.toggleSelection(n, view);
        } else {
            OneDriveExamActivity.handleItemSelection(this.activity, n, view);
                }
    }
}
