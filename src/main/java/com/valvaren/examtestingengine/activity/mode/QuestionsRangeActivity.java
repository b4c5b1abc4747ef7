/*
 * Lets the user pick a contiguous range of question numbers, from 1 up to the number of questions
 * available, and optionally a per-question time limit, then creates a range session and opens
 * either the exam description or the question screen. The range lives in two places that are kept
 * in step: the RangeBar and the two text fields. Dragging the bar rewrites the fields through
 * updateRangeTexts with the text watcher detached, and typed text flows back into the bar through
 * afterTextChanged. The time limit is the seek bar progress plus 10 seconds, mirrored in editTime
 * and the clip label; setEditTime clamps it and initEditTime(false) rewrites the text from the
 * seek bar. The clamping in onRangeStartChanged relies on maxQuestions having been set in
 * setupViews.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.primitives.Ints;
import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.MySeekBar;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.ExamDescriptionActivity;
import com.valvaren.examtestingengine.activity.QuestionActivity;
import com.valvaren.examtestingengine.view.RangeBar;

import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.FeatureKey;
import unnamed.FormatUtil;
import unnamed.Maybe;
import unnamed.PreferenceHelper;

public class QuestionsRangeActivity extends ConcreteExamModeActivity implements TextWatcher {
    final ViewHolder views = new ViewHolder();
    /**
     * True while the time-limit controls are enabled. The start button computes a duration only
     * when this is set, so with it false the session is created with a duration of 0.
     */
    boolean controlsEnabled;
    InputMethodManager inputMethodManager;
    /**
     * Question count for this exam from the question DAO. It is the upper bound of the RangeBar
     * and the clamp used in onRangeStartChanged.
     */
    private int maxQuestions;
    /**
     * Number of delayed attempts made to place the seek bar label before the thumb has bounds.
     * initEditTime resets it to 0 and updateSeekBarClip stops scheduling at 3.
     */
    private int retryCount;
    private Editable defaultTimeText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questions_range;
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void afterViewsSetup() {
        views.btnBackArrow.setOnClickListener(new FinishClickListener(this));
        views.checkboxContainer.setOnClickListener(new ToggleCheckClickListener(this));
        views.checkbox.setOnClickListener(new CheckedStateClickListener(this));
        views.checkboxModeContainer.setOnClickListener(new ModeToggleClickListener(this));
        views.checkboxMode.setOnClickListener(new RangeCheckboxListener(this));
        // Reacts only to drags by the user. It hides the keyboard and clears focus from both
        // fields before updateRangeTexts overwrites their text with the bar's values, then
        // recomputes the total time.
        views.range.setOnRangeBarSelectedRangeChangedListener((bar, start, end, fromUser) -> {
            if (fromUser) {
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                views.rangeStart.clearFocus();
                views.rangeEnd.clearFocus();
                updateRangeTexts();
                updateTotalTime();
            }
        });
        views.startExam.setOnClickListener(v1 -> {
            boolean validRange = isRangeValid();
            if (!validRange) {
                ToastHelper.showToast(this, R.string.notification_incorrectQuestionsRange, Toast.LENGTH_SHORT);
            } else {
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // Parsing cannot fail here because isRangeValid has just parsed both fields.
                // Parsing also normalises the label, so "007" and "12" become "7 - 12".
                String rangeStr = Integer.parseInt(views.rangeStart.getText().toString()) + " - " + Integer.parseInt(views.rangeEnd.getText().toString());
                String rangeTitle = getResources().getString(R.string.session_type_range) + " ";
                int duration = 0;
                if (controlsEnabled) {
                    // Example: range 5..14 gives 10 questions, and seek bar progress 50 gives 60 s
                    // each, so the duration is 600 s. It is passed on as 600000 ms.
                    int questionCount = parseRangeEnd() - parseRangeStart() + 1;
                    int secondsPerQuestion = views.seekBarTime.getProgress() + 10;
                    duration = questionCount * secondsPerQuestion;
                }
                ExamSession2 session = getDatabaseHelper().getSessionDao().createNamedRangeSession(this, getDatabaseHelper(), getExam(), isLearningMode(), isSubscriptionPurchased(), parseRangeStart(), parseRangeEnd(), rangeStr, rangeTitle, (duration * 1000));
                // When the exam has a description, the new session goes to the description screen.
                // Otherwise the exam record is marked started and saved before QuestionActivity
                // opens in NORMAL mode. finish() runs on both paths, so this screen does not stay
                // on the back stack.
                if (getExamStats().hasDescription()) {
                    ExamDescriptionActivity.start(this, session);
                } else {
                    ExamRecord examRecord = getExam();
                    examRecord.setStarted(true);
                    getDatabaseHelper().getExamDao().update(examRecord);
                    QuestionActivity.start(this, session, QuestionActivity.QuestionMode.NORMAL);
                }
                finish();
            }
        });
        bindListeners();
    }

    @Override
    protected void setupViews() {
        // Guava's checkedCast throws IllegalArgumentException if the count does not fit in an int.
        // The bar is then limited to 1..maxQuestions and its whole span is selected.
        maxQuestions = Ints.checkedCast(getDatabaseHelper().getQuestionDao().countByCourse(getExamStats(), isSubscriptionPurchased()));
        views.range.setRangeLimits(1, maxQuestions);
        views.range.selectFullRange();
        views.maxRangeValue.setText(String.valueOf(maxQuestions));
        // Both fields accept at most as many digits as maxQuestions has and are at least that many
        // ems wide. With 250 questions, that is 3 characters.
        int strLen = String.valueOf(maxQuestions).length();
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(strLen);
        views.rangeStart.setFilters(new InputFilter[]{filter});
        views.rangeStart.setMinEms(strLen);
        views.rangeEnd.setFilters(new InputFilter[]{filter});
        views.rangeEnd.setMinEms(strLen);
        // The time limit checkbox starts from the inherited timerEnabled flag.
        if (timerEnabled) {
            views.checkbox.setChecked(true);
            enableControls();
        } else {
            views.checkbox.setChecked(false);
            disableControls();
        }
        // The learning-mode checkbox mirrors the stored preference.
        if (PreferenceHelper.getBooleanPreference(this, FeatureKey.IS_LEARNING_ENABLED)) {
            views.checkboxMode.setChecked(true);
        } else {
            views.checkboxMode.setChecked(false);
        }
        views.topTitle.setText(getResources().getString(R.string.session_type_range_small));
        views.topDescription.setVisibility(View.VISIBLE);
        views.topDescription.setText(getExam().getName());
        views.topDescription.setSelected(true);
        views.btnBack.setVisibility(View.GONE);
        // Copies the bar's full selection, 1..maxQuestions, into the two fields. This call also
        // attaches the text watcher.
        updateRangeTexts();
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
     * Branches on controlsEnabled: when the controls are on it refreshes the wake lock, otherwise
     * it enables the timer. Both calls go through this class's overrides, which only delegate to
     * the superclass.
     */
    @Override
    protected void toggleTimerMode() {
        if (controlsEnabled) {
            updateScreenWakeLock();
        } else {
            enableTimer();
        }
    }

    final void incrementRangeStart(boolean incrementValue) {
        if (incrementValue) {
            // An empty or non-numeric field steps from parseRangeStart's default. The flag only
            // decides whether to step the value before it is re-validated.
            int newRangeStart = parseRangeStart() + 1;
            views.rangeStart.setText("" + newRangeStart);
        }
        onRangeStartChanged();
    }

    /**
     * Stepping below 1 is allowed here. For example, a start of 1 becomes 0, and
     * onRangeStartChanged then writes "1" back.
     */
    final void decrementRangeStart(boolean decrementValue) {
        if (decrementValue) {
            int newRangeStart = parseRangeStart() - 1;
            views.rangeStart.setText("" + newRangeStart);
        }
        onRangeStartChanged();
    }

    /**
     * Unlike the start path, onRangeEndChanged only reorders the two values and does not clamp
     * them to 1..maxQuestions. updateRangeButtons disables rangeEndPlus once the end reaches the
     * bar's maximum.
     */
    final void incrementRangeEnd(boolean incrementValue) {
        if (incrementValue) {
            int newRangeEnd = parseRangeEnd() + 1;
            views.rangeEnd.setText("" + newRangeEnd);
        }
        onRangeEndChanged();
    }

    final void decrementRangeEnd(boolean decrementValue) {
        if (decrementValue) {
            int newRangeEnd = parseRangeEnd() - 1;
            views.rangeEnd.setText("" + newRangeEnd);
        }
        onRangeEndChanged();
    }

    final void incrementEditTime(boolean incrementValue) {
        if (incrementValue) {
            // Text that does not parse is left for readEditTime, which then clamps the result to
            // 10..300.
            try {
                String editTimeStr = "" + views.editTime.getText();
                int newEditTime = Integer.parseInt(editTimeStr) + 1;
                views.editTime.setText("" + newEditTime);
            } catch (NumberFormatException exception) {
            }
        }
        readEditTime();
    }

    /**
     * Follows the same flow as incrementEditTime. Stepping from 10 to 9 is raised back to 10 by
     * setEditTime, which also disables the minus button.
     */
    final void decrementEditTime(boolean decrementValue) {
        if (decrementValue) {
            try {
                String editTimeStr = "" + views.editTime.getText();
                int newEditTime = Integer.parseInt(editTimeStr) - 1;
                views.editTime.setText("" + newEditTime);
            } catch (NumberFormatException exception) {
            }
        }
        readEditTime();
    }

    /**
     * Reorders a reversed pair first, then clamps each field to 1..maxQuestions. Every setText
     * fires afterTextChanged, which pushes the current pair into the RangeBar. For example, start
     * 12 and end 5 are swapped: the bar first sees 5..5, then 5..12.
     */
    final void onRangeStartChanged() {
        int startVal = parseRangeStart();
        int endVal = parseRangeEnd();
        if (startVal > endVal) {
            views.rangeStart.setText(endVal + "");
            views.rangeEnd.setText(startVal + "");
        }
        // The values are read again because the swap may have exchanged the two fields.
        int newStartVal = parseRangeStart();
        int newEndVal = parseRangeEnd();
        if (newStartVal < 1) {
            views.rangeStart.setText("1");
        }
        if (newStartVal > maxQuestions) {
            views.rangeStart.setText(maxQuestions + "");
        }
        if (newEndVal < 1) {
            views.rangeEnd.setText("1");
        }
        if (newEndVal > maxQuestions) {
            views.rangeEnd.setText(maxQuestions + "");
        }
        updateRangeButtons(newStartVal, newEndVal);
    }

    final void onRangeEndChanged() {
        int startVal = parseRangeStart();
        int endVal = parseRangeEnd();
        if (startVal > endVal) {
            views.rangeStart.setText(endVal + "");
            views.rangeEnd.setText(startVal + "");
        }
        updateRangeButtons(startVal, endVal);
    }

    /**
     * With start at or above end, end-minus is disabled so the end cannot drop below the start.
     * rangeEndPlus is disabled at the bar's maximum and rangeStartMinus at its minimum.
     * rangeStartPlus is enabled in both branches.
     */
    private void updateRangeButtons(int startVal, int endVal) {
        if (startVal >= endVal) {
            views.rangeEndMinus.setEnabled(false);
            views.rangeStartPlus.setEnabled(true);
        } else {
            views.rangeEndMinus.setEnabled(true);
            views.rangeStartPlus.setEnabled(true);
        }
        if (endVal >= views.range.getRangeMax()) {
            views.rangeEndPlus.setEnabled(false);
        } else {
            views.rangeEndPlus.setEnabled(true);
        }
        if (startVal <= views.range.getRangeMin()) {
            views.rangeStartMinus.setEnabled(false);
        } else {
            views.rangeStartMinus.setEnabled(true);
        }
    }

    /**
     * With resetTime true, it sets up the seek bar for 10..300 seconds (max 290), places the thumb
     * at the inherited calculateTimeLimit value and writes that value. For example, 60 gives
     * progress 50 and the text "60". With false, it rewrites the text from the current progress.
     * Both branches return the seconds read from the progress before any reset, then reset
     * retries, move the label and refresh the total.
     */
    final int initEditTime(boolean resetTime) {
        int timeNew = calculateTimeLimit() * 1;
        int intPosition = views.seekBarTime.getProgress() + 10;
        if (resetTime) {
            // The seek bar covers 10..300 seconds per question
            views.minRangeValueTime.setText("" + 10);
            views.maxRangeValueTime.setText("" + 300);
            views.seekBarTime.setMax(300 - 10);
            views.seekBarTime.setProgress((calculateTimeLimit() - 10) * 1);
            views.editTime.setText("" + timeNew);
            retryCount = 0;
            updateSeekBarClip(timeNew);
            updateTotalTime();
            return intPosition;
        }
        views.editTime.setText("" + intPosition);
        retryCount = 0;
        updateSeekBarClip(intPosition);
        updateTotalTime();
        return intPosition;
    }

    /**
     * Clamps the value to 10..300 and sets the minus and plus buttons from the result. For
     * example, 305 becomes 300 with plus disabled, and 10 disables minus. The seek bar then gets
     * the clamped value, and initEditTime(false) re-syncs the text, label and total from it.
     */
    private void setEditTime(int time) {
        int d = time;
        if (d <= 10) {
            views.editTimeMinus.setEnabled(false);
            d = 10;
        } else {
            views.editTimeMinus.setEnabled(true);
        }
        if (300 <= d) {
            views.editTimePlus.setEnabled(false);
            d = 300;
        } else {
            views.editTimePlus.setEnabled(true);
        }
        views.editTime.setText("" + d);
        views.seekBarTime.setProgress(d - 10);
        initEditTime(false);
    }

    /**
     * If editTime is empty and defaultTimeText is set, that text is restored first. Text that
     * still does not parse falls back to 60 seconds before clamping.
     */
    private void readEditTime() {
        if (defaultTimeText != null && views.editTime.getText().length() == 0) {
            views.editTime.setText(defaultTimeText.toString());
        }
        int time;
        try {
            time = Integer.parseInt(views.editTime.getText().toString());
        } catch (Exception e) {
            time = 60;
        }
        setEditTime(time);
    }

    /**
     * An empty or non-numeric start reads as 1, and an empty end reads as the bar's maximum. With
     * 120 questions, two empty fields therefore read as 1..120.
     */
    private int parseRangeStart() {
        try {
            return Integer.parseInt(views.rangeStart.getText().toString());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private int parseRangeEnd() {
        try {
            return Integer.parseInt(views.rangeEnd.getText().toString());
        } catch (NumberFormatException e) {
            return views.range.getRangeMax();
        }
    }

    /**
     * The plus/minus, editor-action and focus listeners take this activity as their target.
     * initEditTime(true) then seeds the seek bar and time text once the listeners are in place.
     */
    private void bindListeners() {
        views.editTimeMinus.setOnClickListener(new DecrementTimeClickListener(this));
        views.editTimePlus.setOnClickListener(new IncrementTimeClickListener(this));
        views.rangeStartMinus.setOnClickListener(new RangeMinDecrementListener(this));
        views.rangeStartPlus.setOnClickListener(new RangeMinIncrementListener(this));
        views.rangeEndMinus.setOnClickListener(new RangeMaxDecrementListener(this));
        views.rangeEndPlus.setOnClickListener(new RangeMaxIncrementListener(this));
        views.rangeStart.setOnEditorActionListener(new CommitRangeEditorListener(this));
        views.rangeEnd.setOnEditorActionListener(new ReadRangeEditorListener(this));
        views.rangeEnd.setOnFocusChangeListener(new ReadRangeFocusListener(this));
        views.rangeStart.setOnFocusChangeListener(new CommitRangeFocusListener(this));
        views.seekBarTime.setOnSeekBarChangeListener(new SeekBarHideKeyboardListener(this));
        views.seekBarTime.invalidate();
        initEditTime(true);
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> savedState) {
        super.onPreCreate(savedState);
        // Obtained here, before the views are used. The range listener and the start button both
        // use it to hide the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Example: range 1..20 at progress 20 (30 s per question) gives 600 s, formatted by
     * FormatUtil. The total is computed even while the controls are disabled; it is only hidden
     * then.
     */
    final void updateTotalTime() {
        int questionCount = (parseRangeEnd() - parseRangeStart() + 1);
        int secondsPerQuestion = views.seekBarTime.getProgress() + 10;
        int totalSeconds = (questionCount * secondsPerQuestion);
        views.totalTime.setText(FormatUtil.formatMinutesSeconds(getApplicationContext(), totalSeconds));
    }

    /**
     * The watcher is removed while the bar's values are written. Otherwise each setText would call
     * afterTextChanged and feed the values back into setSelectedRange while the bar is still
     * reporting its own change. Re-adding the watcher is also how it is first attached.
     */
    private void updateRangeTexts() {
        views.rangeStart.removeTextChangedListener(this);
        views.rangeEnd.removeTextChangedListener(this);
        views.rangeStart.setText(String.valueOf(views.range.getRangeStart()));
        views.rangeEnd.setText(String.valueOf(views.range.getRangeEnd()));
        views.rangeStart.addTextChangedListener(this);
        views.rangeEnd.addTextChangedListener(this);
    }

    /**
     * Unlike the parse helpers, this treats empty or non-numeric text as invalid instead of using
     * a default. For example, 0..10 fails the minimum check and 8..3 fails the order check.
     */
    private boolean isRangeValid() {
        try {
            int startValue = Integer.parseInt(views.rangeStart.getText().toString());
            int endValue = Integer.parseInt(views.rangeEnd.getText().toString());
            if (startValue >= views.range.getRangeMin() && endValue <= views.range.getRangeMax() && startValue <= endValue) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Calls the superclass wake-lock method directly and greys the time-limit views to alpha 0.3
     * with the totals hidden. Once controlsEnabled is false, the start button passes a duration of
     * 0.
     */
    final void disableControls() {
        super.updateScreenWakeLock();
        controlsEnabled = false;
        views.descriptionTime.setEnabled(false);
        views.seekBarTime.setEnabled(false);
        views.editTime.setEnabled(false);
        views.minRangeValueTime.setEnabled(false);
        views.maxRangeValueTime.setEnabled(false);
        views.editTimePlus.setEnabled(false);
        views.editTimeMinus.setEnabled(false);
        views.editTime.setAlpha(0.3f);
        views.descriptionTime.setAlpha(0.3f);
        views.descriptionTime2.setAlpha(0.3f);
        views.seekBarTime.setAlpha(0.3f);
        views.editTime.setAlpha(0.3f);
        views.minRangeValueTime.setAlpha(0.3f);
        views.maxRangeValueTime.setAlpha(0.3f);
        views.totalTime.setVisibility(View.GONE);
        views.totalTime2.setVisibility(View.GONE);
    }

    /**
     * Mirrors disableControls: it starts the inherited timer, restores full opacity and shows the
     * totals.
     */
    final void enableControls() {
        super.enableTimer();
        controlsEnabled = true;
        views.descriptionTime.setEnabled(true);
        views.seekBarTime.setEnabled(true);
        views.editTime.setEnabled(true);
        views.minRangeValueTime.setEnabled(true);
        views.maxRangeValueTime.setEnabled(true);
        views.editTimePlus.setEnabled(true);
        views.editTimeMinus.setEnabled(true);
        views.editTime.setAlpha(1.0f);
        views.descriptionTime.setAlpha(1.0f);
        views.descriptionTime2.setAlpha(1.0f);
        views.seekBarTime.setAlpha(1.0f);
        views.editTime.setAlpha(1.0f);
        views.minRangeValueTime.setAlpha(1.0f);
        views.maxRangeValueTime.setAlpha(1.0f);
        views.totalTime.setVisibility(View.VISIBLE);
        views.totalTime2.setVisibility(View.VISIBLE);
    }

    /**
     * Places the value label over the seek bar thumb. Its left padding equals the thumb's left
     * edge and its width reaches one third of a thumb past the thumb's right side. For example,
     * left 120 and thumb width 30 give padding 120 and width 160.
     */
    void updateSeekBarClip(int value) {
        Rect seekThumb = views.seekBarTime.getSeekBarThumb().getBounds();
        // The thumb may not be laid out yet; retry a few times later
        if (seekThumb.left <= 0 && retryCount < 3) {
            retryCount++;
            postDelayedTask(new DelayedUpdateRunnable(this, value), 300L);
        }
        // The label is laid out with the current bounds even when a retry has just been scheduled.
        views.seekBarTimeClip.setWidth(seekThumb.left + seekThumb.width() * 4 / 3);
        views.seekBarTimeClip.setPadding(seekThumb.left, 0, 0, 0);
        views.seekBarTimeClip.setText(String.valueOf(value));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Fires for either field. During editing, the parse defaults apply: clearing the start sends
     * 1..end to the bar.
     */
    @Override
    public void afterTextChanged(Editable s) {
        views.range.setSelectedRange(parseRangeStart(), parseRangeEnd());
        updateTotalTime();
    }

    static class ViewHolder {
        @InjectView(R.id.btn_back_arrow)
        private ImageButton btnBackArrow;

        @InjectView(R.id.btn_back)
        private Button btnBack;

        @InjectView(R.id.range)
        private RangeBar range;

        @InjectView(R.id.checkbox)
        CheckBox checkbox;

        @InjectView(R.id.checkboxContainer)
        private RelativeLayout checkboxContainer;

        @InjectView(R.id.checkboxMode)
        CheckBox checkboxMode;

        @InjectView(R.id.checkboxModeContainer)
        private RelativeLayout checkboxModeContainer;

        @InjectView(R.id.maxRangeValue)
        private TextView maxRangeValue;

        @InjectView(R.id.rangeStart)
        private TextView rangeStart;

        @InjectView(R.id.rangeEnd)
        private TextView rangeEnd;

        @InjectView(R.id.rangeStartMinus)
        private ImageButton rangeStartMinus;

        @InjectView(R.id.rangeStartPlus)
        private ImageButton rangeStartPlus;

        @InjectView(R.id.rangeEndMinus)
        private ImageButton rangeEndMinus;

        @InjectView(R.id.rangeEndPlus)
        private ImageButton rangeEndPlus;

        @InjectView(R.id.startExam)
        private Button startExam;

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
        private TextView seekBarTimeClip;

        @InjectView(R.id.seekBarTime)
        private MySeekBar seekBarTime;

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

        private ViewHolder() {
        }
    }

    /**
     * Entry point: passes the exam and the three flags unchanged to
     * ConcreteExamModeActivity.launch, with this class as the target.
     */
    public static void start(Activity activity, ExamRecord exam, boolean canViewFlag, boolean canViewCorrect, boolean canViewExplain) {
        ConcreteExamModeActivity.launch(activity, QuestionsRangeActivity.class, exam, canViewFlag, canViewCorrect, canViewExplain);
    }
}
