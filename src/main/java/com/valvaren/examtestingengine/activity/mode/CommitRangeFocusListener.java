/*
 * Calls onRangeStartChanged on the owning QuestionsRangeActivity on every focus change, both
 * gaining and losing, because the focus flag is never checked.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class CommitRangeFocusListener implements View.OnFocusChangeListener {
	final QuestionsRangeActivity activity;

	CommitRangeFocusListener(QuestionsRangeActivity questionsrangeactivity) {
		super();
		activity = questionsrangeactivity;
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
		activity.onRangeStartChanged();
	}
}
