/*
 * On any click, closes the owning QuestionsRangeActivity by calling finish; no other step is
 * taken.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final QuestionsRangeActivity activity;

	FinishClickListener(QuestionsRangeActivity questionsrangeactivity) {
		super();
		activity = questionsrangeactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
