/*
 * Listens on RandomQuestionsActivity's time seek bar: on each progress change it hides the
 * keyboard, takes focus from the time field and copies the bar's value into it through
 * applyTimeRange(false).
 */
package com.valvaren.examtestingengine.activity.mode;

import android.widget.SeekBar;

class SeekBarTrackingListener
  implements SeekBar.OnSeekBarChangeListener
{
  final RandomQuestionsActivity activity;

  SeekBarTrackingListener(RandomQuestionsActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * fromUser is not checked, so the activity's own setProgress calls also arrive here.
   */
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    activity.inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    activity.views.editTime.clearFocus();
    activity.applyTimeRange(false);
  }
  
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  public void onStopTrackingTouch(SeekBar seekBar) {}
}
