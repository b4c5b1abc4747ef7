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
		// Flips the mode checkbox by hand, then passes its new state to setLearningEnabled.
		activity.views.checkboxMode.setChecked(!activity.views.checkboxMode.isChecked());
		if (activity.views.checkboxMode.isChecked()) {
			activity.setLearningEnabled(true);
			return;
		} else {
			activity.setLearningEnabled(false);
			return;
		}
	}
}
