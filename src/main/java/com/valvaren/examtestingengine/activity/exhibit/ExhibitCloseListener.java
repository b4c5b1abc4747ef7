/*
 * Finishes the exhibits activity when its bottom back button is clicked.
 */
package com.valvaren.examtestingengine.activity.exhibit;

import android.view.View;

class ExhibitCloseListener implements View.OnClickListener {

    final AbstractExhibitsActivity activity;
    ExhibitCloseListener(AbstractExhibitsActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
