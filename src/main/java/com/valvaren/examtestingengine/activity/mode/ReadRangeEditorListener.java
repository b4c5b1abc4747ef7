/*
 * Forwards every editor action it receives to onRangeEndChanged on the owning
 * QuestionsRangeActivity, whatever the action id or key event. It returns false, so the platform's
 * default handling still runs.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.KeyEvent;
import android.widget.TextView;

class ReadRangeEditorListener implements TextView.OnEditorActionListener {

	final QuestionsRangeActivity activity;

	ReadRangeEditorListener(QuestionsRangeActivity questionsrangeactivity) {
		super();
		activity = questionsrangeactivity;
	}

	@Override
	public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
		activity.onRangeEndChanged();
		return false;
	}
}
