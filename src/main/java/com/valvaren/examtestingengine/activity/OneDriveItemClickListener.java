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
        // A tap on a folder row opens it (the up row goes up). Otherwise it goes through the same
        // toggleItemSelection path as a long press.
        if (this.activity.isItemSelected(n, view)) {
            this.activity.onItemClicked(n, view);
        } else {
            this.activity.toggleItemSelection(n, view);
                }
    }
}
