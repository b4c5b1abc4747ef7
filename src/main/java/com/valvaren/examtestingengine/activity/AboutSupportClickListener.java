/*
 * Starts the support screen from the About screen whenever the attached view is clicked.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class AboutSupportClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutSupportClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        SupportActivity.start(this.activity);
    }
}
