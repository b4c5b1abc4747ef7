/*
 * Builds list rows by asking subclasses to create a view only when no recycled one is passed, then
 * always binding it to the position. Rows that implement ClickTargetProvider get a click listener
 * holding that position, which reports clicks to the registered ItemClickListener, if any.
 */
package com.valrivio.view.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Defines a list adapter that handles view creation and binding automatically
 * and allows extending class to specify custom behaviour.
 */
public abstract class BindingAdapter<T extends View, I> extends BaseAdapter {
	
	private ItemClickListener itemClickListener;

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = createView(position, parent);

		@SuppressWarnings("unchecked")
		T view = (T)convertView;
		bindView(view, position);

		// A new listener on every call keeps the click position in step with the row a recycled
		// view now shows.
		if (view instanceof ClickTargetProvider) {
			View clickTarget = ((ClickTargetProvider)view).getClickTarget();
			if (clickTarget != null)
				clickTarget.setOnClickListener(new BindingClickListener(position));
		}

		return view;
	}
	
	protected abstract T createView(int position, ViewGroup parent);

	protected abstract void bindView(T view, int position);

	protected void notifyItemClicked(int position) {
		if (itemClickListener != null)
			itemClickListener.onItemClick(position);
	}
	
	private class BindingClickListener implements View.OnClickListener {
		private final int position;
		
		private BindingClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			notifyItemClicked(position);
		}
	}
}
