/*
 * Click handler that marks its QuestionActivity as returning from review and as finishing, then
 * opens ExamReviewActivity with that activity's session, mode and tryOpenTimer.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

import com.valvaren.examtestingengine.activity.review.ExamReviewActivity;

class ExamReviewClickListener implements View.OnClickListener {
    final QuestionActivity activity;

    ExamReviewClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returningFromReview = true;
        activity.finishing = true;
        ExamReviewActivity.startReview(activity, this.activity.session, this.activity.mode, this.activity.tryOpenTimer);
    }
}
