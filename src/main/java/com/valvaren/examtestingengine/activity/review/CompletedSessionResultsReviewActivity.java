package com.valvaren.examtestingengine.activity.review;

import com.valvaren.examtestingengine.activity.ExamResultsActivityNew;

public class CompletedSessionResultsReviewActivity extends ExamResultsReviewActivity {

    private static boolean launched2;

    @Override
    protected void showScoreReport() {
        // Opens this session's score report instead of just finishing, as the parent does.
        ExamResultsActivityNew.startResults(this, getSession(), false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        launched2 = false;
    }
}
