/*
 * Syncs the owning QuestionsRangeActivity with the timer checkbox after a click. The click has
 * already flipped the box, so a checked box calls enableControls and an unchecked one calls
 * disableControls.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class CheckedStateClickListener implements View.OnClickListener {
	final QuestionsRangeActivity activity;

	CheckedStateClickListener(QuestionsRangeActivity questionsrangeactivity) {
		super();
		activity = questionsrangeactivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.views.checkbox.isChecked()) {
			activity.enableControls();
			return;
		} else {
			activity.disableControls();
			return;
		}
	}
}
