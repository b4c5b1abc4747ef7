/*
 * Click handler that finishes the AboutActivity it was built with, closing that screen.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class CloseAboutListener implements View.OnClickListener {
    final AboutActivity activity;

    CloseAboutListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View inView) {
        this.activity.finish();
    }
}
