/*
 * On every click, whichever view fired it, calls decrementEditTime(true) on the owning
 * QuestionsRangeActivity.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class DecrementTimeClickListener implements View.OnClickListener {

	final QuestionsRangeActivity activity;

	DecrementTimeClickListener(QuestionsRangeActivity questionsrangeactivity) {
		super();
		activity = questionsrangeactivity;
	}

	@Override
	public void onClick(View view) {
		activity.decrementEditTime(true);
	}
}
