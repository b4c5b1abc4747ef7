/*
 * Click handler for the time checkbox itself: after the click has toggled the box, it enables or
 * disables the activity's time options to match.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class ModeSyncClickListener
  implements View.OnClickListener
{
  final RandomQuestionsActivity activity;

  ModeSyncClickListener(RandomQuestionsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View paramView)
  {
    if (activity.views.timeCheckbox.isChecked()) {
      activity.enableOptions();
    } else {
      activity.disableOptions();
    }
  }
}
