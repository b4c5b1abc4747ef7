/*
 * Lets the user choose an exam variant and an optional time value, then creates a single-item
 * session and opens either the description screen or the questions. The time value is held in
 * three places that are kept in step: the editTime text, the seek bar (progress is seconds minus
 * 10, max 290, so 10 to 300) and the seekBarTimeClip label. The plus and minus buttons and typed
 * text go through readTimeInput and setTimeLimit, which clamp the value and call
 * resetTimeLimit(false). The timed flag, set by enableControls and disableControls, decides
 * whether the list shows times and whether the session gets a limit.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.view.list.MyListView;
import com.welritix.utilsdk.view.MySeekBar;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.ExamDescriptionActivity;
import com.valvaren.examtestingengine.activity.QuestionActivity;
import com.valvaren.examtestingengine.database.DatabaseManager;
import com.valvaren.examtestingengine.view.item.mode.ExamVariantItemView;

import unnamed.ExamItem;
import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.FeatureKey;
import unnamed.Maybe;
import unnamed.PreferenceHelper;
import unnamed.VariantAdapter;

public class ExamVariantsActivity extends ConcreteExamModeActivity {

	/**
	 * Holder for the annotated widget fields, handed out by getInjectionTarget. Every widget
	 * access in this screen goes through it.
	 */
	final ExamVariantViews views = new ExamVariantViews();

	static class ExamVariantViews {
		@InjectView(R.id.checkbox)
		CheckBox checkbox;

		@InjectView(R.id.checkboxContainer)
		private RelativeLayout checkboxContainer;

		@InjectView(R.id.checkboxMode)
		CheckBox checkboxMode;

		@InjectView(R.id.checkboxModeContainer)
		private RelativeLayout checkboxModeContainer;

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

		@InjectView(R.id.examVariants)
		private MyListView examVariantsList;

		@InjectView(R.id.top_title)
		private TextView topTitle;

		@InjectView(R.id.top_description)
		private TextView topDescription;

		@InjectView(R.id.btn_back_arrow)
		private ImageButton backArrow;

		@InjectView(R.id.btn_back)
		private Button backButton;

		private ExamVariantViews() {
		}
	}

	@Override
	protected Object getInjectionTarget() {
		return views;
	}

	/**
	 * Counts the deferred label retries in updateSeekBarLabel. resetTimeLimit sets it back to 0,
	 * so each new value gets up to three retries.
	 */
	private int retryCount;

	/**
	 * Seek-bar progress is offset by 10, so k is the selected time; for example, progress 50 gives
	 * 60. The adapter receives k together with the timed flag, and the list is then redrawn.
	 */
	final void refreshList() {
		int k = 10 + views.seekBarTime.getProgress();
		((VariantAdapter) views.examVariantsList.getAdapter()).setDisplayMode(k, timed);
		((VariantAdapter) views.examVariantsList.getAdapter()).notifyDataSetChanged();
		views.examVariantsList.invalidate();
	}

	/**
	 * When aFlag is true, it rebuilds the 10..300 range and seeds the bar and text from
	 * calculateTimeLimit. When false, the bar's current value wins and is copied into the text.
	 * Both paths reset retryCount and refresh the label and list. The returned k is read before
	 * setProgress, so in the true branch it reflects the bar position before reseeding.
	 */
	final int resetTimeLimit(boolean aFlag) {
		int realTime = calculateTimeLimit() * 1;
		int k = 10 + views.seekBarTime.getProgress();
		if (aFlag) {
			views.minRangeValueTime.setText(new StringBuilder().append("").append(10).toString());
			views.maxRangeValueTime.setText(new StringBuilder().append("").append(300).toString());
			views.seekBarTime.setMax(290);
			views.seekBarTime.setProgress((calculateTimeLimit() - 10) * 1);
			views.editTime.setText(new StringBuilder().append("").append(realTime).toString());
			retryCount = 0;
			updateSeekBarLabel(realTime);
			refreshList();
			return k;
		} else {
			views.editTime.setText(new StringBuilder().append("").append(k).toString());
			retryCount = 0;
			updateSeekBarLabel(k);
			refreshList();
			return k;
		}
	}

	private void readTimeInput() {
		if (initialTimeText != null && views.editTime.getText().length() == 0) views.editTime.setText(initialTimeText.toString());
		// If the text does not parse (for example, it is empty or non-numeric), 60 is used, and
		// setTimeLimit then clamps it.
		int k = 60;
		try {
			k = Integer.parseInt(views.editTime.getText().toString());
		} catch (Exception exception) {
		}
		setTimeLimit(k);
	}

	/**
	 * Attaches the minus, plus and seek-bar listeners, then calls resetTimeLimit(true) to seed the
	 * range, bar, text and label.
	 */
	private void bindListeners() {
		views.editTimeMinus.setOnClickListener(new ExamVariantsDecrementListener(this));
		views.editTimePlus.setOnClickListener(new ExamVariantsIncrementListener(this));
		views.seekBarTime.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
		views.seekBarTime.invalidate();
		resetTimeLimit(true);
	}

	/**
	 * When aFlag is true, it subtracts one from the typed value before re-reading it; non-numeric
	 * text is left as it is and readTimeInput falls back to 60. When false, it only re-reads and
	 * clamps.
	 */
	void decrementTime(boolean aFlag) {
		if (aFlag) {
			try {
				views.editTime.setText(new StringBuilder().append("").append(-1 + Integer.parseInt("" + views.editTime.getText())).toString());
			} catch (NumberFormatException exception) {
			}
		}
		readTimeInput();
	}

	/**
	 * Mirror of decrementTime that adds one. For example, 300 becomes 301, which setTimeLimit
	 * clamps back to 300 with plus disabled.
	 */
	void incrementTime(boolean aFlag) {
		if (aFlag) {
			try {
				views.editTime.setText(new StringBuilder().append("").append(1 + Integer.parseInt("" + views.editTime.getText())).toString());
			} catch (NumberFormatException exception) {
			}
		}
		readTimeInput();
	}

	/**
	 * Clamps to 10..300 and disables the button that would leave the range: 5 becomes 10 with
	 * minus disabled, and 400 becomes 300 with plus disabled. Exactly 10 or 300 also disables that
	 * button. The bar then gets k minus 10, and resetTimeLimit(false) copies it back to the text,
	 * label and list.
	 */
	private void setTimeLimit(int aTimeLimitInSeconds) {
		int k = aTimeLimitInSeconds;
		if (aTimeLimitInSeconds <= 10) {
			k = 10;
			views.editTimeMinus.setEnabled(false);
		} else views.editTimeMinus.setEnabled(true);
		if (300 <= aTimeLimitInSeconds) {
			k = 300;
			views.editTimePlus.setEnabled(false);
		} else views.editTimePlus.setEnabled(true);
		views.editTime.setText(new StringBuilder().append("").append(k).toString());
		views.seekBarTime.setProgress(k - 10);
		resetTimeLimit(false);
	}

	final void updateSeekBarLabel(int aLabelTime) {
		Rect thumbRect = views.seekBarTime.getSeekBarThumb().getBounds();
		// The thumb may not be laid out yet; retry a few times later
		if (thumbRect.left <= 0 && retryCount < 3) {
			retryCount = 1 + retryCount;
			postDelayedTask(new DelayedSeekBarUpdate(this, aLabelTime), 300L);
		}
		// The label is set now even when a retry was just scheduled. Its width ends a third of a
		// thumb width past the thumb, and its left padding equals the thumb's offset. For example,
		// a thumb with left 100 and width 30 gives width 140 and padding 100.
		views.seekBarTimeClip.setWidth(thumbRect.left + thumbRect.width() * 4 / 3);
		views.seekBarTimeClip.setPadding(thumbRect.left, 0, 0, 0);
		views.seekBarTimeClip.setText(String.valueOf(aLabelTime));
	}

	/**
	 * True while the timer controls are enabled. refreshList reads it, and the item click uses it
	 * to choose between the computed limit and 0.
	 */
	boolean timed;
	private Editable initialTimeText;
	InputMethodManager inputMethodManager;

	@Override
	protected void toggleTimerMode() {
		if (timed) updateScreenWakeLock();
		else enableTimer();
	}

	/**
	 * Turns timing on: notifies the base class, sets timed, enables the time widgets at full
	 * opacity, then refreshes the list so items reflect the timed mode.
	 */
	protected void enableControls() {
		super.enableTimer();
		timed = true;
		views.descriptionTime.setEnabled(true);
		views.seekBarTime.setEnabled(true);
		views.editTime.setEnabled(true);
		views.minRangeValueTime.setEnabled(true);
		views.maxRangeValueTime.setEnabled(true);
		views.editTimePlus.setEnabled(true);
		views.editTimeMinus.setEnabled(true);
		views.editTime.setAlpha(1.0F);
		views.descriptionTime.setAlpha(1.0F);
		views.descriptionTime2.setAlpha(1.0F);
		views.seekBarTime.setAlpha(1.0F);
		views.minRangeValueTime.setAlpha(1.0F);
		views.maxRangeValueTime.setAlpha(1.0F);
		refreshList();
	}

	/**
	 * Turns timing off: calls the base updateScreenWakeLock, clears timed, disables the time
	 * widgets and dims them to 0.3 alpha. descriptionTime2 only has its alpha changed.
	 */
	protected void disableControls() {
		super.updateScreenWakeLock();
		timed = false;
		views.descriptionTime.setEnabled(false);
		views.seekBarTime.setEnabled(false);
		views.editTime.setEnabled(false);
		views.minRangeValueTime.setEnabled(false);
		views.maxRangeValueTime.setEnabled(false);
		views.editTimePlus.setEnabled(false);
		views.editTimeMinus.setEnabled(false);
		views.editTime.setAlpha(0.3F);
		views.descriptionTime.setAlpha(0.3F);
		views.descriptionTime2.setAlpha(0.3F);
		views.seekBarTime.setAlpha(0.3F);
		views.minRangeValueTime.setAlpha(0.3F);
		views.maxRangeValueTime.setAlpha(0.3F);
		refreshList();
	}

	@Override
	protected void updateScreenWakeLock() {
		super.updateScreenWakeLock();
	}

	@Override
	protected void enableTimer() {
		super.enableTimer();
	}

	public ExamVariantsActivity() {
	}

	/**
	 * Applies the stored timerEnabled choice through enableControls or disableControls, so timed
	 * and the checkbox agree from the start. The mode checkbox mirrors the IS_LEARNING_ENABLED
	 * preference.
	 */
	@Override
	protected void setupViews() {
		VariantAdapter variantAdapter = new VariantAdapter(this, getExam(), isSubscriptionPurchased());
		views.examVariantsList.setAdapter(variantAdapter);
		if (timerEnabled) {
			views.checkbox.setChecked(true);
			enableControls();
		} else {
			views.checkbox.setChecked(false);
			disableControls();
		}
		views.topTitle.setText(getResources().getString(R.string.session_type_exam_small));
		views.topDescription.setVisibility(View.VISIBLE);
		views.topDescription.setText(getExam().getName());
		views.topDescription.setSelected(true);
		views.backButton.setVisibility(View.GONE);
		if (PreferenceHelper.getBooleanPreference(this, FeatureKey.IS_LEARNING_ENABLED)) views.checkboxMode.setChecked(true);
		else views.checkboxMode.setChecked(false);
	}

	@Override
	protected void onPreCreate(Maybe<Bundle> aSavedInstanceState) {
		super.onPreCreate(aSavedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/**
	 * Attaches the click handlers for the back arrow, both checkboxes, their containers and the
	 * variant list. bindListeners runs last and seeds the time controls.
	 */
	@Override
	protected void afterViewsSetup() {
		views.backArrow.setOnClickListener(new ExamVariantsCloseClickListener(this));
		views.checkboxContainer.setOnClickListener(new ExamVariantsToggleClickListener(this));
		views.checkbox.setOnClickListener(new ExamVariantsCheckboxClickListener(this));
		views.checkboxModeContainer.setOnClickListener(new ExamVariantsOptionToggleClickListener(this));
		views.checkboxMode.setOnClickListener(new ExamVariantsOptionClickListener(this));
		views.examVariantsList.setOnItemClickListener((parent, view, position, id) -> {
            int timeLimit;
            int timeByUser;
            ExamItem examItem = ((VariantAdapter) views.examVariantsList.getTypedAdapter()).getItem(position);
            String type = "" + examItem.getName();
            String typeDescription = getResources().getString(R.string.session_type_exam) + " ";
            // Selected time multiplied by the value the variant query yields
            timeByUser = (int) ((views.seekBarTime.getProgress() + 10) * (Long) DatabaseManager.execute(this, new ExamVariantItemView.VariantCountQuery(examItem, isSubscriptionPurchased())).get());
            // For example, progress 50 (60) with a query value of 20 gives 1200. When the screen
            // is not timed, the limit is 0 regardless.
            timeLimit = (!timed) ? 0 : timeByUser;
            // The limit is multiplied by 1000 when passed to the session.
            ExamSession2 session = getDatabaseHelper().getSessionDao().createSingleItemSession(this, getDatabaseHelper(), getExam(), isLearningMode(), isSubscriptionPurchased(), examItem, type, typeDescription, timeLimit * 1000);
            // With a description, the description screen opens first. Otherwise the exam is marked
            // started and saved before the questions open. Either way, this screen then finishes.
            if (getExamStats().hasDescription()) {
                ExamDescriptionActivity.start(this, session);
            } else {
                ExamRecord examRecord = getExam();
                examRecord.setStarted(true);
                getDatabaseHelper().getExamDao().update(examRecord);
                QuestionActivity.start(this, session, QuestionActivity.QuestionMode.NORMAL);
            }
            finish();
        });
		bindListeners();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_exam_variants;
	}

	/**
	 * Launches this screen through ConcreteExamModeActivity.launch, passing the exam and the three
	 * flags through unchanged.
	 */
	public static void start(Activity aActivity, ExamRecord aExamRecord, boolean isExam, boolean requireTimeLimit, boolean requireResultsInJson) {
		ConcreteExamModeActivity.launch(aActivity, com.valvaren.examtestingengine.activity.mode.ExamVariantsActivity.class, aExamRecord, isExam, requireTimeLimit, requireResultsInJson);
	}
}
