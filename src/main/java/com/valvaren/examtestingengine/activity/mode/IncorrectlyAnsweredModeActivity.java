/*
 * Sets up a session from questions the user has missed repeatedly. A seek bar picks the minimum
 * miss count, labels show how many questions qualify, and the start button creates a sample
 * session for that threshold. setupViews sizes the bar from getMostMissedCount. updateLabels runs
 * at setup and on each user drag: it queries countRepeatedlyMissed for the chosen threshold and
 * enables start only when at least one question qualifies. The timer hooks are empty in this mode.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.app.Activity;
import android.text.Html;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.common.primitives.Ints;
import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.ExamDescriptionActivity;
import com.valvaren.examtestingengine.activity.QuestionActivity;

import unnamed.ExamRecord;
import unnamed.ExamSession2;

public class IncorrectlyAnsweredModeActivity extends ConcreteExamModeActivity implements android.widget.SeekBar.OnSeekBarChangeListener {
	private final IncorrectlyAnsweredViews views = new IncorrectlyAnsweredViews();

	private static class IncorrectlyAnsweredViews {
		@InjectView(R.id.incorrectlyRetryingCountText)
		private TextView retryingCountText;
		@InjectView(R.id.incorrectlyRetryingCount)
		private SeekBar retryingCount;
		@InjectView(R.id.availableQuestionCount)
		private TextView availableQuestionCount;
		@InjectView(R.id.startExam)
		private Button startExam;

	}

	@Override
	protected Object getInjectionTarget() {
		return views;
	}

	public IncorrectlyAnsweredModeActivity() {
	}

	/**
	 * Progress is zero-based, so progress 0 means a threshold of 1, and the top progress of
	 * most-missed minus 1 maps back to most-missed.
	 */
	private int getRetryCount() {
		return views.retryingCount.getProgress() + 1;
	}

	private void updateLabels() {
		int retryCount = getRetryCount();
		views.retryingCountText.setText(Html.fromHtml(getString(R.string.incorrectlyAnsweredMode_incorrectlyRetryingCount, new Object[]{
				Integer.valueOf(retryCount)
		})));
		// This queries the database on every call. Ints.checkedCast throws if the count does not
		// fit in an int rather than wrapping.
		int availableQuestionCount = Ints.checkedCast(getDatabaseHelper().getSessionQuestionDao().countRepeatedlyMissed(getExamStats(), retryCount));
		views.availableQuestionCount.setText(getString(R.string.incorrectlyAnsweredMode_availableQuestionCount, new Object[]{
				Integer.valueOf(availableQuestionCount)
		}));
		boolean enableStartButton;
		// For example, a threshold of 3 with no question missed that often gives 0 and leaves
		// start disabled.
		if (availableQuestionCount > 0) enableStartButton = true;
		else enableStartButton = false;
		views.startExam.setEnabled(enableStartButton);
	}

	@Override
	protected void toggleTimerMode() {
	}

	@Override
	protected void enableTimer() {
	}

	@Override
	protected void updateScreenWakeLock() {
	}

	@Override
	protected void setupViews() {
		int retryingCountMax = Ints.checkedCast(getDatabaseHelper().getSessionQuestionDao().getMostMissedCount(getExamStats()));
		SeekBar seekbar = views.retryingCount;
		int cap;
		// When nothing was missed, max stays 0, leaving the bar a single position. Otherwise max
		// minus 1 pairs with the +1 in getRetryCount; for example, most-missed 4 gives progress
		// 0..3, which is thresholds 1..4.
		if (retryingCountMax == 0) cap = 0;
		else cap = retryingCountMax - 1;
		seekbar.setMax(cap);
		updateLabels();
	}

	@Override
	protected void afterViewsSetup() {
		views.retryingCount.setOnSeekBarChangeListener(this);
		// Builds a sample session for the current threshold. Unlike the variant screen, this
		// handler does not call finish, so this activity stays in the back stack.
		views.startExam.setOnClickListener(view -> {
            String s1 = getResources().getString(R.string.session_type_incorrect);
            ExamSession2 examSession = getDatabaseHelper().getSessionDao().createSampleSession(this, getDatabaseHelper(), getExam(), isLearningMode(), getRetryCount(), " ", s1);
            if (getExamStats().hasDescription()) {
                ExamDescriptionActivity.start(this, examSession);
            } else {
                ExamRecord examRecord = getExam();
                examRecord.setStarted(true);
                getDatabaseHelper().getExamDao().update(examRecord);
                QuestionActivity.start(this, examSession, QuestionActivity.QuestionMode.NORMAL);
            }
        });
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_incorrectly_answered_mode;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		// The home arrow finishes the screen, and the event is still passed to the superclass.
		if (menuitem.getItemId() == android.R.id.home) finish();
		return super.onOptionsItemSelected(menuitem);
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		// Only user drags refresh the labels; programmatic progress changes are ignored.
		if (flag) updateLabels();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
	}

	/**
	 * Launches this screen through ConcreteExamModeActivity.launch, passing the record and the
	 * three flags through unchanged.
	 */
	public static void start(Activity activity, ExamRecord record, boolean showResector, boolean defaultToExam, boolean generateJson) {
		ConcreteExamModeActivity.launch(activity, com.valvaren.examtestingengine.activity.mode.IncorrectlyAnsweredModeActivity.class, record, showResector, defaultToExam, generateJson);
	}
}
