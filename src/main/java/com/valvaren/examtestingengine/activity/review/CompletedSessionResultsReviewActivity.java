/*
 * Review screen for a finished session from history. It keeps the results review behavior but
 * opens the score report through the results screen instead of just finishing.
 */
package com.valvaren.examtestingengine.activity.review;

import android.app.Activity;

import com.valvaren.examtestingengine.activity.ExamResultsActivityNew;

import unnamed.ExamSession2;

public class CompletedSessionResultsReviewActivity extends ExamResultsReviewActivity {

    /**
     * Own double-launch guard, separate from the base class's flag. startReview sets it and
     * onPause clears it.
     */
    private static boolean launched2;

    /**
     * Opens the review of a completed session (a history row); blocked until this screen pauses.
     */
    public static void startReview(Activity activity, ExamSession2 session) {
        if (!launched2) {
            launched2 = true;
            // Started without a request code, so no result comes back to the caller.
            activity.startActivity(createIntent(activity, CompletedSessionResultsReviewActivity.class, session.getId()));
        }
    }

    @Override
    protected void showScoreReport() {
        ExamResultsActivityNew.startResults(this, getSession(), false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        launched2 = false;
    }
}
