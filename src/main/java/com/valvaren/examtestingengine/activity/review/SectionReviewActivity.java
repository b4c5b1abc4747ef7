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

import unnamed.DaoWrapper;
import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.Maybe;
import unnamed.ReviewAdapter;
import unnamed.SectionReviewAdapter;
import unnamed.SessionDao;

/**
 * Review screen limited to one section of a finished session. Retakes build a new session from
 * this section's questions, and opening a question uses a temporary session that finish() deletes.
 */
public class SectionReviewActivity extends ReviewActivity {

    /**
     * Set when a launch starts and cleared in onPause, so repeated taps start only one review
     * screen.
     */
    private static boolean launching;
    private ExamSession2 sessionRecord;
    private long sectionId;
    private String sectionName;

    public static void startForSession(final Activity activity, final ExamSession2 session, final long sectionId, final String sectionName) {
        SectionReviewActivity.startSectionReview(activity, session.getId(), sectionId, sectionName);
    }

    @Override
    protected void onCloseClicked() {
        finish();
    }

    @Override
    protected void retakeCorrectQuestions() {
        DatabaseHelper helper = getDatabaseHelper();
        DaoWrapper<ExamRecord, Long> examDao = helper.getExamRecordDao();

        try {
            // An IllegalArgumentException from here to the session creation is shown as a toast,
            // and this screen stays open.
            final ExamRecord exam = examDao.requireById(getSession().getExamRecordId());
            final SessionDao sessionDao = helper.getSessionDao();

            final int numQuestions = getDatabaseHelper().getSessionQuestionDao().getCorrectQuestions(getSession(), sectionId).getQuestions().size();
            // Scales the time limit by the share of questions retaken. For example, 3600 over 60
            // questions with 10 correct gives 600.
            final long timeLimit = (getSession().getTimeLimit() * numQuestions) / getSession().getQuestionCount();

            final ExamSession2 session = sessionDao.createCorrectSession(this,helper,exam,getSession(),sectionId,timeLimit);
            // Set before finish() so the caller receives RESULT_OK.
            setResult(RESULT_OK);

            QuestionActivity.start(this, session, QuestionActivity.QuestionMode.NORMAL);
            finish();
        } catch (IllegalArgumentException e) {
            ToastHelper.showToast(this, e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
    @Override
    protected void retakeSkippedQuestions() {
        DatabaseHelper helper = getDatabaseHelper();
        final ExamRecord exam = helper.getExamRecordDao().requireById(getSession().getExamRecordId());
        SessionDao sessionDao = helper.getSessionDao();

        final int numQuestions = getDatabaseHelper().getSessionQuestionDao().getSkippedQuestions(getSession(), sectionId).getQuestions().size();
        // Same proportional scaling as the correct retake, using the skipped count.
        final long timeLimit = (getSession().getTimeLimit() * numQuestions) / getSession().getQuestionCount();

        final ExamSession2 session = sessionDao.createSkippedSession(this,helper,exam,getSession(),sectionId,timeLimit);

        setResult(RESULT_OK);
        QuestionActivity.start(this, session, QuestionActivity.QuestionMode.NORMAL);
        finish();
    }
    @Override
    protected void retakeIncorrectQuestions() {
        DatabaseHelper helper = getDatabaseHelper();
        DaoWrapper<ExamRecord, Long> examDao = helper.getExamRecordDao();

        try {
            final ExamRecord exam = examDao.requireById(getSession().getExamRecordId());
            final SessionDao sessionDao = helper.getSessionDao();

            final int numQuestions = getDatabaseHelper().getSessionQuestionDao().getIncorrectQuestions(getSession(), sectionId).getQuestions().size();
            // Same proportional scaling as the correct retake, using the incorrect count.
            final long timeLimit = (getSession().getTimeLimit() * numQuestions) / getSession().getQuestionCount();

            final ExamSession2 session = sessionDao.createIncorrectSession(this,helper,exam,getSession(),sectionId,timeLimit);
            setResult(RESULT_OK);

            QuestionActivity.start(this, session, QuestionActivity.QuestionMode.NORMAL);
            finish();
        } catch (IllegalArgumentException e) {
            ToastHelper.showToast(this, e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onPreCreate(final Maybe<Bundle> savedInstanceState) {
        super.onPreCreate(savedInstanceState);

        // The extras keys must match the ones written in startSectionReview.
        final Bundle extras = getIntent().getExtras();
        sectionId = extras.getLong("section_id");
        sectionName = extras.getString("section_name");
    }

    @Override
    protected boolean isSectionReview() {
        return true;
    }

    @Override
    protected void openQuestion(final int position) {
        // Created once, on the first question opened, then reused. It holds copies of this
        // section's questions only and is not marked completed.
        if (sessionRecord == null) {
            sessionRecord = new ExamSession2();
            sessionRecord.setExamId(getSession().getExamId().longValue());
            sessionRecord.setExamRecordId(getSession().getExamRecordId().longValue());
            sessionRecord.setReview(true);
            sessionRecord.setSettings(getSession().getSettings());
            sessionRecord.setType(getSessionType());
            sessionRecord.setCompleted(false);
            getDatabaseHelper().getSessionDao().add(sessionRecord);
            getDatabaseHelper().getSessionQuestionDao().copySectionQuestions(getSession(), sessionRecord, sectionId);
        }

        // Browsing a question is not a retake, so the caller gets RESULT_CANCELED unless a retake
        // later sets RESULT_OK.
        setResult(RESULT_CANCELED);
        QuestionActivity.startAtQuestion(SectionReviewActivity.this, sessionRecord, QuestionActivity.QuestionMode.NORMAL, position,false);
    }

    @Override
    public void finish() {
        // Deletes the temporary review session so it does not outlive this screen.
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

        // When no question has been opened, sessionRecord is null, the exception is swallowed and
        // no id is saved.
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
        savedInstanceState.subscribe(state -> {
            final long sessionId = state.getLong("section_questions_session_id");
            // Reloads the temporary session after recreation, so finish() still deletes it.
            this.sessionRecord = getDatabaseHelper().getSessionDao().requireById(sessionId);
        });
    }

    @Override
    protected ReviewAdapter createAdapter() {
        return new SectionReviewAdapter(this, getDatabaseHelper(), getSession(), isSectionReview(), sectionId);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        updateTitle(getString(R.string.title_sectionReview, sectionName));

        final int incorrect = getDatabaseHelper().getSessionQuestionDao().countIncorrect(getDatabaseHelper(), getSession(), sectionId);
        final int skipped = getDatabaseHelper().getSessionQuestionDao().countSkipped(getDatabaseHelper(), getSession(), sectionId);
        final int correct = getDatabaseHelper().getSessionQuestionDao().countCorrect(getDatabaseHelper(), getSession(), sectionId);

        getIncorrectCountView().setText(incorrect + "");
        // A zero count disables its retake button. INVISIBLE rather than GONE keeps the
        // indicator's layout space.
        getIncorrectButton().setEnabled(incorrect > 0);
        getIncorrectIndicator().setVisibility(incorrect > 0 ? View.VISIBLE : View.INVISIBLE);
        getSkippedCountView().setText(skipped + "");
        getSkippedButton().setEnabled(skipped > 0);
        getSkippedIndicator().setVisibility(skipped > 0 ? View.VISIBLE : View.INVISIBLE);
        getCorrectCountView().setText(correct + "");
        getCorrectButton().setEnabled(correct > 0);
        getCorrectIndicator().setVisibility(correct > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public static void startSectionReview(final Activity activity, final long sessionId, final long sectionId, final String sectionName) {
        // Ignored while a previous launch is still pending. Result request code is 17.
        if (!launching) {
            launching = true;
            final Intent intent = ReviewActivity.createIntent(activity, SectionReviewActivity.class, sessionId);
            intent.putExtra("section_id", sectionId);
            intent.putExtra("section_name", sectionName);
            activity.startActivityForResult(intent, 17);
        }
    }
}
