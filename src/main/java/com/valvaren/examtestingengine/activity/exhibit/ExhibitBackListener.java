/*
 * Finishes the exhibits activity when its back-arrow button is clicked.
 */
package com.valvaren.examtestingengine.activity.exhibit;

import android.view.View;

class ExhibitBackListener implements View.OnClickListener {

    final AbstractExhibitsActivity activity;
    ExhibitBackListener(AbstractExhibitsActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
