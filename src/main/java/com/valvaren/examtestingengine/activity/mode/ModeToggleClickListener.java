package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class ModeToggleClickListener implements View.OnClickListener {

	final QuestionsRangeActivity activity;

	ModeToggleClickListener(QuestionsRangeActivity questionsrangeactivity) {
		super();
		activity = questionsrangeactivity;
	}

	@Override
	public void onClick(View view) {
		// Flips the mode checkbox by hand, then passes its new state to refreshTopBar.
		activity.views.checkboxMode.setChecked(!activity.views.checkboxMode.isChecked());
		if (activity.views.checkboxMode.isChecked()) {
			activity.refreshTopBar(true);
			return;
		} else {
			activity.refreshTopBar(false);
			return;
		}
	}
}
