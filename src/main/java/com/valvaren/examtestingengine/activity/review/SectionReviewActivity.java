/*
 * Shows the review of one section of a session. The section id and name from the launch intent
 * feed the title, header, adapter and the per-section counts of incorrect, unanswered and marked
 * questions. Each retake action builds a new session from one of those groups with a scaled time
 * limit and opens it. Tapping a list item opens a temporary session holding the section's
 * questions; it is created once, kept across state saves by its id and deleted in finish. A static
 * flag blocks a second launch until the screen pauses.
 */
package com.valvaren.examtestingengine.activity.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.QuestionActivity;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import unnamed.BaseDao;
import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.Maybe;
import unnamed.ReviewAdapter;
import unnamed.SectionReviewAdapter;
import unnamed.SessionDao;

public class SectionReviewActivity extends ReviewActivity {

    /**
     * Set by startSectionReview and cleared in onPause; while it is true, further launch requests
     * are ignored, so quick repeated taps open only one screen.
     */
    private static boolean launching;
    /**
     * Temporary copy of the section's questions for opening single items; null until the first tap
     * or a restore.
     */
    private ExamSession2 sessionRecord;
    private long sectionId;
    private String sectionName;

    public static void startForSession(final Activity activity, final ExamSession2 session, final long sectionId, final String sectionName) {
        SectionReviewActivity.startSectionReview(activity, session.getId(), sectionId, sectionName);
    }

    @Override
    protected void showScoreReport() {
        finish();
    }

    /**
     * Retake of this section's marked questions: finds the exam record by library item id, counts
     * the marked questions, scales the time limit and lets the DAO create the session.
     */
    @Override
    protected void takeMarkedQuestions() {
        DatabaseHelper helper = getDatabaseHelper();
        BaseDao<ExamRecord> examDao = helper.getExamDao();

        try {
            final ExamRecord exam = examDao.requireById(getSession().getExamLibraryItemId());
            final SessionDao sessionDao = helper.getSessionDao();

            // The limit is multiplied by the count before dividing by the session's question
            // total, so truncation happens once; for example, 100 times 1 over 3 gives 33 rather
            // than 0.
            final int numQuestions = getDatabaseHelper().getSessionQuestionDao().getMarkedInEntry(getSession(), sectionId).left().size();
            // Scales the time limit by the share of questions retaken. For example, 3600 over 60
            // questions with 10 marked gives 600.
            final long timeLimit = (getSession().getTimeLimit() * numQuestions) / getSession().getQuestionCount();

            final ExamSession2 session = sessionDao.createMarkedSession(this,helper,exam,getSession(),sectionId,timeLimit);
            // RESULT_OK tells the launching activity that a retake was started; finish then also
            // deletes any temporary session.
            setResult(RESULT_OK);

            QuestionActivity.start(this, session, QuestionActivity.QuestionMode.NORMAL);
            finish();
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the lookup or session creation is shown as a short
            // toast, and the screen stays open.
            ToastHelper.showToast(this, e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
    /**
     * Same flow as the marked retake, built from the section's unanswered questions.
     */
    @Override
    protected void takeIncompleteQuestions() {
        DatabaseHelper helper = getDatabaseHelper();
        try {
            final ExamRecord exam = helper.getExamDao().requireById(getSession().getExamLibraryItemId());
            SessionDao sessionDao = helper.getSessionDao();

            final int numQuestions = getDatabaseHelper().getSessionQuestionDao().getUnansweredInEntry(getSession(), sectionId).left().size();
            // Same proportional scaling as the marked retake, using the unanswered count.
            final long timeLimit = (getSession().getTimeLimit() * numQuestions) / getSession().getQuestionCount();

            final ExamSession2 session = sessionDao.createIncompleteItemSession(this,helper,exam,getSession(),sectionId,timeLimit);

            setResult(RESULT_OK);
            QuestionActivity.start(this, session, QuestionActivity.QuestionMode.NORMAL);
            finish();
        } catch (IllegalArgumentException e) {
            ToastHelper.showToast(this, e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
    /**
     * Same flow again, for the section's incorrectly answered questions.
     */
    @Override
    protected void takeIncorrectQuestions() {
        DatabaseHelper helper = getDatabaseHelper();
        BaseDao<ExamRecord> examDao = helper.getExamDao();

        try {
            final ExamRecord exam = examDao.requireById(getSession().getExamLibraryItemId());
            final SessionDao sessionDao = helper.getSessionDao();

            final int numQuestions = getDatabaseHelper().getSessionQuestionDao().getIncorrectInEntry(getSession(), sectionId).left().size();
            // Same proportional scaling as the marked retake, using the incorrect count.
            final long timeLimit = (getSession().getTimeLimit() * numQuestions) / getSession().getQuestionCount();

            final ExamSession2 session = sessionDao.createIncorrectSession(this,helper,exam,getSession(),sectionId,timeLimit);
            setResult(RESULT_OK);

            QuestionActivity.start(this, session, QuestionActivity.QuestionMode.NORMAL);
            finish();
        } catch (IllegalArgumentException e) {
            ToastHelper.showToast(this, e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The section id and name must be in the intent extras, where startSectionReview puts them.
     */
    @Override
    protected void onPreCreate(final Maybe<Bundle> savedInstanceState) {
        super.onPreCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();
        sectionId = extras.getLong("section_id");
        sectionName = extras.getString("section_name");
    }

    @Override
    protected boolean isResultHeaderVisible() {
        return true;
    }

    @Override
    protected void openQuestion(final int position) {
        // Created on the first tap and reused after that, so repeated taps share one session
        // instead of adding a new one each time.
        if (sessionRecord == null) {
            sessionRecord = new ExamSession2();
            sessionRecord.setExamId(getSession().getExamId().longValue());
            sessionRecord.setExamLibraryItemId(getSession().getExamLibraryItemId().longValue());
            sessionRecord.setDisplayable(true);
            sessionRecord.setLearningModeEnabled(getSession().isLearningModeEnabled());
            sessionRecord.setExamType(getSession().getExamType());
            sessionRecord.setCompleted(false);
            getDatabaseHelper().getSessionDao().add(sessionRecord);
            getDatabaseHelper().getSessionQuestionDao().copyEntryQuestions(getSession(), sessionRecord, sectionId);
        }

        // RESULT_CANCELED tells the caller that this tap started no retake.
        setResult(RESULT_CANCELED);
        QuestionActivity.startAtQuestion(SectionReviewActivity.this, sessionRecord, QuestionActivity.QuestionMode.NORMAL, position,false);
    }

    @Override
    public void finish() {
        // Deletes the temporary session on leaving so item-tap copies don't accumulate; sessions
        // made by the retake methods are kept.
        if (sessionRecord != null) {
            getDatabaseHelper().getSessionDao().delete(sessionRecord);
        }

        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        launching = false;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // With no temporary session, sessionRecord is null and the call throws; the exception is
        // swallowed, so no id is saved and onStateLoaded then finds no key.
        try {
            outState.putLong("section_questions_session_id", sessionRecord.getId());
        } catch (final Exception e) {
            // Ignore
        }
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        super.configureActionBar(actionBar);

        actionBar.setTitle(getString(R.string.title_sectionReview, this.sectionName));
    }

    @Override
    protected void onStateLoaded(final Maybe<Bundle> savedInstanceState) {
        // Reloads the saved temporary session by id, so taps after recreation reuse it and finish
        // can still delete it.
        savedInstanceState.subscribe(state -> {
            if (!state.containsKey("section_questions_session_id")) {
                return;
            }
            final long sessionId = state.getLong("section_questions_session_id");
            this.sessionRecord = getDatabaseHelper().getSessionDao().requireById(sessionId);
        });
    }

    @Override
    protected ReviewAdapter createAdapter() {
        return new SectionReviewAdapter(this, getDatabaseHelper(), getSession(), isResultHeaderVisible(), sectionId);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        setHeaderText(getString(R.string.title_sectionReview, sectionName));

        // The third count is of marked questions despite the variable name, and it drives the
        // marked row.
        final int incorrect = getDatabaseHelper().getSessionQuestionDao().countIncorrectInEntry(getDatabaseHelper(), getSession(), sectionId);
        final int skipped = getDatabaseHelper().getSessionQuestionDao().countUnansweredInEntry(getDatabaseHelper(), getSession(), sectionId);
        final int correct = getDatabaseHelper().getSessionQuestionDao().countMarkedInEntry(getDatabaseHelper(), getSession(), sectionId);

        // Each button is enabled and its arrow shown only for a count above zero; INVISIBLE keeps
        // the arrow's space in the row.
        getIncorrectCountView().setText(incorrect + "");
        getIncorrectButton().setEnabled(incorrect > 0);
        getIncorrectArrow().setVisibility(incorrect > 0 ? View.VISIBLE : View.INVISIBLE);
        getIncompleteCountView().setText(skipped + "");
        getIncompleteButton().setEnabled(skipped > 0);
        getIncompleteArrow().setVisibility(skipped > 0 ? View.VISIBLE : View.INVISIBLE);
        getMarkedCountView().setText(correct + "");
        getMarkedButton().setEnabled(correct > 0);
        getMarkedArrow().setVisibility(correct > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public static void startSectionReview(final Activity activity, final long sessionId, final long sectionId, final String sectionName) {
        if (!launching) {
            launching = true;
            final Intent intent = ReviewActivity.createIntent(activity, SectionReviewActivity.class, sessionId);
            intent.putExtra("section_id", sectionId);
            intent.putExtra("section_name", sectionName);
            // Request code 17; the caller gets RESULT_OK after a retake is started.
            activity.startActivityForResult(intent, 17);
        }
    }
}
