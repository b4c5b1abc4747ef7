/*
 * Click handler for the time checkbox's container: it sets the box from the activity's modeEnabled
 * flag rather than from the box's own state, then enables or disables the time options to match.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class ModeToggleClickListener2
  implements View.OnClickListener
{
  final RandomQuestionsActivity activity;

  ModeToggleClickListener2(RandomQuestionsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View paramView)
  {
    activity.views.timeCheckbox.setChecked(!activity.modeEnabled);
    if (activity.views.timeCheckbox.isChecked()) {
      activity.enableOptions();
    } else {
      activity.disableOptions();
    }
  }
}
