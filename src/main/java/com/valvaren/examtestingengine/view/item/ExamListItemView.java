/*
 * Renders one exam row: bind stores the ExamRecord, looks up its ExamLibrary through a lazily
 * fetched DatabaseHelper, and fills name, icon, title, size and question count from both.
 * initState builds an ActionBarFilterPopup sized from the display width, and bindListeners opens
 * it as a dropdown under the menu button. The popup's listener is the currently bound exam, so
 * bind re-points it on every call. The checkbox holds the Checkable state and is the click target,
 * and choice mode swaps the popup menu container for the checkbox widgets.
 */
package com.valvaren.examtestingengine.view.item;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.view.list.ClickTargetProvider;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;

import unnamed.ActionBarFilterPopup;
import unnamed.ExamLibrary;
import unnamed.ExamRecord;
import unnamed.FileChecksums;
import unnamed.ListViewUtils;

public class ExamListItemView extends BaseListItemView implements Checkable, ClickTargetProvider {

	private static class ExamViewHolder {
		@InjectView(R.id.displayName) private TextView nameView;
		@InjectView(R.id.img_icon) private AppCompatImageView iconView;
		@InjectView(R.id.displayTitle) private TextView titleView;
		@InjectView(R.id.examFileSize) private TextView sizeView;
		@InjectView(R.id.examFileQuestions) private TextView questionsView;
		@InjectView(R.id.popupMenu) private View popupMenuView;
		@InjectView(R.id.popupMenuContainer) private View popupMenuContainer;
		@InjectView(R.id.checkbox) private CheckBox checkBox;
		@InjectView(R.id.checkbox_container) private RelativeLayout checkContainer;
		@InjectView(R.id.bottom_line_left) private RelativeLayout bottomLineLeft;
		@InjectView(R.id.bottom_line_right) private RelativeLayout bottomLineRight;
	}

	private final ExamViewHolder holder = new ExamViewHolder();

	private DatabaseHelper databaseHelper;
	/**
	 * The record last passed to bind; null until the first bind.
	 */
	private ExamRecord exam;
	private ActionBarFilterPopup popup;
	/**
	 * Kept because the popup is constructed from an Activity rather than a plain Context.
	 */
	private final Activity activity;

	private ExamListItemView(final Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public static ExamListItemView create(final Activity activity) {
		final ExamListItemView view = new ExamListItemView(activity);
		view.initView();
		return view;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_exam_list_item;
	}

	@Override
	protected Object getViewHolder() {
		return holder;
	}

	@Override
	protected void initState() {
		setupPopup();
	}

	private void setupPopup() {
		final int density = getContext().getResources().getDisplayMetrics().densityDpi;
		// Portrait width is 38/50 of the screen in integer steps: 1080 px gives 1080 * 38 / 50 =
		// 820, and the trailing * 320 / 320 leaves 820.
		final int w = getContext().getResources().getDisplayMetrics().widthPixels * 38 / 50 * 320 / 320;
		final int w_w;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape uses 10/21 of the width instead, so 1920 px gives 914.
			w_w = getContext().getResources().getDisplayMetrics().widthPixels * 10 / 21 * 320 / 320;
		} else {
			w_w = w;
		}
		popup = new ActionBarFilterPopup(activity);
		// initState runs inside create before any bind, so exam is still null here; bind sets the
		// listener again once a record arrives.
		popup.setListener(exam);
		popup.setOnDismissListener(new PopupDismissListener(this));
		// The popup takes 220/320 of the chosen width with truncation: 820 becomes 563 and 914
		// becomes 628.
		popup.setWidth(w_w * 220 / 320);
		popup.setHeight((int) getContext().getResources().getDimension(R.dimen.bar_height_total));
	}

	@Override
	protected void bindListeners() {
		// The dropdown is anchored to the menu button and lifted by padding_large through a
		// negative y offset.
		holder.popupMenuView.setOnClickListener(view -> popup.showAsDropDown(holder.popupMenuView,
				0, (int) -getResources().getDimension(R.dimen.padding_large)));
	}

	/**
	 * Fetched on first use and then reused for every later bind of this view.
	 */
	protected DatabaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			databaseHelper = DatabaseManager.getHelper(getContext());
		}
		return databaseHelper;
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
	 * record and the library it points to are dereferenced without checks, so both must exist.
	 */
	public void bind(ExamRecord record, boolean choice_mode) {
		exam = record;
		if (popup != null) popup.setListener(exam);

		final ExamLibrary library = getDatabaseHelper().getExamLibraryDao().findById(exam.getExamLibraryItemId());

		String name = exam.getName();
		holder.nameView.setText(name);
		holder.nameView.setSelected(true);
		// A library added by a guest whose import is not completed gets the gray icon; every other
		// library gets the normal one.
		boolean restricted = library.isAddedByGuest() && !library.isImportCompleted();
		holder.iconView.setImageResource(restricted ? R.drawable.ic_exam_file_gray : R.drawable.ic_exam_file);

		final String title = library.getExamNumber();
		final String name_exam = library.getExamName();
		// Each part is trimmed only for the emptiness test and set untrimmed: name "Basics" with
		// number "X-1" reads "Basics, X-1", one blank part shows only the other, and both blank
		// hides the title view.
		if (title.trim().length() + name_exam.trim().length() > 0) {
			if (title.trim().length() == 0) {
				holder.titleView.setText(name_exam);
			} else if (name_exam.trim().length() == 0) {
				holder.titleView.setText(title);
			} else {
				holder.titleView.setText(name_exam + ", " + title);
			}
			holder.titleView.setSelected(true);
			ListViewUtils.setVisible(holder.titleView, true);
		} else {
			ListViewUtils.setVisible(holder.titleView, false);
		}

		ListViewUtils.setVisible(holder.sizeView, exam.getFileSize() > 0);
		holder.sizeView.setText(getResources().getString(R.string.size_name) + " " +
				FileChecksums.formatSize(exam.getFileSize()));

		// The question count comes from the library, not from the exam record.
		int number = library.getRealQuestionCount();
		holder.questionsView.setText(getResources().getString(R.string.question_name) + " " + number);
		// In choice mode the popup menu container is hidden and the checkbox, its container and
		// the left bottom line are shown; outside it the right bottom line is shown instead.
		holder.popupMenuContainer.setVisibility(choice_mode ? View.GONE : View.VISIBLE);
		holder.checkBox.setVisibility(choice_mode ? View.VISIBLE : View.GONE);
		holder.checkContainer.setVisibility(choice_mode ? View.VISIBLE : View.GONE);
		holder.bottomLineLeft.setVisibility(choice_mode ? View.VISIBLE : View.GONE);
		holder.bottomLineRight.setVisibility(choice_mode ? View.GONE : View.VISIBLE);
	}

}
