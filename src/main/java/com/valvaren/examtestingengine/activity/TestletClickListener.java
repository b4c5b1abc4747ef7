/*
 * Click handler that opens the testlet screen for the question activity's current session, doing
 * nothing when no case study id is set.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

import com.valvaren.examtestingengine.activity.casestudy.TestletActivity;

class TestletClickListener implements View.OnClickListener {

    final QuestionActivity parent;

    TestletClickListener(QuestionActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.caseStudyId != null) {
            TestletActivity.start(parent, parent.session, parent.caseStudyId);
        }
    }
}
