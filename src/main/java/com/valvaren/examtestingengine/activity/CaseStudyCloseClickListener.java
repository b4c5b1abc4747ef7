/*
 * Closes the case study screen by finishing its activity whenever the attached view is clicked.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class CaseStudyCloseClickListener implements View.OnClickListener {
    final CaseStudyActivity activity;

    CaseStudyCloseClickListener(final CaseStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
