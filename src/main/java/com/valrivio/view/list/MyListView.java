/*
 * Extends ListView so it measures tall enough for every row, and adds a getTypedAdapter helper.
 */
package com.valrivio.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyListView(Context context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
	public <T extends ListAdapter> T getTypedAdapter() {
		return (T) getAdapter();
	}
	
	/**
	 * An AT_MOST height of Integer.MAX_VALUE >> 4 fits the 30 size bits of a MeasureSpec, so
	 * ListView measures all rows and reports their summed height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// do a hack to make this view wrap content
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 4, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
