package com.valrivio.view.list;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Useful methods that complement basic ListView functionality.
 */
public class ListViewEx extends ListView {

	/**
	 * Returns each adapter item unchanged, for getCheckedItems.
	 */
	private static final class IdentityTransformer<T> implements Transformer<T, T> {
		@Override
		public T transform(T src) {
			return src;
		}
	}

	public static interface Transformer<F, T> {
		/** Transforms item of type F from adapter into item of type T of mapped list. */
		T transform(F adapterItem);
	}
	
	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewEx(Context context) {
		super(context);
	}

	/** Returns true if at least one item is checked, otherwise false. */
	public boolean hasCheckedItems() {
		return getCheckedItemCount() > 0;
	}

	/**
	 * Covers every adapter position, not only the visible rows.
	 */
	public void invertCheckedItems() {
		int size = getCount();
		for (int i = 0; i < size; i++)
			setItemChecked(i, !isItemChecked(i));
	}

	public boolean isMultipleChoice() {
		return getChoiceMode() == CHOICE_MODE_MULTIPLE;
	}
	
	/** Resets checked state of all list items. */
	public void clearAllChecked() {
		// clearChoices resets the stored state. Visible Checkable rows are unchecked directly so
		// the change shows without waiting for a rebind.
		clearChoices();

		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child instanceof Checkable)
				((Checkable)child).setChecked(false);
		}
	}

	/**
	 * Returns the number of checked items in the list. Uses built-in version
	 * on API 11 and newer.
	 */
	@Override
	public int getCheckedItemCount() {
		// Below API 11, counts the true entries for positions 0 to getCount() - 1. With no
		// checked-position array, as in CHOICE_MODE_NONE, the count is 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			return super.getCheckedItemCount();

		int count = 0;
		SparseBooleanArray positions = getCheckedItemPositions();
		if (positions != null) {
			for (int i = 0; i < getCount(); i++) {
				if (positions.get(i, false))
					count++;
			}
		}

		return count;
	}

	/**
	 * The cast to T is unchecked. A T that differs from the adapter's item type fails only where
	 * the caller uses the items.
	 */
	public <T> List<T> getCheckedItems() {
		return getCheckedItemsMapped(new IdentityTransformer<T>());
	}

	@SuppressWarnings("unchecked")
	public <T extends ListAdapter> T getTypedAdapter() {
		return (T) getAdapter();
	}

	/**
	 * Returns an empty list when there is no adapter or no checked-position array. Null items and
	 * null mapped results are skipped. The order follows list position.
	 */
	public <F, T> List<T> getCheckedItemsMapped(Transformer<F, T> t) {
		List<T> items = new ArrayList<T>();
		ListAdapter adapter = getAdapter();
		SparseBooleanArray positions = getCheckedItemPositions();
		if (adapter == null || positions == null)
			return items;

		for (int i = 0; i < getCount(); i++) {
			if (positions.get(i, false)) {
				@SuppressWarnings("unchecked")
				F item = (F) adapter.getItem(i);
				if (item == null)
					continue;

				T mapped = t.transform(item);
				if (mapped != null)
					items.add(mapped);
			}
		}

		return items;
	}
}
