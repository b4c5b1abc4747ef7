/*
 * Click handler for the learning checkbox's container, as wired in afterViewsSetup: a click there
 * does not toggle the box, so it flips the box from its own state and passes the result to
 * setLearningEnabled.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class TimeToggleClickListener
  implements View.OnClickListener
{
  final RandomQuestionsActivity activity;

  TimeToggleClickListener(RandomQuestionsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View paramView)
  {
    activity.views.learningCheckbox.setChecked(!activity.views.learningCheckbox.isChecked());
    if (activity.views.learningCheckbox.isChecked()) {
      activity.setLearningEnabled(true);
    } else {
      activity.setLearningEnabled(false);
    }
  }
}
