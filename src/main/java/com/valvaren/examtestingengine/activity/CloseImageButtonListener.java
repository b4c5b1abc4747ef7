/*
 * Click handler for the close button that finishes the ImageActivity it was built with.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class CloseImageButtonListener implements View.OnClickListener {
    final ImageActivity activity;

    CloseImageButtonListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View inView) {
        this.activity.finish();
    }
}
