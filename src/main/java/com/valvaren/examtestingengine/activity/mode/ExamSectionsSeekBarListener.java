/*
 * Seek bar listener for the sections screen. On every progress change it hides the soft keyboard,
 * drops focus from the time field, then reapplies the time setting with false. Touch start and
 * stop do nothing.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.widget.SeekBar;

class ExamSectionsSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ExamSectionsActivity activity;

    ExamSectionsSeekBarListener(ExamSectionsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        activity.views.timeEdit.clearFocus();
        activity.applyTimeSetting(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}
