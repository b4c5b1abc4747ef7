package com.valvaren.examtestingengine.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GoogleDriveExamActivity activity;

    ItemLongClickListener(GoogleDriveExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.toggleOrSelectItem(position, view);
        // Returns true, so the long press is consumed and no click follows it.
        return true;
    }
}
