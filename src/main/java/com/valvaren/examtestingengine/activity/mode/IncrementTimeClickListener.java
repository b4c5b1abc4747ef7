/*
 * On every click, whichever view fired it, calls incrementEditTime(true) on the owning
 * QuestionsRangeActivity.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class IncrementTimeClickListener implements View.OnClickListener {
	final QuestionsRangeActivity activity;

	IncrementTimeClickListener(QuestionsRangeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.incrementEditTime(true);
	}
}
