/*
 * Renders one session row from an ExamSession2 and a DatabaseHelper. The exam name is resolved
 * through the exam DAO and kept in a per-view cache keyed by exam id, the status shows the share
 * of answered questions, and the time view shows time left against the session's limit. Any
 * exception while counting or formatting empties the status and hides the time view. The
 * five-argument bind sets the name's visibility first and then delegates to the three-argument
 * bind, which never changes it.
 */
package com.valvaren.examtestingengine.view.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.view.list.ClickTargetProvider;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import java.util.HashMap;
import java.util.Map;

import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.FormatUtil;

public class SessionListItemView extends BaseListItemView implements Checkable, ClickTargetProvider {

	private static class SessionViewHolder {
		@InjectView(R.id.sessionExamName) private TextView nameView;
		@InjectView(R.id.sessionExamSection) private TextView sectionView;
		@InjectView(R.id.sessionExamSectionDescription) private TextView sectionDescriptionView;
		@InjectView(R.id.sessionDateTime) private TextView dateView;
		@InjectView(R.id.status) private TextView statusView;
		@InjectView(R.id.time) private TextView timeView;
		@InjectView(R.id.examTraining) private TextView trainingView;
		@InjectView(R.id.arrow) private View arrowView;
		@InjectView(R.id.arrow_bottom) private RelativeLayout arrowBottom;
		@InjectView(R.id.checkbox) private CheckBox checkBox;
		@InjectView(R.id.training_on) private View trainingOnView;
		@InjectView(R.id.training_off) private View trainingOffView;
		@InjectView(R.id.timer_on) private View timerOnView;
		@InjectView(R.id.timer_off) private View timerOffView;
	}

	private final SessionViewHolder holder = new SessionViewHolder();

	/**
	 * Maps exam id to exam name for this view only; entries are never removed, so a name changed
	 * in the database after caching is not picked up here.
	 */
	private final Map<Long, CharSequence> sequenceCache = new HashMap<>();

	private SessionListItemView(final Context context) {
		super(context);
	}

	public static SessionListItemView create(final Context context) {
		final SessionListItemView view = new SessionListItemView(context);
		view.initView();
		return view;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_session_list_item;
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
	 * A cached id returns without a query; on a miss the name is fetched from the exam DAO and
	 * stored.
	 */
	private CharSequence getSessionName(final DatabaseHelper databaseHelper, final ExamSession2 item) {
		CharSequence sequence = null;
		final Long examId = item.getExamId();
		if (sequenceCache.containsKey(examId)) {
			sequence = sequenceCache.get(examId);
		} else {
			try {
				final ExamRecord exam = databaseHelper.getExamDao().findById(examId);
				sequence = exam.getName();
				sequenceCache.put(examId, sequence);
			} catch (Exception e) {
				// A failed lookup yields an empty name and is not cached, so the next bind for
				// that exam queries again.
				sequence = "";
			}
		}
		return sequence;
	}

	public void bind(DatabaseHelper databaseHelper, ExamSession2 item, boolean choice_mode, boolean detachedDatabase, boolean allowMultiSelect) {
		holder.nameView.setVisibility(detachedDatabase ? View.GONE : View.VISIBLE);
		bind(databaseHelper, item, choice_mode);
	}

	public void bind(final DatabaseHelper databaseHelper, final ExamSession2 item, boolean choice_mode) {
		holder.checkBox.setVisibility(choice_mode ?
				View.VISIBLE : View.GONE);
		holder.dateView.setText(item.getFormattedStartTime());
		// Concatenating with "" turns the CharSequence into a String for setText.
		holder.nameView.setText("" + getSessionName(databaseHelper, item));
		holder.nameView.setSelected(true);
		if (item.isLearningModeEnabled()) {
			holder.trainingView.setVisibility(View.VISIBLE);
		} else {
			holder.trainingView.setVisibility(View.GONE);
		}
		holder.trainingOnView.setVisibility(View.GONE);
		holder.trainingOffView.setVisibility(View.GONE);
		holder.timerOnView.setVisibility(View.GONE);
		holder.timerOffView.setVisibility(View.GONE);
		if (item.getExamType().length() > 0 || item.getDescription(getContext()).length() > 0) {
			holder.sectionView.setVisibility(View.VISIBLE);
			holder.sectionView.setSelected(true);
			holder.sectionView.setText(item.getExamType());
			holder.sectionDescriptionView.setVisibility(View.VISIBLE);
			holder.sectionDescriptionView.setSelected(true);
			holder.sectionDescriptionView.setText(item.getDescription(getContext()) + " ");
		} else {
			holder.sectionView.setVisibility(View.GONE);
			holder.sectionDescriptionView.setVisibility(View.GONE);
		}
		try {
			final int answeredQuestionCount = databaseHelper.getSessionQuestionDao().countAnswered(item);
			final int questionCount = item.getQuestionCount();
			// Percent answered, not percent correct: 15 answered of 60 gives 25.
			final int scorePercentage = Math.round((((float) answeredQuestionCount)
					/ ((float) questionCount)) * 100);
			long time = item.getTimeNow();
			if (time > 0) {
				holder.timeView.setSelected(true);
				holder.timeView.setVisibility(View.VISIBLE);
				// Time left is the limit minus getTimeNow, divided by 1000: a limit of 3600000
				// with getTimeNow 600000 shows 3000 seconds.
				holder.timeView.setText(getResources().getString(R.string.time_left) +
						" " + FormatUtil.formatMinutesSeconds(getContext(),
						(int) ((item.getTimeLimit() - time) / 1000)));
			} else {
				holder.timeView.setVisibility(View.GONE);
			}
			holder.statusView.setText(scorePercentage + "%");
		} catch (Exception e) {
			// Reached on any exception above, including from countAnswered, so a failing DAO
			// leaves an empty status and no time.
			holder.statusView.setText("");
			holder.timeView.setVisibility(View.GONE);
		}
		// Arrows show only outside choice mode, the opposite of the checkbox.
		holder.arrowView.setVisibility(choice_mode ? View.GONE : View.VISIBLE);
		holder.arrowBottom.setVisibility(choice_mode ? View.GONE : View.VISIBLE);
	}

}
