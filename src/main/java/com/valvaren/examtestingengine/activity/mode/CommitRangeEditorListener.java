/*
 * Forwards every editor action it receives to onRangeStartChanged on the owning
 * QuestionsRangeActivity, whatever the action id or key event. It returns false, so the platform's
 * default handling of the action still runs.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.KeyEvent;
import android.widget.TextView;

class CommitRangeEditorListener implements TextView.OnEditorActionListener {
	final QuestionsRangeActivity activity;

	CommitRangeEditorListener(QuestionsRangeActivity questionsrangeactivity) {
		super();
		activity = questionsrangeactivity;
	}

	@Override
	public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
		activity.onRangeStartChanged();
		return false;
	}
}
