/*
 * On every seek bar progress change, hides the soft keyboard, clears focus from the variants
 * activity's time field and calls its resetTimeLimit(false). The start and stop tracking callbacks
 * do nothing.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    final ExamVariantsActivity activity;

    SeekBarProgressListener(ExamVariantsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        activity.views.editTime.clearFocus();
        activity.resetTimeLimit(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
