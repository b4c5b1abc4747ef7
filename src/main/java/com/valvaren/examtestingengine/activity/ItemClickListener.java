/*
 * Routes taps on the Google Drive list to the activity. A row it reports as checked goes to
 * toggleItem, and any other row goes to toggleOrSelectItem, each with the row's position and view.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final GoogleDriveExamActivity activity;

    ItemClickListener(GoogleDriveExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(activity.isItemChecked(position, view)){
            activity.toggleItem(position, view);
        }else{
            activity.toggleOrSelectItem(position, view);
        }
    }
}
