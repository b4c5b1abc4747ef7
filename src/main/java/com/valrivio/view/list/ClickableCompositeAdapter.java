/*
 * Adds click reporting to CompositeListAdapter: after the composite supplies a row, a
 * ClickTargetProvider row's target gets a listener that reports the row's overall composite
 * position to the ItemClickListener.
 */
package com.valrivio.view.list;

import android.view.View;
import android.view.ViewGroup;

public class ClickableCompositeAdapter extends CompositeListAdapter {

	private ItemClickListener clickListener;

	public void setClickListener(ItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		if (view instanceof ClickTargetProvider) {
			View clickTarget = ((ClickTargetProvider)view).getClickTarget();
			// A view keeps a single OnClickListener, so this replaces any listener a child adapter
			// set on the same target.
			if (clickTarget != null)
				clickTarget.setOnClickListener(new CompositeClickListener(position));
		}

		return view;
	}

	protected void notifyItemClicked(int position) {
		if (clickListener != null)
			clickListener.onItemClick(position);
	}

	private class CompositeClickListener implements View.OnClickListener {
		private final int position;

		@Override
		public void onClick(View v) {
			notifyItemClicked(position);
		}

		private CompositeClickListener(int position) {
			this.position = position;
		}
	}
}
