/*
 * Screen for setting up a random-question session: the user picks how many questions to take with
 * a seek bar or a number field, can turn on a per-question time limit of 10 to 300 seconds, and
 * then starts. The question seek bar holds count minus one and the time seek bar holds seconds
 * minus 10. The text fields are kept in step with the bars through TextWatcher and seek bar
 * callbacks, and each change redraws a value bubble over the thumb and the total time. Small
 * listener classes in this package forward clicks to the package-private methods here. The start
 * button checks the count, clamps the time, creates the session through the session DAO and opens
 * the next screen before finishing.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.primitives.Ints;
import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.MySeekBar;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.ExamDescriptionActivity;
import com.valvaren.examtestingengine.activity.QuestionActivity;

import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.FeatureKey;
import unnamed.FormatUtil;
import unnamed.Maybe;
import unnamed.PreferenceHelper;

/**
 * The activity is itself the question seek bar's change listener and the count field's
 * TextWatcher; afterViewsSetup registers both.
 */
public class RandomQuestionsActivity extends ConcreteExamModeActivity  implements SeekBar.OnSeekBarChangeListener, TextWatcher {
    /**
     * True while the time options are on; only enableOptions and disableOptions set it, and the
     * container toggle, toggleTimerMode and the start button read it, with the start button
     * passing a zero limit when it is false.
     */
    protected boolean modeEnabled;
    /**
     * Fetched in onPreCreate; the seek bar and start button handlers use it to hide the keyboard,
     * so it must be set before any of them fire.
     */
    InputMethodManager inputMethodManager;
    /**
     * Put back into an empty time field by readTimeField; when it is null, the empty field fails
     * to parse and falls back to 60.
     */
    private Editable defaultTime;
    /**
     * timeRetryCount and countRetryCount cap the delayed bubble redraws; each is reset to 0 before
     * a fresh update, so at most 3 retries are queued per update.
     */
    private int timeRetryCount;
    private int countRetryCount;
    static class Views {
        @InjectView(R.id.questionCount)
        private TextView questionCount;
        @InjectView(R.id.questionCountMinus)
        private ImageButton questionCountMinus;
        @InjectView(R.id.questionCountPlus)
        private ImageButton questionCountPlus;
        @InjectView(R.id.seekBar)
        private MySeekBar questionSeekBar;
        @InjectView(R.id.seekBarTimeClip2)
        private TextView questionSeekBarClip;
        @InjectView(R.id.checkbox)
        CheckBox timeCheckbox;
        @InjectView(R.id.checkboxContainer)
        private RelativeLayout timeCheckboxContainer;
        @InjectView(R.id.checkboxMode)
        CheckBox learningCheckbox;
        @InjectView(R.id.checkboxModeContainer)
        private RelativeLayout learningCheckboxContainer;
        @InjectView(R.id.maxRangeValue)
        private TextView maxRangeValue;
        @InjectView(R.id.startExam)
        private Button startExamButton;
        @InjectView(R.id.editTime)
        TextView editTime;
        @InjectView(R.id.editTimeMinus)
        private ImageButton editTimeMinus;
        @InjectView(R.id.editTimePlus)
        private ImageButton editTimePlus;
        @InjectView(R.id.descriptionTime)
        private TextView descriptionTime;
        @InjectView(R.id.descriptionTime2)
        private TextView descriptionTime2;
        @InjectView(R.id.seekBarTimeClip)
        private TextView timeSeekBarClip;
        @InjectView(R.id.seekBarTime)
        private MySeekBar timeSeekBar;
        @InjectView(R.id.minRangeValueTime)
        private TextView minRangeValueTime;
        @InjectView(R.id.maxRangeValueTime)
        private TextView maxRangeValueTime;
        @InjectView(R.id.totalTime)
        private TextView totalTime;
        @InjectView(R.id.totalTime2)
        private TextView totalTime2;
        @InjectView(R.id.top_title)
        private TextView topTitle;
        @InjectView(R.id.top_description)
        private TextView topDescription;
        @InjectView(R.id.btn_back_arrow)
        private ImageButton backArrowButton;
        @InjectView(R.id.btn_back)
        private Button backButton;

        private Views() {}
    }
    final Views views = new Views();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_random_questions;
    }

    /**
     * Disables the time controls, greys them to 0.3 alpha and hides both total-time labels; it
     * first calls the base updateScreenWakeLock and sets modeEnabled to false.
     */
    protected void disableOptions() {
        super.updateScreenWakeLock();
        modeEnabled = false;
        views.descriptionTime.setEnabled(false);
        views.timeSeekBar.setEnabled(false);
        views.editTime.setEnabled(false);
        views.minRangeValueTime.setEnabled(false);
        views.maxRangeValueTime.setEnabled(false);
        views.editTimePlus.setEnabled(false);
        views.editTimeMinus.setEnabled(false);
        views.editTime.setAlpha(0.3f);
        views.descriptionTime.setAlpha(0.3f);
        views.descriptionTime2.setAlpha(0.3f);
        views.timeSeekBar.setAlpha(0.3f);
        views.minRangeValueTime.setAlpha(0.3f);
        views.maxRangeValueTime.setAlpha(0.3f);
        views.totalTime.setVisibility(View.GONE);
        views.totalTime2.setVisibility(View.GONE);
    }

    /**
     * Runs after every change to the count field, including the setText calls from the buttons and
     * from updateQuestionControls; the seek bar follows the typed number minus one, and an
     * unparsable field maps to the maximum.
     */
    public void afterTextChanged(Editable s) {
        // setProgress clamps values out of range, so 0 gives -1 and lands on 0; because the change
        // is programmatic, onProgressChanged receives fromUser false and ignores it, which keeps
        // this from looping back into the text.
        views.questionSeekBar.setProgress(parseQuestionCount() - 1);
        countRetryCount = 0;
        updateCountBubble(views.questionSeekBar.getProgress() + 1);
        updateTotalTime();
    }

    /**
     * Places the label over the time thumb and writes progress into it; when the thumb's left edge
     * is 0 or less, another draw is queued through TimeUpdateRunnable after 300 ms, at most 3
     * times until timeRetryCount is reset, and this draw still goes ahead.
     */
    void updateTimeBubble(int progress) {
        final Rect thumbRect = views.timeSeekBar.getSeekBarThumb().getBounds();
        if ((thumbRect.left <= 0) && (this.timeRetryCount < 3)) {
            this.timeRetryCount += 1;
            postDelayedTask(new TimeUpdateRunnable(this, progress), 300L);
        }
        // The label spans from the start of the track to the thumb's left edge plus four thirds of
        // the thumb's width, and it is padded by that left edge so the text starts at the thumb;
        // for example, left 120 and width 30 give width 160 and padding 120.
        views.timeSeekBarClip.setWidth(thumbRect.left + (thumbRect.width() * 4 / 3));
        views.timeSeekBarClip.setPadding(thumbRect.left, 0, 0, 0);
        views.timeSeekBarClip.setText(String.valueOf(progress));
    }

    /**
     * Reads both seek bars rather than the text fields, so they must already be updated; for
     * example, time progress 50 (60 s) and question progress 9 (10 questions) give 600 seconds for
     * FormatUtil to format.
     */
    final void updateTotalTime() {
        int time = (views.timeSeekBar.getProgress() + 10) * (views.questionSeekBar.getProgress() + 1);
        views.totalTime.setText(FormatUtil.formatMinutesSeconds(getApplicationContext(), time));
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The reverse of disableOptions: it enables the controls, sets full alpha and shows the
     * totals, after calling the base enableTimer and setting modeEnabled to true.
     */
    protected void enableOptions() {
        super.enableTimer();
        modeEnabled = true;
        views.descriptionTime.setEnabled(true);
        views.timeSeekBar.setEnabled(true);
        views.editTime.setEnabled(true);
        views.minRangeValueTime.setEnabled(true);
        views.maxRangeValueTime.setEnabled(true);
        views.editTimePlus.setEnabled(true);
        views.editTimeMinus.setEnabled(true);
        views.editTime.setAlpha(1.0f);
        views.descriptionTime.setAlpha(1.0f);
        views.descriptionTime2.setAlpha(1.0f);
        views.timeSeekBar.setAlpha(1.0f);
        views.minRangeValueTime.setAlpha(1.0f);
        views.maxRangeValueTime.setAlpha(1.0f);
        views.totalTime.setVisibility(View.VISIBLE);
        views.totalTime2.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    /**
     * Applies the time field through setTimeLimit, which clamps it to 10..300; any parse failure,
     * such as empty text, uses 60.
     */
    private void readTimeField() {
        if (defaultTime != null && views.editTime.getText().length() == 0) {
            views.editTime.setText(defaultTime.toString());
        }
        int time;
        try {
            time = Integer.parseInt(views.editTime.getText().toString());
        } catch (Exception exception) {
            time = 60;
        }
        setTimeLimit(time);
    }

    /**
     * Returns the typed count without checking the range; text that is empty or not a number gives
     * max plus one, the largest count the seek bar allows.
     */
    private int parseQuestionCount() {
        int i;
        try {
            i = Integer.parseInt(views.questionCount.getText().toString());
        } catch (NumberFormatException exception) {
            i = views.questionSeekBar.getMax() + 1;
        }
        return i;
    }

    private void setupTimeControls() {
        views.editTimeMinus.setOnClickListener(new TimeDecrementClickListener(this));
        views.editTimePlus.setOnClickListener(new TimeIncrementClickListener(this));
        views.timeSeekBar.setOnSeekBarChangeListener(new SeekBarTrackingListener(this));
        views.timeSeekBar.invalidate();
        applyTimeRange(true);
    }

    /**
     * Writes the seek bar's count back into the field, which triggers afterTextChanged; it
     * disables plus at the maximum and minus at progress 0, which is a count of 1.
     */
    private void updateQuestionControls() {
        views.questionCount.setText(String.valueOf(views.questionSeekBar.getProgress() + 1));
        if (views.questionSeekBar.getProgress() >= views.questionSeekBar.getMax()) {
            views.questionCountPlus.setEnabled(false);
        } else {
            views.questionCountPlus.setEnabled(true);
        }
        if (views.questionSeekBar.getProgress() <= 0) {
            views.questionCountMinus.setEnabled(false);
        } else {
            views.questionCountMinus.setEnabled(true);
        }
    }

    /**
     * A count is valid if it is an integer from 1 to max plus one; for example, 50 questions (max
     * 49) allow 1..50, and empty text or 0 is rejected.
     */
    private boolean isQuestionCountValid() {
        boolean isValid = false;
        try {
            int count = Integer.parseInt(views.questionCount.getText().toString());
            if (count > 0 && count <= views.questionSeekBar.getMax() + 1) {
                isValid = true;
            }
        } catch (NumberFormatException e) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Adds one to the typed count, which moves the bar through afterTextChanged, then
     * updateQuestionControls rewrites the text from the clamped bar; for example, with max 49,
     * "50" becomes "51", the bar stays at 49 and the text returns to "50".
     */
    void incrementQuestionCount(boolean buttonClick) {
        if (buttonClick) {
            views.questionCount.setText("" + (parseQuestionCount() + 1));
        }
        updateQuestionControls();
    }

    /**
     * Uses the same retry scheme and label layout as updateTimeBubble, but for the question seek
     * bar, queuing CountUpdateRunnable and counting with countRetryCount.
     */
    void updateCountBubble(int progress) {
        final Rect thumbRect = views.questionSeekBar.getSeekBarThumb().getBounds();
        if ((thumbRect.left <= 0) && (this.countRetryCount < 3)) {
            this.countRetryCount += 1;
            postDelayedTask(new CountUpdateRunnable(this, progress), 300L);
        }
        views.questionSeekBarClip.setWidth(thumbRect.left + (thumbRect.width() * 4 / 3));
        views.questionSeekBarClip.setPadding(thumbRect.left, 0, 0, 0);
        views.questionSeekBarClip.setText(String.valueOf(progress));
    }

    /**
     * Only user drags are handled here: they hide the keyboard and take focus from the count
     * field, then updateQuestionControls writes the new count, whose TextWatcher pass sets the
     * same progress again, and then the bubble and total are redrawn.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            inputMethodManager.hideSoftInputFromWindow(views.questionCount.getWindowToken(), 0);
            views.questionCount.clearFocus();
            updateQuestionControls();
            countRetryCount = 0;
            updateCountBubble(views.questionSeekBar.getProgress() + 1);
            updateTotalTime();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void toggleTimerMode() {
        if (modeEnabled) {
            updateScreenWakeLock();
        } else {
            enableTimer();
        }
    }

    /**
     * The two checkbox containers flip their boxes in code, while each box's own listener reads
     * the state that the click has already set.
     */
    @Override
    protected void afterViewsSetup() {
        views.questionCountMinus.setOnClickListener(new QuestionCountDecrementListener(this));
        views.questionCountPlus.setOnClickListener(new QuestionCountIncrementListener(this));
        views.backArrowButton.setOnClickListener(new FinishClickListener2(this));
        views.timeCheckboxContainer.setOnClickListener(new ModeToggleClickListener2(this));
        views.timeCheckbox.setOnClickListener(new ModeSyncClickListener(this));
        views.learningCheckboxContainer.setOnClickListener(new TimeToggleClickListener(this));
        views.learningCheckbox.setOnClickListener(new TimeSyncClickListener(this));
        setupTimeControls();
        views.questionCount.addTextChangedListener(this);
        views.questionSeekBar.setOnSeekBarChangeListener(this);
        // Rejects a count outside 1..max+1 with a toast, then clamps the time, builds the session
        // and leaves this screen.
        views.startExamButton.setOnClickListener(view -> {
            int time = 0;
            boolean validCount = isQuestionCountValid();
            if (!validCount) {
                ToastHelper.showToast(RandomQuestionsActivity.this, R.string.notification_incorrectRandomQuestionCount, Toast.LENGTH_SHORT);
                return;
            }
            // An empty or non-numeric time falls back to 60; setTimeLimit then clamps it and moves
            // the time bar, which the total below reads.
            try {
                time = Integer.parseInt("" + views.editTime.getText());
            } catch (Exception exception) {
                time = 60;
            }
            setTimeLimit(time);
            inputMethodManager.hideSoftInputFromWindow(views.questionCount.getWindowToken(), 0);
            // Parsing again drops leading zeros, so "007" becomes "7"; it cannot throw here
            // because isQuestionCountValid has already parsed the same text.
            String numericQuestionCount = "" + Integer.parseInt(views.questionCount.getText().toString());
            String questionCount = numericQuestionCount;
            String quizType = getResources().getString(R.string.session_type_random) + " ";
            int questionTime = 0;
            // The total limit in seconds is set only when the time option is on, otherwise it is
            // 0; for example, 60 s times 10 questions gives 600, passed below as 600000 ms.
            if (modeEnabled) {
                questionTime = (views.timeSeekBar.getProgress() + 10) * (views.questionSeekBar.getProgress() + 1);
            }
            ExamSession2 session = getDatabaseHelper().getSessionDao().createIndexSession(RandomQuestionsActivity.this, getDatabaseHelper(), getExam(), isLearningMode(), isSubscriptionPurchased(), parseQuestionCount(), questionCount, quizType, questionTime * 1000);
            // With a description, the session goes to ExamDescriptionActivity and the exam is left
            // as it is; otherwise the exam is marked started and saved before QuestionActivity
            // opens in NORMAL mode.
            if (getExamStats().hasDescription()) {
                ExamDescriptionActivity.start(RandomQuestionsActivity.this, session);
            } else {
                ExamRecord exam = getExam();
                exam.setStarted(true);
                getDatabaseHelper().getExamDao().update(exam);
                QuestionActivity.start(RandomQuestionsActivity.this, session, QuestionActivity.QuestionMode.NORMAL);
            }
            // Both paths close this screen after the next one has been launched.
            finish();
        });
    }

    @Override
    protected void setupViews() {
        // Ints.checkedCast throws IllegalArgumentException if the DAO's count does not fit in an
        // int.
        int totalQuestionCount = Ints.checkedCast(getDatabaseHelper().getQuestionDao().countByCourse(getExamStats(), isSubscriptionPurchased()));
        views.maxRangeValue.setText(String.valueOf(totalQuestionCount));
        // The bar stores count minus one, so its max is the total minus one; it starts at 11
        // questions, or at all of them if there are fewer, so 5 questions give max 4 and progress
        // 4.
        int maxProgress = totalQuestionCount - 1;
        views.questionSeekBar.setMax(maxProgress);
        views.questionSeekBar.setProgress(maxProgress >= 10 ? 10 : maxProgress);
        // The field's length is capped at the number of digits in the total, so 250 allows 3
        // characters; a larger value of that length is pulled back by the seek bar.
        int inputLength = String.valueOf(totalQuestionCount).length();
        views.questionCount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLength)});
        views.questionCount.setMinEms(inputLength);
        updateQuestionControls();
        // Reset before the first draw, so that draw gets its full 3 retries.
        this.countRetryCount = 0;
        updateCountBubble(views.questionSeekBar.getProgress() + 1);
        // The checkbox and the enabled state both start from timerEnabled.
        if (timerEnabled) {
            views.timeCheckbox.setChecked(true);
            enableOptions();
        } else {
            views.timeCheckbox.setChecked(false);
            disableOptions();
        }
        views.topTitle.setText(getResources().getString(R.string.session_type_random_small));
        views.topDescription.setVisibility(View.VISIBLE);
        views.topDescription.setText(getExam().getName());
        views.topDescription.setSelected(true);
        views.backButton.setVisibility(View.GONE);
        // The learning checkbox starts from the stored IS_LEARNING_ENABLED preference.
        if (PreferenceHelper.getBooleanPreference(this, FeatureKey.IS_LEARNING_ENABLED)) {
            views.learningCheckbox.setChecked(true);
        } else {
            views.learningCheckbox.setChecked(false);
        }
    }

    @Override
    protected void updateScreenWakeLock() {
        super.updateScreenWakeLock();
    }

    @Override
    protected void enableTimer() {
        super.enableTimer();
    }

    /**
     * Works like incrementQuestionCount in reverse; at "1" the text becomes "0", the bar clamps to
     * 0 and the field is rewritten to "1".
     */
    void decrementQuestionCount(boolean buttonClick) {
        if (buttonClick) {
            views.questionCount.setText("" + (parseQuestionCount() - 1));
        }
        updateQuestionControls();
    }

    /**
     * Lowers the field by one, then readTimeField clamps and applies it; for example, 10 gives 9,
     * which is clamped back to 10 with minus disabled.
     */
    void decrementTime(boolean buttonClick) {
        if (buttonClick) {
            try {
                views.editTime.setText("" + (Integer.parseInt("" + views.editTime.getText()) - 1));
            } catch (NumberFormatException exception) {
                // readTimeField below applies the default.
            }
        }
        readTimeField();
    }

    /**
     * Returns seconds per question. With true, the range is reset to 10..300 and loaded from
     * calculateTimeLimit(). With false, the seek bar (progress + 10) is copied into the field.
     */
    final int applyTimeRange(boolean showDescription) {
        int currentSeconds = calculateTimeLimit() * 1;
        // Read before any reset, so in the true branch the returned value comes from the old bar
        // position, not from calculateTimeLimit().
        int time = views.timeSeekBar.getProgress() + 10;
        if (showDescription) {
            views.minRangeValueTime.setText("" + 10);
            views.maxRangeValueTime.setText("" + 300);
            // A max of 290 with the +10 offset covers 10..300 seconds; for example, a limit of 60
            // sets progress 50.
            views.timeSeekBar.setMax(290);
            // The SeekBarTrackingListener attached in setupTimeControls also fires here when the
            // progress changes, so it runs the false branch before the lines below.
            views.timeSeekBar.setProgress((calculateTimeLimit() - 10) * 1);
            views.editTime.setText("" + currentSeconds);
            timeRetryCount = 0;
            updateTimeBubble(currentSeconds);
            updateTotalTime();
        } else {
            views.editTime.setText("" + time);
            timeRetryCount = 0;
            updateTimeBubble(time);
            updateTotalTime();
        }
        return time;
    }

    /**
     * Raises the field by one, then readTimeField clamps and applies it; for example, 300 gives
     * 301, which is clamped back to 300 with plus disabled.
     */
    void incrementTime(boolean buttonClick) {
        if (buttonClick) {
            try {
                views.editTime.setText("" + (Integer.parseInt("" + views.editTime.getText()) + 1));
            } catch (NumberFormatException exception) {
                // readTimeField below applies the default.
            }
        }
        readTimeField();
    }

    /**
     * Clamps to 10..300 and toggles the step buttons at the ends; for example, 5 becomes 10 with
     * minus off, and 305 becomes 300 with plus off.
     */
    private void setTimeLimit(int time) {
        if (time <= 10) {
            views.editTimeMinus.setEnabled(false);
            time = 10;
        } else {
            views.editTimeMinus.setEnabled(true);
        }
        if (300 <= time) {
            views.editTimePlus.setEnabled(false);
            time = 300;
        } else {
            views.editTimePlus.setEnabled(true);
        }
        views.editTime.setText("" + time);
        // The bar takes time minus 10, and applyTimeRange(false) then rewrites the field from the
        // bar and redraws the bubble and total.
        views.timeSeekBar.setProgress(time - 10);
        applyTimeRange(false);
    }

    public static void start(Activity activity, ExamRecord exam, boolean isStudied, boolean isFav, boolean learning) {
        ConcreteExamModeActivity.launch(activity, RandomQuestionsActivity.class, exam, isStudied, isFav, learning);
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> savedInstanceState) {
        super.onPreCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
