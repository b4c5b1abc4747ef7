/*
 * Click handler for the learning checkbox itself: after the click has toggled the box, it passes
 * the checked state to the activity's setLearningEnabled.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class TimeSyncClickListener
  implements View.OnClickListener
{
  final RandomQuestionsActivity activity;

  TimeSyncClickListener(RandomQuestionsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View paramView)
  {
    if (activity.views.learningCheckbox.isChecked()) {
      activity.setLearningEnabled(true);
    } else {
      activity.setLearningEnabled(false);
    }
  }
}
