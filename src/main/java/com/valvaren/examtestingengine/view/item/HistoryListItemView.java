/*
 * Renders one exam-history row from a display name, an ExamSession2 and a DatabaseHelper. bind
 * counts correct answers, turns them into a percentage, compares it with the passing score of the
 * exam's library and colors a status label, then fills section, training and elapsed-time widgets
 * from the session itself. Database failures are absorbed: a counting failure hides the status,
 * and an IllegalArgumentException from the library lookup is shown in a toast. The five-argument
 * bind delegates to the four-argument one and then decides whether the name is visible.
 */
package com.valvaren.examtestingengine.view.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.view.list.ClickTargetProvider;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import unnamed.ExamLibrary;
import unnamed.ExamSession2;
import unnamed.FormatUtil;

public class HistoryListItemView extends BaseListItemView implements Checkable, ClickTargetProvider {

	private static class HistoryViewHolder {
		@InjectView(R.id.examName) private TextView nameView;
		@InjectView(R.id.dateTime) private TextView dateView;
		@InjectView(R.id.status) private TextView statusView;
		@InjectView(R.id.examSection) private TextView sectionView;
		@InjectView(R.id.examSectionDescription) private TextView sectionDescriptionView;
		@InjectView(R.id.time) private TextView timeView;
		@InjectView(R.id.arrow) private View arrowView;
		@InjectView(R.id.examTraining) private TextView trainingView;
		@InjectView(R.id.checkbox) private CheckBox checkBox;
		@InjectView(R.id.arrow_bottom) private RelativeLayout arrowBottom;
		@InjectView(R.id.training_on) private View trainingOnView;
		@InjectView(R.id.training_off) private View trainingOffView;
		@InjectView(R.id.timer_on) private View timerOnView;
		@InjectView(R.id.timer_off) private View timerOffView;
	}

	private final HistoryViewHolder holder = new HistoryViewHolder();

	private HistoryListItemView(final Context context) {
		super(context);
	}

	public static HistoryListItemView create(final Context context) {
		final HistoryListItemView view = new HistoryListItemView(context);
		view.initView();
		return view;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_history_list_item;
	}

	@Override
	protected Object getViewHolder() {
		return holder;
	}

	@Override
	protected void initState() {

	}

	@Override
	protected void bindListeners() {

	}

	@Override
	public boolean isChecked() {
		return holder.checkBox.isChecked();
	}

	@Override
	public void setChecked(final boolean checked) {
		holder.checkBox.setChecked(checked);
	}

	@Override
	public void toggle() {
		holder.checkBox.toggle();
	}

	@Override
	public View getClickTarget() {
		return holder.checkBox;
	}

	/**
	 * The full bind runs first; the name's visibility is set only here, since the four-argument
	 * bind never changes it.
	 */
	public void bind(CharSequence item, ExamSession2 session, DatabaseHelper databaseHelper, boolean choice_mode, boolean detachedDatabase) {
		bind(item, session, databaseHelper, choice_mode);
		holder.nameView.setVisibility(detachedDatabase ? View.GONE : View.VISIBLE);
	}

	public void bind(CharSequence item, ExamSession2 session, DatabaseHelper databaseHelper, boolean choice_mode) {
		// The checkbox shows only in choice mode, while the two arrows further down show only
		// outside it.
		holder.checkBox.setVisibility(choice_mode ?
				View.VISIBLE : View.GONE);

		holder.nameView.setText(item);
		holder.nameView.setSelected(true);
		holder.dateView.setText(session.getFormattedStartTime());

		final int questionCount = session.getQuestionCount();
		int correctAnswers = 0;
		boolean counted = false;
		// Any failure while counting leaves the status view hidden.
		try {
			if (databaseHelper.isOpen()) {
				correctAnswers = databaseHelper.getSessionQuestionDao().countCorrect(session);
			} else {
				databaseHelper.notify();
				correctAnswers = databaseHelper.getSessionQuestionDao().countCorrect(session);
			}
			counted = true;
		} catch (Exception e) { }
		// Float division keeps the fraction: 17 correct of 20 gives 0.85 and rounds to 85; zero
		// correct of zero questions yields NaN, which Math.round turns into 0.
		final int scorePercentage = Math.round((((float) correctAnswers) / ((float) questionCount)) * 100);
		// The session's exam record names the library whose passing score applies.
		long id = session.getExamId();
		// With an empty item the status text is not touched and keeps what a previous bind put
		// there.
		holder.statusView.setVisibility(counted ? View.VISIBLE : View.GONE);
		if (counted && item.length() > 0) {
			try {
				// The library is reached in two steps, from the session's exam id to the exam
				// record and from its library item id to the library.
				ExamLibrary base = databaseHelper.getExamLibraryDao().findById(databaseHelper.getExamDao().findById(Long.valueOf(id)).getExamLibraryItemId());
				final int percentToPass = base.getPassingScore();
				// The passing score is divided by 10 before comparing, so a stored 700 is a
				// threshold of 70 and a score of 85 passes; the status then reads " 85/70%: " plus
				// the passed string on a green background, or the failed string on red.
				boolean passed = scorePercentage >= (percentToPass / 10);
				holder.statusView.setText(" " + scorePercentage + "/" +
						(percentToPass / 10) + "%: " + getResources().getString(
						passed ? R.string.view_historyListItem_passed : R.string.view_historyListItem_failed));
				holder.statusView.setBackground(getResources().getDrawable(
						passed ? R.drawable.green_text_background : R.drawable.red_text_background));
			} catch (IllegalArgumentException e) {
				// Only IllegalArgumentException is caught here; the status stays visible but keeps
				// the text and background of the previous bind.
				ToastHelper.showToast(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
			}
		}
		holder.arrowView.setVisibility(choice_mode ? View.GONE : View.VISIBLE);
		holder.arrowBottom.setVisibility(choice_mode ? View.GONE : View.VISIBLE);
		if (session.isLearningModeEnabled()) {
			holder.trainingView.setVisibility(View.VISIBLE);
		} else {
			holder.trainingView.setVisibility(View.GONE);
		}
		// All four training and timer indicator views are hidden on every bind and nothing in this
		// class shows them.
		holder.trainingOnView.setVisibility(View.GONE);
		holder.trainingOffView.setVisibility(View.GONE);
		holder.timerOnView.setVisibility(View.GONE);
		holder.timerOffView.setVisibility(View.GONE);
		// Section and description are shown together when either is non-empty, so one of them may
		// show an empty text; the description gets a trailing space.
		if (session.getExamType().length() > 0 || session.getDescription(getContext()).length() > 0) {
			holder.sectionView.setVisibility(View.VISIBLE);
			holder.sectionView.setSelected(true);
			holder.sectionView.setText(session.getExamType());
			holder.sectionDescriptionView.setVisibility(View.VISIBLE);
			holder.sectionDescriptionView.setSelected(true);
			holder.sectionDescriptionView.setText(session.getDescription(getContext()) + " ");
		} else {
			holder.sectionView.setVisibility(View.GONE);
			holder.sectionDescriptionView.setVisibility(View.GONE);
		}
		// Any exception in this block is swallowed and leaves the time view as the previous bind
		// set it.
		try {
			long time = session.getTimeNow();
			if (time > 0) {
				getResources().getString(R.string.readable_seconds);
				holder.timeView.setVisibility(View.VISIBLE);
				// The value is divided by 1000 before formatting, so 125000 becomes 125 seconds;
				// zero or less hides the time view.
				holder.timeView.setText(getContext().getString(R.string.examResult_userTimeFull) +
						" " + FormatUtil.formatMinutesSeconds(
						getContext(), (int) (time / 1000)));
				holder.timeView.setSelected(true);
			} else {
				holder.timeView.setVisibility(View.GONE);
			}
		} catch (Exception e) { }
	}

}
