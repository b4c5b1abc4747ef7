/*
 * Handles the container click by setting the checkbox to the opposite of controlsEnabled, not of
 * the checkbox's own state, then enables or disables the controls to match the checkbox.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class ToggleCheckClickListener implements View.OnClickListener {
	final QuestionsRangeActivity activity;

	ToggleCheckClickListener(QuestionsRangeActivity questionsrangeactivity) {
		super();
		activity = questionsrangeactivity;
	}

	@Override
	public void onClick(View view) {
		activity.views.checkbox.setChecked(!activity.controlsEnabled);
		if (activity.views.checkbox.isChecked()) {
			activity.enableControls();
			return;
		} else {
			activity.disableControls();
			return;
		}
	}
}
