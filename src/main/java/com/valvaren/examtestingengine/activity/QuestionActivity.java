package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.intent.ChangeCurrentQuestionIndexIntent;

import java.util.List;

import unnamed.AnswerState;
import unnamed.ExamSession2;
import unnamed.Maybe;
import unnamed.QuestionFragment;
import unnamed.QuestionType;
import unnamed.SessionQuestionDao2;

/**
 * The question screen: one pager page (QuestionFragment) per question of a session, filtered by
 * the mode. It keeps the current question in the session, marks it, shows its answer, counts the
 * session's time down and finishes or cancels the exam.
 */
public class QuestionActivity extends BaseActivity {

    /**
     * Which of the session's questions are shown: all, the unanswered, the marked or the
     * incorrect ones. ExamReviewActivity sends it back by ordinal, so the order is fixed.
     */
    public enum QuestionMode {
        NORMAL, INCOMPLETED, MARKED, INCORRECT
    }

    /**
     * Request code under which ExamReviewActivity answers with a ChangeCurrentQuestionIndexIntent.
     */
    private static final int REQUEST_CODE_REVIEW = 6;

    public static void start(Context context, ExamSession2 session, QuestionMode mode) {
        start(context, session.getId(), mode);
    }

    public static void start(Context context, long sessionId, QuestionMode mode) {
        context.startActivity(createIntent(context, sessionId, mode, -1, true));
    }

    public static void startWithSession(Activity activity, ExamSession2 session, QuestionMode mode) {
        start(activity, session, mode);
    }

    /**
     * Opens the session at the given question of the mode's list. With tryOpenTimer false the
     * session's clock is not run, so browsing a question of a finished exam is not timed.
     */
    public static void startAtQuestion(Activity activity, ExamSession2 session, QuestionMode mode, int questionIndex, boolean tryOpenTimer) {
        activity.startActivity(createIntent(activity, session.getId(), mode, questionIndex, tryOpenTimer));
    }

    private static Intent createIntent(Context context, long sessionId, QuestionMode mode, int questionIndex, boolean tryOpenTimer) {
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra("session_id", sessionId);
        intent.putExtra("mode", mode);
        intent.putExtra("question_index", questionIndex);
        intent.putExtra("try_open_timer", tryOpenTimer);
        return intent;
    }

    static class QuestionViews {
        @InjectView(R.id.top_title) TextView topTitle;
        @InjectView(R.id.top_description) TextView topDescription;
        @InjectView(R.id.btn_back_arrow) ImageButton backArrow;
        @InjectView(R.id.timerContainer) View timerContainer;
        @InjectView(R.id.timerText) TextView timerText;
        @InjectView(R.id.timerTextBottom) TextView timerTextBottom;
        @InjectView(R.id.questionPager) ViewPager questionPager;
        @InjectView(R.id.pauseOverlay) View pauseOverlay;
        @InjectView(R.id.pauseOverlayButton) Button pauseOverlayButton;
        @InjectView(R.id.pauseFinishButton) Button pauseFinishButton;
        @InjectView(R.id.pauseCancelButton) Button pauseCancelButton;
        @InjectView(R.id.pauseBackButton) Button pauseBackButton;
        @InjectView(R.id.navigation) View navigation;
        @InjectView(R.id.previousQuestion) Button previousButton;
        @InjectView(R.id.nextQuestion) Button nextButton;
        @InjectView(R.id.markToggle) CompoundButton markToggle;
        @InjectView(R.id.showAnswerToggle) CompoundButton showAnswerToggle;
        @InjectView(R.id.reviewButton) Button reviewButton;
        @InjectView(R.id.textSizeButton) Button textSizeButton;
        @InjectView(R.id.testletButton) Button testletButton;
        @InjectView(R.id.finishButton) Button finishButton;

        private QuestionViews() {}
    }

    final QuestionViews views = new QuestionViews();

    ExamSession2 session;
    QuestionMode mode;
    boolean answerVisible;
    boolean marked;
    /**
     * Set when this screen is left on purpose (finish, review, an image or drag-and-drop screen),
     * so the pause that follows does not show the pause overlay. Cleared on resume.
     */
    boolean finishing;
    boolean returningFromReview;
    /**
     * Whether the session is timed here: it has a time limit, is not finished and was not opened
     * just for browsing a question.
     */
    boolean tryOpenTimer;
    boolean overlayShown;
    /**
     * Holds the text size read when the text size dialog opens (see FontSizeDialogClickListener).
     */
    int questionIndex;
    /**
     * Milliseconds of the session's time limit already used, and the limit itself.
     */
    long elapsedTime;
    long totalTime;
    boolean stopped;
    boolean finishOnResume;
    /**
     * Testlet (case study) of the current question; null when it has none.
     */
    Long caseStudyId;

    private int currentIndex;
    private List<Long> answerIds;
    private List<QuestionType> questionTypes;
    private QuestionPagerAdapter pagerAdapter;
    private CountDownTimer timer;
    private String timeText = "";

    @Override
    protected void onPreCreate(Maybe<Bundle> savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        session = getDatabaseHelper().getSessionDao().findById(extras.getLong("session_id"));
        mode = (QuestionMode) extras.getSerializable("mode");
        tryOpenTimer = extras.getBoolean("try_open_timer", true) && session.getTimeLimit() > 0 && !session.isCompleted();
        currentIndex = extras.getInt("question_index", -1);
        // Without a chosen question the whole list continues where the session was left.
        if (currentIndex < 0) {
            currentIndex = mode == QuestionMode.NORMAL ? session.getCurrentQuestion() : 0;
        }
        savedInstanceState.subscribe(saved -> {
            mode = (QuestionMode) saved.getSerializable("mode");
            currentIndex = saved.getInt("current_index");
            overlayShown = saved.getBoolean("overlay_shown");
        });
        loadQuestionList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mode", mode);
        outState.putInt("current_index", currentIndex);
        outState.putBoolean("overlay_shown", overlayShown);
    }

    /**
     * Row ids and types of the session's answer states the mode shows, in the same order as the
     * positional lookups of QuestionFactory.
     */
    private void loadQuestionList() {
        SessionQuestionDao2 dao = getDatabaseHelper().getSessionQuestionDao();
        switch (mode) {
            case INCOMPLETED:
                answerIds = dao.getUnansweredIds(session);
                questionTypes = dao.getUnansweredTypes(session);
                break;
            case MARKED:
                answerIds = dao.getMarkedIds(session);
                questionTypes = dao.getMarkedTypes(session);
                break;
            case INCORRECT:
                answerIds = dao.getIncorrectIds(session);
                questionTypes = dao.getIncorrectTypes(session);
                break;
            default:
                answerIds = dao.getAllIds(session);
                questionTypes = dao.getAllTypes(session);
                break;
        }
        currentIndex = Math.max(0, Math.min(currentIndex, answerIds.size() - 1));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        // The header views carry the title, so the toolbar's own title stays empty.
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Builds the pages anew, so a changed text size reaches every question view.
     */
    @Override
    protected void setupViews() {
        views.questionPager.setAdapter(pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager()));
        views.questionPager.setCurrentItem(currentIndex, false);
        updateTitleLayout(timeText);
        updateNavigationButtons();
    }

    @Override
    protected void afterViewsSetup() {
        views.topTitle.setText(getDatabaseHelper().getExamDao().findById(session.getExamId()).getName());
        views.topDescription.setVisibility(View.VISIBLE);
        views.backArrow.setVisibility(View.VISIBLE);
        views.backArrow.setOnClickListener(new QuestionExitClickListener(this));
        views.pauseOverlay.setOnClickListener(new NoOpClickListener(this));
        views.pauseOverlayButton.setOnClickListener(new ActionClickListener(this));
        views.pauseFinishButton.setOnClickListener(new QuestionFinishClickListener(this));
        views.pauseCancelButton.setOnClickListener(new QuestionNavClickListener(this));
        views.pauseBackButton.setOnClickListener(new QuestionBackClickListener(this));
        views.finishButton.setOnClickListener(new QuestionFinishClickListener(this));
        views.markToggle.setOnClickListener(new MarkQuestionListener(this));
        views.showAnswerToggle.setOnClickListener(new CorrectAnswerToggleListener(this));
        views.reviewButton.setOnClickListener(new ExamReviewClickListener(this));
        views.textSizeButton.setOnClickListener(new FontSizeDialogClickListener(this));
        views.testletButton.setOnClickListener(new TestletClickListener(this));
        views.previousButton.setOnClickListener(v -> views.questionPager.setCurrentItem(currentIndex - 1));
        views.nextButton.setOnClickListener(v -> views.questionPager.setCurrentItem(currentIndex + 1));
        views.questionPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onQuestionSelected(position);
            }
        });
        // The answer can be shown only while learning, and always once the exam is finished.
        views.showAnswerToggle.setVisibility(session.isLearningModeEnabled() || session.isCompleted() ? View.VISIBLE : View.GONE);
        views.finishButton.setVisibility(session.isCompleted() ? View.GONE : View.VISIBLE);
        if (overlayShown) {
            showPauseOverlay();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        // The time ran out while the screen was stopped.
        if (finishOnResume) {
            finishOnResume = false;
            finishExamOrConfirm();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        finishing = false;
        returningFromReview = false;
        // Screens opened from here (images, drag and drop) run the same clock and store it.
        session = getDatabaseHelper().getSessionDao().findById(session.getId());
        if (!overlayShown) {
            resumeTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving a timed exam for anything else than its own screens pauses it behind the overlay.
        if (timer != null && !finishing && !isFinishing()) {
            showPauseOverlay();
        }
        pauseTimer();
    }

    @Override
    public void onBackPressed() {
        if (overlayShown) {
            hidePauseOverlay();
        } else {
            views.backArrow.callOnClick();
        }
    }

    private void resumeTimer() {
        totalTime = session.getTimeLimit();
        elapsedTime = session.getTimeNow();
        views.timerContainer.setVisibility(tryOpenTimer ? View.VISIBLE : View.GONE);
        views.timerTextBottom.setVisibility(tryOpenTimer ? View.VISIBLE : View.GONE);
        if (tryOpenTimer && timer == null) {
            timer = new QuestionCountdownTimer(this, Math.max(0, totalTime - elapsedTime), 1000,
                    getResources().getString(R.string.readable_seconds)).start();
        }
    }

    /**
     * Stops the clock and stores the time used in the session.
     */
    private void pauseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            session.setTimeNow(elapsedTime);
            getDatabaseHelper().getSessionDao().update(session);
        }
    }

    private void showPauseOverlay() {
        overlayShown = true;
        views.questionPager.setVisibility(View.INVISIBLE);
        views.navigation.setVisibility(View.GONE);
        views.pauseOverlay.setVisibility(View.VISIBLE);
        views.pauseOverlayButton.setVisibility(View.VISIBLE);
    }

    void hidePauseOverlay() {
        overlayShown = false;
        views.pauseOverlay.setVisibility(View.GONE);
        views.pauseOverlayButton.setVisibility(View.GONE);
        updateNavigationVisibility(true);
    }

    /**
     * Shows or hides the question and its navigation; the clock runs only while they are shown.
     */
    void updateNavigationVisibility(boolean visible) {
        views.questionPager.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        views.navigation.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            resumeTimer();
        } else {
            pauseTimer();
        }
    }

    void updateTitleLayout(String timeText) {
        this.timeText = timeText;
        int count = answerIds.size();
        views.topDescription.setText(timeText.isEmpty()
                ? getString(R.string.subtitle_question, currentIndex + 1, count)
                : getString(R.string.subtitle_questionTime, currentIndex + 1, count, timeText));
    }

    private void updateNavigationButtons() {
        views.previousButton.setEnabled(currentIndex > 0);
        views.nextButton.setEnabled(currentIndex < answerIds.size() - 1);
    }

    private void onQuestionSelected(int position) {
        currentIndex = position;
        // Only the whole list's position is the session's current question.
        if (mode == QuestionMode.NORMAL) {
            session.setCurrentQuestion(position);
            getDatabaseHelper().getSessionDao().update(session);
        }
        QuestionFragment fragment = pagerAdapter.getFragment(position);
        if (fragment != null && fragment.getAnswerState() != null) {
            applyQuestionState(fragment.getAnswerState(), fragment.getAttemptId());
        }
        updateTitleLayout(timeText);
        updateNavigationButtons();
    }

    /**
     * A page reports its loaded answer state: the page shows its own explanation state, and the
     * current page's mark, answer and case study go to the bottom bar.
     */
    public void onQuestionStateChanged(int questionIndex, AnswerState answerState, Long attemptId) {
        QuestionFragment fragment = pagerAdapter.getFragment(questionIndex);
        if (fragment != null) {
            fragment.updateAnswer(session.isCompleted() || answerState.isExplanationVisible(), false, false);
        }
        if (questionIndex == currentIndex) {
            applyQuestionState(answerState, attemptId);
        }
    }

    private void applyQuestionState(AnswerState answerState, Long attemptId) {
        marked = answerState.isMarked();
        answerVisible = session.isCompleted() || answerState.isExplanationVisible();
        caseStudyId = attemptId;
        views.markToggle.setChecked(marked);
        views.showAnswerToggle.setChecked(answerVisible);
        views.testletButton.setVisibility(caseStudyId != null ? View.VISIBLE : View.GONE);
    }

    void refreshMarkState() {
        QuestionFragment fragment = pagerAdapter.getFragment(currentIndex);
        if (fragment != null) {
            fragment.setMarked(marked);
        }
    }

    void applyAnswerVisibility(boolean animate) {
        QuestionFragment fragment = pagerAdapter.getFragment(currentIndex);
        if (fragment != null) {
            fragment.updateAnswer(answerVisible, animate, true);
        }
    }

    /**
     * A page opens another screen of this exam (an image, a drag-and-drop answer), so the pause
     * that follows is not a pause of the exam.
     */
    public void setFinishRequested() {
        finishing = true;
    }

    void showFinishExamDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_finishExam_title)
                .setMessage(R.string.dialog_finishExam_text)
                .setPositiveButton(R.string.dialog_button_ok, (DialogInterface dialog, int which) -> finishExam())
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }

    /**
     * Cancelling leaves the exam unfinished: its answers and time stay in the session, which can be
     * continued later.
     */
    void showCancelExamDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_cancelExam_title)
                .setMessage(R.string.dialog_cancelExam_text)
                .setPositiveButton(R.string.dialog_button_ok, (DialogInterface dialog, int which) -> {
                    finishing = true;
                    pauseTimer();
                    finish();
                })
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }

    /**
     * The time is up: the exam ends without asking.
     */
    void finishExamOrConfirm() {
        finishExam();
    }

    /**
     * Stores the session as completed with the time used, then opens its results.
     */
    private void finishExam() {
        pauseTimer();
        session.setCompleted(true);
        getDatabaseHelper().getSessionDao().update(session);
        finishing = true;
        ExamResultsActivityNew.startResults(this, session, true);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The review answers with the filter it ended on and the chosen question of that list, or
        // -1 when none was chosen.
        if (requestCode == REQUEST_CODE_REVIEW && resultCode == RESULT_OK
                && ChangeCurrentQuestionIndexIntent.isChangeCurrentQuestionIndexIntent(data)) {
            int index = ChangeCurrentQuestionIndexIntent.getNewQuestionIndex(data);
            if (index >= 0) {
                mode = QuestionMode.values()[ChangeCurrentQuestionIndexIntent.getNewFilterMode(data)];
                currentIndex = index;
                loadQuestionList();
                setupViews();
            }
        }
    }

    /**
     * One QuestionFragment per answer state of the list; the pages alive are kept by position.
     */
    private class QuestionPagerAdapter extends FragmentStatePagerAdapter {
        private final SparseArray<QuestionFragment> fragments = new SparseArray<>();

        QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return QuestionFragment.newInstance(position, session, questionTypes.get(position), answerIds.get(position), mode);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            QuestionFragment fragment = (QuestionFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return answerIds.size();
        }

        QuestionFragment getFragment(int position) {
            return fragments.get(position);
        }
    }
}
