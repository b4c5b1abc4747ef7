/*
 * Review screen shown after an exam's results. It lists the session's questions with the result
 * header, shows counts of wrong, marked and unanswered questions, and lets the user retake any
 * non-empty group as a new session. Each retake builds the new session through the session DAO
 * with a time limit scaled to the group size, starts the question screen, reports RESULT_OK and
 * closes this screen. A static flag blocks a second launch until this screen pauses.
 */
package com.valvaren.examtestingengine.activity.review;

import android.app.Activity;

import com.valvaren.examtestingengine.activity.QuestionActivity;
import com.valvaren.examtestingengine.activity.QuestionActivity.QuestionMode;

import java.util.List;

import unnamed.ExamRecord;
import unnamed.ExamSession2;

public class ExamResultsReviewActivity extends ReviewActivity {

    /**
     * Set by startReview before launching and cleared in onPause, so repeated taps before the
     * screen appears start it only once.
     */
    private static boolean launched;

    public ExamResultsReviewActivity() {
    }

    public static void startReview(Activity activity, ExamSession2 session) {
        startReview(activity, session.getId().longValue());
    }

    @Override
    protected boolean isResultHeaderVisible() {
        return true;
    }

    @Override
    protected void openQuestion(int i) {
        // Opens the question screen at list position i in normal mode on the same session.
        QuestionActivity.startAtQuestion(this, getSession(), QuestionMode.NORMAL, i, false);
    }

    @Override
    protected void showScoreReport() {
        // Closing this screen is the whole score-report action here.
        finish();
    }

    @Override
    protected void takeIncompleteQuestions() {
        ExamRecord exam = getDatabaseHelper().getExamDao().findById(getSession().getExamId());
        // Time for the retake is the full limit scaled by the share of unanswered questions;
        // multiplying before dividing keeps precision until the final integer division, e.g. limit
        // 3600 with 10 of 40 unanswered gives 3600*10/40 = 900.
        long l = getSession().getTimeLimit() * ((List) getDatabaseHelper().getSessionQuestionDao().getUnansweredIds(getSession())).size() / getSession().getQuestionCount();
        QuestionActivity.start(this, getDatabaseHelper().getSessionDao().createIncompleteSession(this, getDatabaseHelper(), exam, getSession(), l), QuestionMode.NORMAL);
        // -1 is RESULT_OK, telling the caller that started this screen with request code 7 that a
        // new session was started.
        setResult(-1);
        finish();
    }

    @Override
    protected void takeIncorrectQuestions() {
        ExamRecord exam = getDatabaseHelper().getExamDao().findById(getSession().getExamId());
        // Same scaling as the incomplete retake but with the incorrect count, e.g. limit 1800 with
        // 6 wrong of 30 gives 1800*6/30 = 360.
        long l = getSession().getTimeLimit() * ((List) getDatabaseHelper().getSessionQuestionDao().getIncorrectIds(getSession())).size() / getSession().getQuestionCount();
        QuestionActivity.start(this, getDatabaseHelper().getSessionDao().createIncorrectItemSession(this, getDatabaseHelper(), exam, getSession(), l), QuestionMode.NORMAL);
        setResult(-1);
        finish();
    }

    @Override
    protected void takeMarkedQuestions() {
        ExamRecord exam = getDatabaseHelper().getExamDao().findById(getSession().getExamId());
        // Same scaling again, using the marked count.
        long l = getSession().getTimeLimit() * ((List) getDatabaseHelper().getSessionQuestionDao().getMarkedIds(getSession())).size() / getSession().getQuestionCount();
        QuestionActivity.start(this, getDatabaseHelper().getSessionDao().createMarkedItemSession(this, getDatabaseHelper(), exam, getSession(), l), QuestionMode.NORMAL);
        setResult(-1);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        launched = false;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Each count drives three views: its number, whether its retake button is enabled and
        // whether its arrow shows.
        int i = getDatabaseHelper().getSessionQuestionDao().countWrong(getSession());
        int j = getDatabaseHelper().getSessionQuestionDao().countMarked(getSession());
        int k = getDatabaseHelper().getSessionQuestionDao().countUnanswered(getSession());
        getIncorrectCountView().setText((new StringBuilder()).append("").append(i).toString());
        getIncorrectButton().setEnabled(i > 0);
        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so a zero count hides the arrow while keeping
        // its space in the layout.
        getIncorrectArrow().setVisibility(i <= 0 ? 4 : 0);
        getMarkedCountView().setText((new StringBuilder()).append("").append(j).toString());
        getMarkedButton().setEnabled(j > 0);
        getMarkedArrow().setVisibility(j <= 0 ? 4 : 0);
        getIncompleteCountView().setText((new StringBuilder()).append("").append(k).toString());
        getIncompleteButton().setEnabled(k > 0);
        getIncompleteArrow().setVisibility(k <= 0 ? 4 : 0);
        // This base-class call sets the title to the review-details string.
        updateScreenWakeLock();
    }

    public static void startReview(Activity activity, long l) {
        if(!launched) {
            launched = true;
            // Request code 7 lets the caller recognise the result set by the retake methods.
            activity.startActivityForResult(ReviewActivity.createIntent(activity, ExamResultsReviewActivity.class, l), 7);
        }
    }
}
