/*
 * Base for session review screens. It loads a session and its exam from the session_id extra,
 * injects its views into a holder, fills a list with a question adapter filtered by mode, and
 * wires list taps, the three retake buttons and the back arrow to hooks that subclasses implement.
 * onPreCreate loads the data that configureActionBar, setupViews and createAdapter read, and
 * setupViews must run before getItemCount because it installs the adapter. onResume refreshes the
 * adapter from the database once it exists.
 */
package com.valvaren.examtestingengine.activity.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.BaseActivity;
import com.valvaren.examtestingengine.activity.QuestionActivity.QuestionMode;

import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.FilteredQuestionAdapter;
import unnamed.Maybe;
import unnamed.ReviewAdapter;

public abstract class ReviewActivity extends BaseActivity {

    /**
     * Holder filled by the view injector through getInjectionTarget; each field maps to the layout
     * id in its annotation. upButton can be absent, so callers check it for null.
     */
    static class ReviewActivityViews {

        @InjectView(R.id.resultHeaderRow)
        private TextView headerRow;
        @InjectView(R.id.resultTotalContainer)
        private RelativeLayout totalContainer;
        @InjectView(R.id.review)
        protected ListView reviewList;
        @InjectView(R.id.takeIncorrectQuestions)
        private Button incorrectButton;
        @InjectView(R.id.btn_incomplete)
        private Button incompleteButton;
        @InjectView(R.id.takeMarkedQuestions)
        private Button markedButton;
        @InjectView(R.id.takeIncorrectQuestionsArrow)
        private ImageView incorrectArrow;
        @InjectView(R.id.btn_incompleteArrow)
        private ImageView incompleteArrow;
        @InjectView(R.id.takeMarkedQuestionsArrow)
        private ImageView markedArrow;
        @InjectView(R.id.txt_incomplete_count)
        private TextView incompleteCount;
        @InjectView(R.id.txt_incorrect_count)
        private TextView incorrectCount;
        @InjectView(R.id.txt_marked_count)
        private TextView markedCount;
        @InjectView(R.id.top_title)
        public TextView titleView;
        @InjectView(R.id.top_description)
        public TextView descriptionView;
        @InjectView(R.id.btn_back_arrow)
        private ImageButton backArrow;
        @InjectView(R.id.btn_back)
        private Button backButton;
        @InjectView(R.id.btn_up)
        ImageView upButton;

        private ReviewActivityViews() {
        }
    }

    /**
     * Replaced on every setupViews call and null before the first one, which onResume checks.
     */
    private ReviewAdapter adapter;
    protected final ReviewActivityViews views = new ReviewActivityViews();
    /**
     * Filter handed to the adapter; subclasses set it before setupViews runs.
     */
    protected QuestionMode mode;
    protected ExamRecord exam;
    protected ExamSession2 session;

    public ReviewActivity() {
    }

    /**
     * Builds the launch intent; the id stored under session_id is what onPreCreate reads back.
     */
    protected static Intent createIntent(Context context, Class<? extends ReviewActivity> class1, long l) {
        Intent intent = new Intent(context, class1);
        intent.putExtra("session_id", l);
        return intent;
    }

    protected Button getIncompleteButton() {
        return views.incompleteButton;
    }

    protected TextView getIncompleteCountView() {
        return views.incompleteCount;
    }

    protected ImageView getIncompleteArrow() {
        return views.incompleteArrow;
    }

    protected ImageView getIncorrectArrow() {
        return views.incorrectArrow;
    }

    protected TextView getIncorrectCountView() {
        return views.incorrectCount;
    }

    protected Button getIncorrectButton() {
        return views.incorrectButton;
    }

    protected Button getMarkedButton() {
        return views.markedButton;
    }

    protected TextView getMarkedCountView() {
        return views.markedCount;
    }

    protected ImageView getMarkedArrow() {
        return views.markedArrow;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // Home closes the screen and the score report item calls the subclass hook; both then fall
        // through to the base handler.
        switch (menuitem.getItemId()) {
            case android.R.id.home: {
                finish();
            }
            break;
            case R.id.showScoreReport: {
                showScoreReport();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Reloads adapter data so that changes made while the screen was paused show up.
            adapter.refresh(getDatabaseHelper());
        }
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void afterViewsSetup() {
        views.backArrow.setOnClickListener(new ReviewFinishListener(this));
        if (views.upButton != null) {
            views.upButton.setOnClickListener(new ReviewScrollToTopListener(this));
        }
        views.reviewList.setOnScrollListener(new ReviewScrollVisibilityListener(this));
        // The list position goes straight to openQuestion, so it indexes the filtered list.
        views.reviewList.setOnItemClickListener((parent, view, position, id) ->  {
            openQuestion(position);
        });
        views.incorrectButton.setOnClickListener(view -> takeIncorrectQuestions());
        views.incompleteButton.setOnClickListener(view -> takeIncompleteQuestions());
        views.markedButton.setOnClickListener(view -> takeMarkedQuestions());
        views.totalContainer.setOnTouchListener(new ReviewTouchMonitor(this, this));
    }

    @Override
    protected void setupViews() {
        // The header row's visibility and the adapter's header flag both follow
        // isResultHeaderVisible.
        views.headerRow.setVisibility(isResultHeaderVisible() ? View.VISIBLE : View.GONE);
        // A new adapter is built on each call, so a changed mode takes effect when setupViews runs
        // again.
        views.reviewList.setAdapter(adapter = createAdapter());
        views.backButton.setVisibility(View.GONE);

        if (views.upButton != null) {
            views.upButton.setVisibility(View.GONE);
        }
        views.titleView.setText(R.string.title_examResultsReview);

        // Both branches show the exam name, so the session type check does not change the text.
        if (session.getShortDescription(this).equals(getString(R.string.session_type_section_small))) {
            views.descriptionView.setText(exam.getName());
        } else {
            views.descriptionView.setText(exam.getName());
        }

        views.descriptionView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the title to the review-details string; the method touches no wake lock.
     */
    public void updateScreenWakeLock() {
        views.titleView.setText(R.string.title_examResultsReviewDetails);
    }

    protected ReviewAdapter createAdapter() {
        return new FilteredQuestionAdapter(this, getDatabaseHelper(), session, isResultHeaderVisible(), mode);
    }

    protected int getItemCount() {
        // Size of the filtered list; requires setupViews to have installed the adapter.
        return views.reviewList.getAdapter().getCount();
    }

    protected ExamSession2 getSession() {
        return session;
    }

    protected abstract boolean isResultHeaderVisible();

    /**
     * Default does nothing; subclasses override it.
     */
    protected void handleBack() {

    }

    protected abstract void openQuestion(int i);

    protected abstract void showScoreReport();

    protected abstract void takeIncompleteQuestions();

    protected abstract void takeIncorrectQuestions();

    protected abstract void takeMarkedQuestions();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_review;
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> savedState) {
        // getLong returns 0 when session_id is absent from the extras.
        long l = getIntent().getExtras().getLong("session_id");
        session = getDatabaseHelper().getSessionDao().findById(Long.valueOf(l));
        // The exam is looked up through the session, so the session has to be found first.
        exam = getDatabaseHelper().getExamDao().findById(session.getExamId());
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        // Shows an up arrow drawn with a custom back drawable and the exam name as subtitle.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle(exam.getName());
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    protected void setHeaderText(String s) {
        views.descriptionView.setText(s);
        views.descriptionView.setSelected(true);
    }
}
