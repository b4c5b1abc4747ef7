/*
 * Lets the user pick sections of an exam and a per-question time, then starts a session built from
 * that choice. setupViews fills the section list and applies the timer state from the base class,
 * and afterViewsSetup wires the controls. Each section click sums the checked sections' question
 * counts into checkedQuestionCount, which gates the start button and feeds the total time. The
 * time is held in three places, the seek bar (progress plus 10 seconds, 10 to 300), the edit field
 * and the clip label, and setTime and applyTimeSetting keep them in step. Starting creates a
 * collection session from the checked sections, opens the description or question screen, and
 * finishes this one.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.Collections2;
import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.MySeekBar;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.ExamDescriptionActivity;
import com.valvaren.examtestingengine.activity.QuestionActivity;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.ExamItem;
import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.FeatureKey;
import unnamed.FormatUtil;
import unnamed.Maybe;
import unnamed.Pair2;
import unnamed.PreferenceHelper;
import unnamed.SectionListAdapter;

public class ExamSectionsActivity extends ConcreteExamModeActivity implements TextWatcher {
    /**
     * True while the timer controls are enabled. When it is false the session starts with zero
     * total time, and the total-time row is not shown again.
     */
    boolean controlsEnabled;
    /**
     * Sum of the question counts of the checked sections; it is saved across recreation and read
     * back in onPreCreate.
     */
    private long checkedQuestionCount;
    /**
     * Injection target; this class reads its view fields directly.
     */
    final SectionViews views = new SectionViews();
    boolean initialized = true;
    /**
     * Counts delayed retries of updateSeekBarClip. applyTimeSetting resets it to 0 before each
     * call, so at most three retries follow each reset.
     */
    private int extendCount;
    private Editable defaultTimeText;
    /**
     * Obtained from the system service in onPreCreate.
     */
    InputMethodManager inputMethodManager;


    /**
     * The total is seconds per question times the checked question count: progress 50 means 60
     * seconds, and 12 questions give 720 seconds. A zero total hides the total-time row in any
     * state; a non-zero total shows it only while the controls are enabled.
     */
    final void updateTotalTime() {
        int seconds = (this.views.timeSeekBar.getProgress() + 10) * (int) this.checkedQuestionCount;
        this.views.totalTime.setText(FormatUtil.formatMinutesSeconds(this.getApplicationContext(), seconds));
        if (seconds == 0) {
            this.views.totalTime.setVisibility(View.GONE);
            this.views.totalTime2.setVisibility(View.GONE);
            this.views.totalTimeContainer.setVisibility(View.GONE);
            this.views.sectionList.invalidate();
            this.views.totalTimeSeparator.setVisibility(View.GONE);
            return;
        }
        if (!this.controlsEnabled) {
            return;
        }
        this.views.totalTime.setVisibility(View.VISIBLE);
        this.views.totalTime2.setVisibility(View.VISIBLE);
        this.views.totalTimeContainer.setVisibility(View.VISIBLE);
        this.views.sectionList.invalidate();
        this.views.totalTimeSeparator.setVisibility(View.VISIBLE);
    }

    private void applyEditedTime() {
        // When a default text is set, an empty field is refilled from it, so clearing the field
        // does not lose the time.
        if (this.defaultTimeText != null && this.views.timeEdit.getText().length() == 0) {
            this.views.timeEdit.setText(this.defaultTimeText.toString());
        }
        // Text that is not an integer falls back to 60 seconds. setTime then clamps the value, so
        // "5" becomes 10 and "900" becomes 300.
        int time = 60;
        try {
            time = Integer.parseInt(this.views.timeEdit.getText().toString());
        } catch (Exception exception) {
            // keep the default
        }
        this.setTime(time);
    }

    /**
     * Joins the names of the checked sections in list order, separated by ", ". The result is
     * empty when nothing is checked or the list reports no checked positions.
     */
    private String getSelectedSectionNames() {
        String string = "";
        SparseBooleanArray sparseBooleanArray = this.views.sectionList.getCheckedItemPositions();
        if (sparseBooleanArray != null) {
            SectionListAdapter adapter = (SectionListAdapter) this.views.sectionList.getAdapter();
            int count = adapter.getCount();
            int position = 0;
            while (position < count) {
                if (sparseBooleanArray.get(position, false)) {
                    if (string.length() > 0) {
                        string = string + ", ";
                    }
                    Pair2<ExamItem, Long> pair2 = adapter.getItem(position);
                    string = string + pair2.left().getName();
                }
                ++position;
            }
        }
        string.length();
        return string;
    }

    /**
     * Walks every adapter position and keeps the checked ones, so the result is in list order. It
     * is empty when the list reports no checked positions.
     */
    private Collection<Pair2<ExamItem, Long>> getCheckedItems() {
        ArrayList<Pair2<ExamItem, Long>> arrayList = new ArrayList<Pair2<ExamItem, Long>>();
        SparseBooleanArray sparseBooleanArray = this.views.sectionList.getCheckedItemPositions();
        if (sparseBooleanArray != null) {
            SectionListAdapter adapter = (SectionListAdapter) this.views.sectionList.getAdapter();
            int count = adapter.getCount();
            int position = 0;
            while (position < count) {
                if (sparseBooleanArray.get(position, false)) {
                    arrayList.add(adapter.getItem(position));
                }
                ++position;
            }
        }
        return arrayList;
    }

    private void setupListeners() {
        this.views.timeMinusButton.setOnClickListener(new ExamSectionsEnableClickListener(this));
        this.views.timePlusButton.setOnClickListener(new ExamSectionsDisableClickListener(this));
        this.views.timeSeekBar.setOnSeekBarChangeListener(new ExamSectionsSeekBarListener(this));
        this.views.timeSeekBar.invalidate();
        // Runs last, so the range labels, seek bar and field start from the exam's computed time
        // limit.
        this.applyTimeSetting(true);
    }

    /**
     * Recomputes from scratch rather than adjusting, so repeated clicks on one section cannot make
     * the total drift; e.g. checked sections with 15 and 20 questions give 35.
     */
    private void computeCheckedTotal() {
        Collection<Pair2<ExamItem, Long>> collection = this.getCheckedItems();
        Collection<Long> questionCounts = Collections2.transform(collection, Pair2::right);
        this.checkedQuestionCount = 0L;
        for (long questionCount : questionCounts) {
            long total = this.checkedQuestionCount;
            this.checkedQuestionCount = total + questionCount;
        }
    }

    private void onSectionClicked() {
        // The total must be recomputed first, because both the start button and the total time
        // read it.
        this.computeCheckedTotal();
        this.setStartEnabled(this.checkedQuestionCount);
        this.updateTotalTime();
    }

    /**
     * With apply true, a field holding an integer goes up by one second before it is clamped and
     * applied; other text is left for applyEditedTime.
     */
    void incrementTime(boolean apply) {
        if (apply) {
            try {
                int time = Integer.parseInt("" + this.views.timeEdit.getText());
                TextView textView = this.views.timeEdit;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("").append(time + 1).toString();
                textView.setText(stringBuilder.toString());
            } catch (NumberFormatException exception) {
            }
        }
        // Always ends in applyEditedTime, which clamps: 300 becomes 301 and is put back to 300.
        this.applyEditedTime();
    }

    /**
     * With apply true, a field holding an integer goes down by one second before it is clamped
     * and applied; other text is left for applyEditedTime.
     */
    void decrementTime(boolean apply) {
        if (apply) {
            try {
                int time = Integer.parseInt("" + this.views.timeEdit.getText());
                TextView textView = this.views.timeEdit;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("").append(time - 1).toString();
                textView.setText(stringBuilder.toString());
            } catch (NumberFormatException exception) {
            }
        }
        // At the lower end, 10 becomes 9, is clamped back to 10, and the minus button is disabled.
        this.applyEditedTime();
    }

    /**
     * Clamps the value to 10..300. The minus button stays enabled only above 10 and the plus
     * button only below 300. The value is stored as seek bar progress time minus 10 (0..290), then
     * applyTimeSetting(false) rewrites the field from that progress; e.g. 5 ends as progress 0 and
     * text "10".
     */
    private void setTime(int time) {
        int lowerClamped = time;
        if (time <= 10) {
            lowerClamped = 10;
            this.views.timeMinusButton.setEnabled(false);
        } else {
            this.views.timeMinusButton.setEnabled(true);
        }
        int clamped = lowerClamped;
        if (300 <= lowerClamped) {
            clamped = 300;
            this.views.timePlusButton.setEnabled(false);
        } else {
            this.views.timePlusButton.setEnabled(true);
        }
        TextView textView = this.views.timeEdit;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("").append(clamped).toString();
        textView.setText(stringBuilder.toString());
        this.views.timeSeekBar.setProgress(clamped - 10);
        this.applyTimeSetting(false);
    }

    final void updateSeekBarClip(int value) {
        Rect rect = this.views.timeSeekBar.getSeekBarThumb().getBounds();
        // the thumb may not be laid out yet; retry a few times later
        if (rect.left <= 0 && this.extendCount < 3) {
            ++this.extendCount;
            this.postDelayedTask(new SectionUpdateRunnable(this, value), 300L);
        }
        // The label spans from the bar's start to a third of the thumb's width past the thumb, and
        // it is padded so the number starts at the thumb; e.g. left 100 and width 30 give width
        // 140 and padding 100.
        this.views.seekBarClip.setWidth(rect.left + rect.width() * 4 / 3);
        this.views.seekBarClip.setPadding(rect.left, 0, 0, 0);
        this.views.seekBarClip.setText(String.valueOf(value));
    }

    @Override
    protected void toggleTimerMode() {
        // Only the timer flag changes here, since both overrides just delegate; enableSections and
        // disableSections change how the controls look.
        if (this.controlsEnabled) {
            this.updateScreenWakeLock();
            return;
        }
        this.enableTimer();
    }

    /**
     * Clears the timer flag through the base method, then disables the time controls, dims them to
     * 30% and hides the total-time row. The final updateTotalTime cannot show the row again
     * because controlsEnabled is already false.
     */
    protected void disableSections() {
        super.updateScreenWakeLock();
        this.controlsEnabled = false;
        this.views.timeDescription.setEnabled(false);
        this.views.timeSeekBar.setEnabled(false);
        this.views.timeEdit.setEnabled(false);
        this.views.minRangeValue.setEnabled(false);
        this.views.maxRangeValue.setEnabled(false);
        this.views.timePlusButton.setEnabled(false);
        this.views.timeMinusButton.setEnabled(false);
        this.views.timeEdit.setAlpha(0.3f);
        this.views.timeDescription.setAlpha(0.3f);
        this.views.timeDescription2.setAlpha(0.3f);
        this.views.timeSeekBar.setAlpha(0.3f);
        this.views.minRangeValue.setAlpha(0.3f);
        this.views.maxRangeValue.setAlpha(0.3f);
        this.views.totalTime.setVisibility(View.GONE);
        this.views.totalTime2.setVisibility(View.GONE);
        this.views.totalTimeContainer.setVisibility(View.GONE);
        this.views.sectionList.invalidate();
        this.views.totalTimeSeparator.setVisibility(View.GONE);
        this.updateTotalTime();
    }

    /**
     * Mirror of disableSections. The closing updateTotalTime hides the total-time row again when
     * nothing is checked, since the total is then 0.
     */
    protected void enableSections() {
        super.enableTimer();
        this.controlsEnabled = true;
        this.views.timeDescription.setEnabled(true);
        this.views.timeSeekBar.setEnabled(true);
        this.views.timeEdit.setEnabled(true);
        this.views.minRangeValue.setEnabled(true);
        this.views.maxRangeValue.setEnabled(true);
        this.views.timePlusButton.setEnabled(true);
        this.views.timeMinusButton.setEnabled(true);
        this.views.timeEdit.setAlpha(1.0f);
        this.views.timeDescription.setAlpha(1.0f);
        this.views.timeDescription2.setAlpha(1.0f);
        this.views.timeSeekBar.setAlpha(1.0f);
        this.views.minRangeValue.setAlpha(1.0f);
        this.views.maxRangeValue.setAlpha(1.0f);
        this.views.totalTime.setVisibility(View.VISIBLE);
        this.views.totalTime2.setVisibility(View.VISIBLE);
        this.views.totalTimeContainer.setVisibility(View.VISIBLE);
        this.views.sectionList.invalidate();
        this.views.totalTimeSeparator.setVisibility(View.VISIBLE);
        this.updateTotalTime();
    }

    public void addLayoutListener() {
        View decorView = this.getWindow().getDecorView();
        View view = decorView.findViewById(android.R.id.content);
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // Registered on the content view's tree observer; afterViewsSetup calls this once.
        viewTreeObserver.addOnGlobalLayoutListener(new KeyboardLayoutListener(this, view));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_sections;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back in onPreCreate, so the checked total survives recreation.
        bundle.putLong("checked_question_count", this.checkedQuestionCount);
    }

    @Override
    protected Object getInjectionTarget() {
        return this.views;
    }

    @Override
    protected void afterViewsSetup() {
        this.views.backArrowButton.setOnClickListener(new FinishSectionClickListener(this));
        this.views.timerCheckboxContainer.setOnClickListener(new SectionModeToggleListener(this));
        this.views.timerCheckbox.setOnClickListener(new SectionModeSyncListener(this));
        this.views.learningModeContainer.setOnClickListener(new SectionTimeToggleListener(this));
        this.views.learningModeCheckbox.setOnClickListener(new SectionTimeSyncListener(this));
        this.addLayoutListener();
        // Each click recomputes the total from the list's checked positions.
        this.views.sectionList.setOnItemClickListener((parent, itemView, position, id) -> {
            this.onSectionClicked();
        });
        this.views.startButton.setOnClickListener(view -> {
            Collection<Pair2<ExamItem, Long>> collection = this.getCheckedItems();
            Collection<ExamItem> sections = Collections2.transform(collection, Pair2::left);
            String sectionNames = "" + this.getSelectedSectionNames();
            String sessionPrefix = this.getResources().getString(R.string.session_type_section) + " ";
            // Seconds per question come from the seek bar, not the edit field. For example, 60
            // seconds times 35 questions is 2100 seconds, passed as 2,100,000 ms. With the timer
            // controls off the session gets 0.
            int secondsPerQuestion = this.views.timeSeekBar.getProgress() + 10;
            int questionCount = (int) this.checkedQuestionCount;
            int totalSeconds = secondsPerQuestion * questionCount;
            if (!this.controlsEnabled) {
                totalSeconds = 0;
            }
            ExamSession2 session = this.getDatabaseHelper().getSessionDao().createCollectionSession(this, this.getDatabaseHelper(), this.getExam(), this.isLearningMode(), this.isSubscriptionPurchased(), sections, sectionNames, sessionPrefix, totalSeconds * 1000);
            // With a description, the exam goes to the description screen. Otherwise it is marked
            // started and saved before the questions open.
            if (this.getExamStats().hasDescription()) {
                ExamDescriptionActivity.start(this, session);
            } else {
                ExamRecord exam = this.getExam();
                exam.setStarted(true);
                this.getDatabaseHelper().getExamDao().update(exam);
                QuestionActivity.start(this, session, QuestionActivity.QuestionMode.NORMAL);
            }
            // Runs in both branches, so this screen is closed once the session has been started.
            this.finish();
        });
        // Runs after the click handlers are set and ends with applyTimeSetting(true).
        this.setupListeners();
    }

    @Override
    protected void setupViews() {
        // The adapter is built from getExamStats, which onPreCreate loads.
        this.views.sectionList.setAdapter(new SectionListAdapter(this, this.getDatabaseHelper(), this.getExamStats(), this.isSubscriptionPurchased()));
        // On a first launch the count is 0, so start stays disabled until a section is clicked.
        this.setStartEnabled(this.checkedQuestionCount);
        // The timer flag, from the intent or the saved state, chooses between the enabled and the
        // dimmed look of the controls.
        if (this.timerEnabled) {
            this.views.timerCheckbox.setChecked(true);
            this.enableSections();
        } else {
            this.views.timerCheckbox.setChecked(false);
            this.disableSections();
        }
        this.views.topTitle.setText(this.getResources().getString(R.string.session_type_section_small));
        this.views.topDescription.setVisibility(View.VISIBLE);
        this.views.topDescription.setText(this.getExam().getName());
        this.views.topDescription.setSelected(true);
        this.views.backButton.setVisibility(View.GONE);
        // The learning checkbox shows the stored preference, not the learning flag from the
        // intent.
        if (PreferenceHelper.getBooleanPreference(this, FeatureKey.IS_LEARNING_ENABLED)) {
            this.views.learningModeCheckbox.setChecked(true);
        } else {
            this.views.learningModeCheckbox.setChecked(false);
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
     * With reset true it writes the 10 and 300 labels, sets the bar's max to 290 and moves it to
     * the computed limit; e.g. a limit of 90 gives progress 80 and text "90". With reset false it
     * copies progress plus 10 into the field. Either way the clip retries restart and the total is
     * refreshed. The return value is read before any reset, so it is the earlier progress plus 10.
     */
    final int applyTimeSetting(boolean reset) {
        int limit = this.calculateTimeLimit();
        int scale = 1;
        int scaledLimit = scale * limit;
        int selectedTime = this.views.timeSeekBar.getProgress() + 10;
        if (reset) {
            TextView minText = this.views.minRangeValue;
            StringBuilder minBuilder = new StringBuilder();
            minBuilder.append("").append(10).toString();
            minText.setText(minBuilder.toString());
            TextView maxText = this.views.maxRangeValue;
            StringBuilder maxBuilder = new StringBuilder();
            maxBuilder.append("").append(300).toString();
            maxText.setText(maxBuilder.toString());
            this.views.timeSeekBar.setMax(290);
            this.views.timeSeekBar.setProgress(scale * this.calculateTimeLimit() - 10);
            TextView limitText = this.views.timeEdit;
            StringBuilder limitBuilder = new StringBuilder();
            limitBuilder.append("").append(scaledLimit).toString();
            limitText.setText(limitBuilder.toString());
            this.extendCount = 0;
            this.updateSeekBarClip(scaledLimit);
            this.updateTotalTime();
            return selectedTime;
        }
        TextView timeText = this.views.timeEdit;
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append("").append(selectedTime).toString();
        timeText.setText(timeBuilder.toString());
        this.extendCount = 0;
        this.updateSeekBarClip(selectedTime);
        this.updateTotalTime();
        return selectedTime;
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> maybe) {
        super.onPreCreate(maybe);
        this.inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
        // Reads the checked count written by onSaveInstanceState from the bundle the callback
        // receives.
        maybe.subscribe(bundle -> {
            this.checkedQuestionCount = bundle.getLong("checked_question_count");
        });
    }

    /**
     * Goes through the shared launch guard, so a call while another mode screen is still launching
     * does nothing.
     */
    public static void start(Activity activity, ExamRecord examRecord, boolean learningMode,
                             boolean subscriptionPurchased, boolean timerEnabled) {
        ConcreteExamModeActivity.launch(activity, ExamSectionsActivity.class, examRecord, learningMode, subscriptionPurchased, timerEnabled);
    }

    private void setStartEnabled(long l) {
        // Start is allowed only when at least one question is checked.
        this.views.startButton.setEnabled(l > 0L);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    /**
     * Holder for the screen's views, each annotated with its layout id. getInjectionTarget hands
     * it out, and the activity reads the fields directly.
     */
    static class SectionViews {
        @InjectView(R.id.examSections)
        private ListView sectionList;
        @InjectView(R.id.startExam)
        private Button startButton;
        @InjectView(R.id.checkbox)
        CheckBox timerCheckbox;
        @InjectView(R.id.checkboxContainer)
        private RelativeLayout timerCheckboxContainer;
        @InjectView(R.id.checkboxMode)
        CheckBox learningModeCheckbox;
        @InjectView(R.id.checkboxModeContainer)
        private RelativeLayout learningModeContainer;
        @InjectView(R.id.editTime)
        TextView timeEdit;
        @InjectView(R.id.editTimeMinus)
        private ImageButton timeMinusButton;
        @InjectView(R.id.editTimePlus)
        private ImageButton timePlusButton;
        @InjectView(R.id.descriptionTime)
        private TextView timeDescription;
        @InjectView(R.id.descriptionTime2)
        private TextView timeDescription2;
        @InjectView(R.id.seekBarTimeClip)
        private TextView seekBarClip;
        @InjectView(R.id.seekBarTime)
        private MySeekBar timeSeekBar;
        @InjectView(R.id.minRangeValueTime)
        private TextView minRangeValue;
        @InjectView(R.id.maxRangeValueTime)
        private TextView maxRangeValue;
        @InjectView(R.id.totalTime)
        private TextView totalTime;
        @InjectView(R.id.totalTime2)
        private TextView totalTime2;
        @InjectView(R.id.totalTimeContainer)
        private LinearLayout totalTimeContainer;
        @InjectView(R.id.totalTimeContainerBig)
        LinearLayout totalTimeContainerBig;
        @InjectView(R.id.totalTimeSeparator1)
        private RelativeLayout totalTimeSeparator;
        @InjectView(R.id.top_title)
        private TextView topTitle;
        @InjectView(R.id.top_description)
        private TextView topDescription;
        @InjectView(R.id.btn_back_arrow)
        private ImageButton backArrowButton;
        @InjectView(R.id.btn_back)
        private Button backButton;

        private SectionViews() {
        }
    }
}
