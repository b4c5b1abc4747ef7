/*
 * Abstract base for list rows: initView inflates the subclass layout into this frame, injects the
 * subclass view holder, then runs initState and bindListeners, and each subclass's static create
 * calls it once after construction.
 */
package com.valvaren.examtestingengine.view.item;

import android.content.Context;
import android.widget.FrameLayout;

import com.valrivio.util.viewinjector.ViewInjector;

public abstract class BaseListItemView extends FrameLayout {

	protected BaseListItemView(final Context context) {
		super(context);
	}

	protected abstract int getLayoutResId();

	protected abstract Object getViewHolder();

	protected abstract void initState();

	protected abstract void bindListeners();

	protected void initView() {
		final int layoutResId = getLayoutResId();
		if (layoutResId > 0) {
			inflate(getContext(), layoutResId, this);
		}

		final Object viewHolder = getViewHolder();
		if (viewHolder != null) {
			ViewInjector.inject(this, viewHolder);
		}

		// Both hooks run after injection, so they can use holder fields; a layout id of zero or
		// less skips inflation and a null holder skips injection.
		initState();
		bindListeners();
	}

}
