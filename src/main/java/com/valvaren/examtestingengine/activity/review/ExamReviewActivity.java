/*
 * Filtered question review opened from the question screen: four filter buttons choose whether the
 * list shows all, incorrect, incomplete or marked questions of one session, and picking a question
 * returns its index and the filter to the caller. The mode and the last filter that had items come
 * from the intent or the saved state in onPreCreate, are applied by setupFilters and setupViews,
 * and are saved again in onSaveInstanceState. Back and home return index -1 when the list has
 * items; on an empty list they re-select the last non-empty filter instead. The retake and
 * score-report hooks are empty here.
 */
package com.valvaren.examtestingengine.activity.review;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.QuestionActivity.QuestionMode;
import com.valvaren.examtestingengine.intent.ChangeCurrentQuestionIndexIntent;

import unnamed.ExamSession2;
import unnamed.FeatureKey;
import unnamed.Maybe;
import unnamed.PreferenceHelper;

public class ExamReviewActivity extends ReviewActivity implements View.OnClickListener {

    /**
     * Double-launch guard set by startReview and cleared in onPause.
     */
    private static boolean launched;
    /**
     * Button of the active filter; selectFilterButton re-enables it when another filter becomes
     * active.
     */
    private Button selectedButton;
    /**
     * Index into filterButtons of the last filter whose list was non-empty. Back and home click it
     * to leave an empty list, and it survives recreation through the saved state.
     */
    private int filterIndex = 0;
    private android.support.v7.app.ActionBar actionBar;
    /**
     * 0 before onCreate, 1 after a fresh create, 2 after a restore or after the first onStart;
     * onStart plays the return transition only at 2.
     */
    int lifecycleStage = 0;
    private boolean isExam;
    /**
     * Indexed as btn0 all, btn1 incorrect, btn2 incomplete, btn3 marked, matching the cases in
     * onClick.
     */
    private Button filterButtons[] = new Button[4];
    private int buttonIds[] = {
            R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3
    };

    public ExamReviewActivity() {
    }

    /**
     * Rebuilds the filter bar for the current mode: shows the exam name, swaps the back button for
     * the arrow, wires the four filter buttons and the filter background to onClick, and writes
     * the title with the count for that mode. Reads exam and session, so it needs onPreCreate to
     * have loaded them.
     */
    private void setupFilters() {
        ((TextView) findViewById(R.id.top_description)).setText(this.exam.getName());
        ((TextView) findViewById(R.id.top_description)).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        findViewById(R.id.btn_back_arrow).setOnClickListener(new ExamReviewBackListener(this));
        findViewById(R.id.filter_bg).setOnClickListener(this);
        for (int i = 0; i < filterButtons.length; i++) {
            filterButtons[i] = (Button) findViewById(buttonIds[i]);
            // All buttons get the selected state; the active one is marked by being disabled in
            // selectFilterButton, not by this state.
            filterButtons[i].setSelected(true);
            filterButtons[i].setOnClickListener(this);
        }
        // In exam mode the incorrect filter is hidden.
        if (isExam) {
            filterButtons[1].setVisibility(View.GONE);
        }
        if (mode == QuestionMode.NORMAL) {
            // The first argument is only re-enabled and recoloured; the second becomes the active
            // button, here the all filter.
            selectFilterButton(filterButtons[1], filterButtons[0]);
            ((TextView) findViewById(R.id.top_title)).setText(this.getString(R.string.menu_question_review) + ": " + this.getString(R.string.menu_question_review_all));
        }
        if (mode == QuestionMode.INCOMPLETED) {
            selectFilterButton(filterButtons[1], filterButtons[2]);
            int incompleted = getDatabaseHelper().getSessionQuestionDao().countUnanswered(session);
            ((TextView) findViewById(R.id.top_title)).setText(this.getString(R.string.menu_question_review) + ": " + this.getString(R.string.menu_question_review_incompleted, incompleted + ""));
        }
        if (mode == QuestionMode.MARKED) {
            selectFilterButton(filterButtons[1], filterButtons[3]);
            int marked = getDatabaseHelper().getSessionQuestionDao().countMarked(session);
            ((TextView) findViewById(R.id.top_title)).setText(this.getString(R.string.menu_question_review) + ": " + this.getString(R.string.menu_question_review_marked, marked + ""));
        }
        if (mode == QuestionMode.INCORRECT) {
            // Here the arguments run the other way from the other cases: btn2 is reset and btn1,
            // the incorrect filter, becomes active.
            selectFilterButton(filterButtons[2], filterButtons[1]);
            int incorrect = getDatabaseHelper().getSessionQuestionDao().countWrong(session);
            ((TextView) findViewById(R.id.top_title)).setText(this.getString(R.string.menu_question_review) + ": " + this.getString(R.string.menu_question_review_incorrect, incorrect + ""));
        }
    }

    /**
     * Overload that passes the session's id to the main startReview.
     */
    public static void startReview(Activity activity, ExamSession2 session, QuestionMode questionMode,
                                   boolean isExam) {
        startReview(activity, session.getId().longValue(), questionMode, isExam);
    }

    @Override
    protected boolean isResultHeaderVisible() {
        // The result header shows only outside exam mode; the base uses this for both the header
        // row and the adapter.
        return !isExam;
    }

    @Override
    protected void handleBack() {
        // Sends this hook through the same filter-aware logic as the back key.
        onBackPressed();
    }

    @Override
    protected void onPreCreate(Maybe<android.os.Bundle> savedState) {
        // Mode and exam flag come from the extras set by startReview; this runs before
        // super.onPreCreate, which loads the session and exam.
        Bundle bundle = getIntent().getExtras();
        mode = (QuestionMode) bundle.getSerializable("extra.MODE");
        isExam = bundle.getBoolean("extra.IS_EXAM", false);
        // Values in a saved bundle override the intent: the mode is rebuilt from its stored
        // ordinal and filterIndex from the stored index.
        savedState.subscribe(savedInstanceState -> {
            if (savedInstanceState.containsKey("filter_state_previous"))
                mode = QuestionMode.values()[savedInstanceState.getInt("filter_state_previous")];

            if (savedInstanceState.containsKey("filter_state_now"))
                filterIndex = savedInstanceState.getInt("filter_state_now");
        });
        super.onPreCreate(savedState);
    }

    @Override
    protected void openQuestion(int i) {
        // Returns the tapped position and the current mode ordinal so the caller can jump there
        // under the same filter; the result is set before finish so it is delivered.
        Intent intent = new ChangeCurrentQuestionIndexIntent(i, mode.ordinal());
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    @Override
    public void onBackPressed() {
        // With an empty filtered list, back does not leave; it clicks the last filter that had
        // items, e.g. filterIndex 3 after marked questions were shown re-selects marked.
        if (getItemCount() > 0) {
            // An index of -1 tells the caller that no question was picked, while still passing the
            // current mode.
            Intent intent = new ChangeCurrentQuestionIndexIntent(-1, mode.ordinal());
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } else {
            filterButtons[filterIndex].callOnClick();
        }
    }

    @Override
    public void onClick(View view) {
        // Each case sets the mode, marks its button active, redraws the bar and the list, and
        // records filterIndex only if the new list has items, so an empty filter is never
        // remembered.
        switch (view.getId()) {
            case R.id.btn0: {
                mode = QuestionMode.NORMAL;
                selectFilterButton(selectedButton, filterButtons[0]);
                setupFilters();
                setupViews();
                if (getItemCount() > 0) {
                    filterIndex = 0;
                }
            }
            break;
            case R.id.btn1: {
                mode = QuestionMode.INCORRECT;
                selectFilterButton(selectedButton, filterButtons[1]);
                setupFilters();
                setupViews();
                if (getItemCount() > 0) {
                    filterIndex = 1;
                }
            }
            break;
            case R.id.btn2: {
                mode = QuestionMode.INCOMPLETED;
                selectFilterButton(selectedButton, filterButtons[2]);
                setupFilters();
                setupViews();
                if (getItemCount() > 0) {
                    filterIndex = 2;
                }
            }
            break;
            case R.id.btn3: {
                mode = QuestionMode.MARKED;
                selectFilterButton(selectedButton, filterButtons[3]);
                setupFilters();
                setupViews();
                if (getItemCount() > 0) {
                    filterIndex = 3;
                }
            }
            break;
            // Clicks on the filter background land here and do nothing.
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh create plays the slide-in-right entry; a restore skips it and sets stage 2 so
        // the next onStart plays the return transition.
        lifecycleStage = 1;
        if (savedInstanceState == null)
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        else
            lifecycleStage = 2;
    }

    /**
     * No-op retake hooks; setupViews hides the incorrect and marked buttons.
     */
    @Override
    protected void takeIncorrectQuestions() {

    }

    @Override
    protected void takeMarkedQuestions() {

    }

    @Override
    protected void takeIncompleteQuestions() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Same empty-list rule as onBackPressed; returning false skips the base handler
                // when the screen stays open.
                if (getItemCount() > 0) {
                    Intent intent = new ChangeCurrentQuestionIndexIntent(-1, mode.ordinal());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } else {
                    filterButtons[filterIndex].callOnClick();
                    return false;
                }
            }
            break;
            case R.id.showScoreReport: {
                showScoreReport();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        // Layout with the filter bar, replacing the base review layout.
        return R.layout.activity_review_new;
    }

    @Override
    protected void showScoreReport() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        launched = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onPreCreate under the same two keys.
        outState.putInt("filter_state_previous", mode.ordinal());
        outState.putInt("filter_state_now", filterIndex);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Trace: a fresh create sets 1, the first onStart bumps it to 2 with no transition, and
        // any later onStart, such as after returning from another screen, plays slide-in-left.
        if (lifecycleStage > 1)
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        else if (lifecycleStage == 1)
            lifecycleStage = 1 + lifecycleStage;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Only these two retake buttons are hidden.
        getIncorrectButton().setVisibility(Button.GONE);
        getMarkedButton().setVisibility(Button.GONE);
    }

    @Override
    protected void applyOrientation() {
        // Any value other than auto or portrait, including a missing one, falls to landscape,
        // since equals is called on the literals.
        String orientation = PreferenceHelper.getStringPreference(this, FeatureKey.SCREEN_ORIENTATION);
        int ordinal;
        if ("auto".equals(orientation)) {
            ordinal = ActivityInfo.SCREEN_ORIENTATION_USER;
        } else if ("portrait".equals(orientation)) {
            ordinal = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            ordinal = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        setRequestedOrientation(ordinal);
    }

    @Override
    protected void onStateLoaded(Maybe<android.os.Bundle> savedState) {
        super.onStateLoaded(savedState);

        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        // Keeps the bar and builds the filters without calling the base version, so the base's up
        // indicator and subtitle are not applied here.
        this.actionBar = actionBar;
        setupFilters();
    }

    /**
     * Shows which filter is active: the previous button becomes clickable with the default text
     * colour, the next becomes unclickable with white text and is remembered as selectedButton.
     */
    private void selectFilterButton(Button previousButton, Button nextButton) {
        previousButton.setEnabled(true);
        previousButton.setTextColor(getResources().getColor(R.color.text_default_light));
        nextButton.setEnabled(false);
        nextButton.setTextColor(Color.WHITE);
        selectedButton = nextButton;
    }

    public static void startReview(Activity activity, long l, QuestionMode questionMode, boolean isExam) {
        // Request code 6 identifies this review's result to the caller; the mode travels as a
        // serializable extra.
        if (!launched) {
            launched = true;
            Intent intent = ReviewActivity.createIntent(activity, ExamReviewActivity.class, l);
            intent.putExtra("extra.MODE", questionMode);
            intent.putExtra("extra.IS_EXAM", isExam);
            Intent intent1 = intent;
            activity.startActivityForResult(intent1, 6);
        }
    }

}
