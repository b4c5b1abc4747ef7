/*
 * Click handler that finishes the ImageActivity it was built with, closing the image screen.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class CloseImageListener implements View.OnClickListener {
    final ImageActivity activity;

    CloseImageListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View inView) {
        this.activity.finish();
    }
}
