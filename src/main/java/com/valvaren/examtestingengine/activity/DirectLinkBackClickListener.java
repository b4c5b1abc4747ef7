/*
 * Closes the direct-link screen by finishing its activity whenever the attached back view is
 * clicked.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class DirectLinkBackClickListener implements View.OnClickListener {
    final DirectLinkExamActivity activity;

    DirectLinkBackClickListener(final DirectLinkExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
