/*
 * Click handler for a QuestionsRangeActivity's checkboxMode box: after the click has toggled the
 * box, it passes the checked state to setLearningEnabled.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class RangeCheckboxListener
  implements View.OnClickListener
{
  final QuestionsRangeActivity activity;

  RangeCheckboxListener(QuestionsRangeActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    if (activity.views.checkboxMode.isChecked()) {
      activity.setLearningEnabled(true);
    } else {
      activity.setLearningEnabled(false);
    }
  }
}
