/*
 * Renders one category row, or a parent-folder entry when bind gets a null category, in a layout
 * whose widgets are injected into CategoryViewHolder. bind decodes the display name, picks the
 * folder or back icon, and builds a second line from two separate database queries that count the
 * category's exams and sum their file sizes. The checkbox holds the Checkable state and is also
 * the click target, and choice mode decides which of the checkbox, its container and the two
 * bottom lines are visible.
 */
package com.valvaren.examtestingengine.view.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.view.list.ClickTargetProvider;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;

import java.net.URLDecoder;

import unnamed.Category;
import unnamed.ExamRecord;
import unnamed.FileChecksums;
import unnamed.Maybe;

public class CategoryListItemView extends BaseListItemView implements Checkable, ClickTargetProvider {

	/**
	 * Adds getFileSize over every exam in the category; an empty category yields Maybe.of(0).
	 */
	private static class SubExamSizeQuery implements DatabaseManager.DatabaseQuery<Long> {

		private final Category item;

		private SubExamSizeQuery(final Category item) {
			this.item = item;
		}

		@Override
		public Maybe<Long> query(final DatabaseHelper helper) {
			long size = 0;
			for (ExamRecord exam : helper.getExamDao().getExamsInCategory(helper, item)) {
				size += exam.getFileSize();
			}
			return Maybe.of(size);
		}

	}

	private static class SubExamCountQuery implements DatabaseManager.DatabaseQuery<Long> {

		private final Category item;

		private SubExamCountQuery(final Category item) {
			this.item = item;
		}

		@Override
		public Maybe<Long> query(final DatabaseHelper helper) {
			final long count = helper.getExamDao().countExamsInCategory(helper, item);
			return Maybe.of(Long.valueOf(count));
		}

	}

	/**
	 * ViewInjector fills these from the annotated ids during initView; before that they are null.
	 */
	private static class CategoryViewHolder {
		@InjectView(R.id.displayName) private TextView nameView;
		@InjectView(R.id.ic_folder) private ImageView folderIcon;
		@InjectView(R.id.ic_folder_back) private ImageView backIcon;
		@InjectView(R.id.secondLine) private TextView secondLineView;
		@InjectView(R.id.checkbox) private CheckBox checkBox;
		@InjectView(R.id.checkbox_container) private RelativeLayout checkContainer;
		@InjectView(R.id.bottom_line_left) private RelativeLayout bottomLineLeft;
		@InjectView(R.id.bottom_line_right) private RelativeLayout bottomLineRight;
	}

	private final CategoryViewHolder holder = new CategoryViewHolder();

	private CategoryListItemView(final Context context) {
		super(context);
	}

	/**
	 * The constructor is private, so every instance comes through here and has its holder injected
	 * before bind can use it.
	 */
	public static CategoryListItemView create(final Context context) {
		final CategoryListItemView view = new CategoryListItemView(context);
		view.initView();
		return view;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_category_list_item;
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
	 * A null item stands for the parent-folder entry, shown as ".." with the back icon, no second
	 * line and no checkbox.
	 */
	public void bind(final Category item, boolean choice_mode) {
		try {
			if (item != null) {
				// Plus signs are escaped to %2B first so URLDecoder keeps them literal instead of
				// turning them into spaces; "C++%20Basics" is shown as "C++ Basics".
				holder.nameView.setText(
						URLDecoder.decode(item.getName().replace("+", "%2B"), "UTF-8"));

				holder.backIcon.setVisibility(View.GONE);
				holder.folderIcon.setVisibility(View.VISIBLE);

			} else {
				holder.nameView.setText("..");

				holder.backIcon.setVisibility(View.VISIBLE);
				holder.folderIcon.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// A malformed escape makes decode throw, and the raw name is then shown undecoded with
			// the folder icon.
			holder.nameView.setText((item != null) ? item.getName() : "..");


			holder.backIcon.setVisibility(View.GONE);
			holder.folderIcon.setVisibility(View.VISIBLE);

		}
		// Marks the name selected, which a TextView needs before a marquee ellipsis will scroll a
		// long name.
		holder.nameView.setSelected(true);

		holder.secondLineView.setVisibility(item != null ? View.VISIBLE : View.GONE);
		if (item != null) {
			// Both queries run on every bind for a real category, and each result is taken with
			// get() and unboxed to long.
			final long subExamCount = (Long) DatabaseManager.execute(getContext(), new SubExamCountQuery(item)).get();
			final long subExamSize = (Long) DatabaseManager.execute(getContext(), new SubExamSizeQuery(item)).get();
			// A total size above zero picks the string with count and formatted size, so 3 exams
			// totalling 2048 bytes pass 3 and formatSize(2048); a zero total falls back to the
			// count-only string.
			final String text = subExamSize > 0L ? getContext().getString(R.string.view_categoryListItem_subExamCountWithSize,
					subExamCount, FileChecksums.formatSize(subExamSize)) :
					getContext().getString(R.string.view_categoryListItem_subExamCount, subExamCount);
			holder.secondLineView.setText(text);
		}

		// These four share one condition: a real category in choice mode shows the checkbox, its
		// container and the left bottom line and hides the right one, and every other case does
		// the reverse.
		holder.checkBox.setVisibility(item != null && choice_mode ? View.VISIBLE : View.GONE);
		holder.checkContainer.setVisibility(item != null && choice_mode ? View.VISIBLE : View.GONE);
		holder.bottomLineLeft.setVisibility(item != null && choice_mode ? View.VISIBLE : View.GONE);
		holder.bottomLineRight.setVisibility(item != null && choice_mode ? View.GONE : View.VISIBLE);
	}

}
