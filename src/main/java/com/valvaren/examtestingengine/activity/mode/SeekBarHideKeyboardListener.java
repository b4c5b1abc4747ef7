/*
 * On every progress change, whether from the user or from code, hides the soft keyboard, clears
 * focus from the time field and calls initEditTime(false) on the owning QuestionsRangeActivity.
 * The tracking callbacks do nothing.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;

class SeekBarHideKeyboardListener implements SeekBar.OnSeekBarChangeListener {
	final QuestionsRangeActivity activity;

	SeekBarHideKeyboardListener(QuestionsRangeActivity questionsrangeactivity) {
		super();
		activity = questionsrangeactivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		InputMethodManager inputmethodmanager;
		// Uses the activity's inputMethodManager without a null check, so it must be set before
		// the bar can move.
		inputmethodmanager = activity.inputMethodManager;
		android.os.IBinder ibinder = activity.getWindow().getDecorView().getWindowToken();
		inputmethodmanager.hideSoftInputFromWindow(ibinder, 0);
		activity.views.editTime.clearFocus();
		activity.initEditTime(false);
		return;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
	}
}
