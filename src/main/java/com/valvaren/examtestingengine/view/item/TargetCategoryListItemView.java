/*
 * Renders one named row indented by a nesting level: bind sets the name text and widens an indent
 * view in proportion to the level.
 */
package com.valvaren.examtestingengine.view.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;

public class TargetCategoryListItemView extends BaseListItemView {

	private static class TargetCategoryViewHolder {
		@InjectView(R.id.indent) private View indentView;
		@InjectView(R.id.name) private TextView nameView;
	}

	private final TargetCategoryViewHolder holder = new TargetCategoryViewHolder();

	private TargetCategoryListItemView(final Context context) {
		super(context);
	}

	public static TargetCategoryListItemView create(final Context context) {
		final TargetCategoryListItemView view = new TargetCategoryListItemView(context);
		view.initView();
		return view;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_target_category_list_item;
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

	public void bind(CharSequence item, int level) {
		final ViewGroup.LayoutParams params = holder.indentView.getLayoutParams();
		// Indent is padding_large in pixels times level, so level 0 removes it and 16 px at level
		// 3 gives 48 px; the params are set back so the new width triggers a layout.
		params.width = getResources().getDimensionPixelSize(R.dimen.padding_large) * level;
		holder.indentView.setLayoutParams(params);
		holder.nameView.setText(item);
	}

}
