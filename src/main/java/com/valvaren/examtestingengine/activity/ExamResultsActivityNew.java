package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.review.ExamResultsReviewActivity;
import com.valvaren.examtestingengine.activity.review.SectionReviewActivity;
import com.valvaren.examtestingengine.view.MyCircleView;
import com.valvaren.examtestingengine.view.scorebar.ScoreBar;

import java.util.List;

import unnamed.ExamLibrary;
import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.FormatUtil;
import unnamed.Maybe;
import unnamed.Pair2;
import unnamed.SectionsReviewAdapter;
import unnamed.SessionProvider;

/**
 * Results of a finished session: its score against the exam's passing score, the time spent and
 * one row per section. The answers are reviewed from here question by question or section by
 * section; a review that starts a retake closes this screen too.
 */
public class ExamResultsActivityNew extends BaseActivity {

    static class ResultsViews {
        @InjectView(R.id.top_title) TextView titleView;
        @InjectView(R.id.top_description) TextView descriptionView;
        @InjectView(R.id.resultCircle) MyCircleView circle;
        @InjectView(R.id.resultScore) TextView scoreView;
        @InjectView(R.id.resultStatus) TextView statusView;
        @InjectView(R.id.resultCorrect) TextView correctView;
        @InjectView(R.id.resultTime) TextView timeView;
        @InjectView(R.id.userScoreBar) ScoreBar userScoreBar;
        @InjectView(R.id.passingScoreLabel) TextView passingScoreLabel;
        @InjectView(R.id.passingScoreBar) ScoreBar passingScoreBar;
        @InjectView(R.id.reviewResults) Button reviewButton;
        @InjectView(R.id.buySubscription) Button buyButton;
        @InjectView(R.id.sectionsLabel) TextView sectionsLabel;
        @InjectView(R.id.sections) ListView sectionList;

        private ResultsViews() {}
    }

    /**
     * Read by MainActivity and ExamActivity on resume: set, they start the purchase once this
     * screen is closed.
     */
    private static final String PREFERENCES = "ExamResultsActivityNew";
    private static final String NEED_TO_PURCHASE = "need_to_purchase";

    final ResultsViews views = new ResultsViews();
    ExamSession2 session;
    private ExamRecord exam;
    /**
     * False when the screen is opened from a review of the session, which back returns to.
     */
    private boolean showReview;

    /**
     * Opens the results of the session. With showReview false the screen offers no review of its
     * own, as it was opened from one.
     */
    public static void startResults(Activity activity, ExamSession2 session, boolean showReview) {
        Intent intent = new Intent(activity, ExamResultsActivityNew.class);
        intent.putExtra("session_id", session.getId().longValue());
        intent.putExtra("show_review", showReview);
        activity.startActivity(intent);
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> savedState) {
        Bundle extras = getIntent().getExtras();
        session = getDatabaseHelper().getSessionDao().findById(extras.getLong("session_id"));
        exam = getDatabaseHelper().getExamDao().findById(session.getExamId());
        showReview = extras.getBoolean("show_review");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_results;
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupViews() {
        int questionCount = session.getQuestionCount();
        int correct = getDatabaseHelper().getSessionQuestionDao().countCorrect(session);
        // Scored as the history list scores a session: correct of all questions, rounded, so 7
        // of 9 gives 78.
        int score = Math.round((((float) correct) / ((float) questionCount)) * 100);
        ExamLibrary library = getDatabaseHelper().getExamLibraryDao().findById(exam.getExamLibraryItemId());
        // The stored passing score is ten times the percentage: 700 means 70%.
        int passingScore = library.getPassingScore() / 10;
        boolean passed = score >= passingScore;

        views.titleView.setText(R.string.title_examResults);
        views.descriptionView.setText(exam.getName());
        views.descriptionView.setVisibility(View.VISIBLE);

        views.circle.setResults(false, 100, score);
        views.scoreView.setText(score + "%");
        views.statusView.setText(passed ? R.string.view_historyListItem_passed : R.string.view_historyListItem_failed);
        views.statusView.setTextColor(getResources().getColor(passed ? R.color.passed_text : R.color.failed_text));
        views.correctView.setText(getString(R.string.examResults_correctAnswers, correct, questionCount));
        // The time spent is stored in milliseconds; a session without one shows none.
        long time = session.getTimeNow();
        if (time > 0) {
            views.timeView.setText(getString(R.string.examResult_userTimeFull) + " " + FormatUtil.formatMinutesSeconds(this, (int) (time / 1000)));
        } else {
            views.timeView.setVisibility(View.GONE);
        }

        views.userScoreBar.setMode(passed ? ScoreBar.Mode.PASSED : ScoreBar.Mode.FAILED);
        views.userScoreBar.setScorePercents(score);
        views.passingScoreLabel.setText(getString(R.string.examResults_passingScore, passingScore));
        views.passingScoreBar.setMode(ScoreBar.Mode.PASSING_SCORE);
        views.passingScoreBar.setScorePercents(passingScore);

        views.reviewButton.setVisibility(showReview ? View.VISIBLE : View.GONE);
        views.buyButton.setVisibility(SessionProvider.getCredentials(this).isSubscriptionActive() ? View.GONE : View.VISIBLE);

        List<Pair2<Long, String>> sections = getDatabaseHelper().getRecordDao().getSectionNames(getDatabaseHelper(), session);
        views.sectionsLabel.setVisibility(sections.isEmpty() ? View.GONE : View.VISIBLE);
        views.sectionList.setAdapter(new SectionsReviewAdapter(this, getDatabaseHelper(), session, sections));
    }

    @Override
    protected void afterViewsSetup() {
        views.reviewButton.setOnClickListener(view -> ExamResultsReviewActivity.startReview(this, session));
        views.buyButton.setOnClickListener(view -> {
            getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit().putBoolean(NEED_TO_PURCHASE, true).apply();
            finish();
        });
        views.sectionList.setOnItemClickListener((parent, view, position, id) -> {
            @SuppressWarnings("unchecked")
            Pair2<Long, String> section = (Pair2<Long, String>) parent.getItemAtPosition(position);
            SectionReviewActivity.startForSession(this, session, section.left(), section.right());
        });
    }

    /**
     * The question and section reviews (request codes 7 and 17) answer RESULT_OK once they have
     * started a retake, which takes this screen's place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 7 || requestCode == 17) && resultCode == RESULT_OK) {
            finish();
        }
    }
}
