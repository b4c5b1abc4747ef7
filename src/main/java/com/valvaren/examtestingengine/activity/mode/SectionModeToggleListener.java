package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class SectionModeToggleListener
  implements View.OnClickListener
{
  final ExamSectionsActivity activity;

  SectionModeToggleListener(ExamSectionsActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Container click: sets the checkbox from controlsEnabled rather than from its own state, then
   * enables or disables the options.
   */
  public void onClick(View paramView)
  {
    activity.views.timerCheckbox.setChecked(!activity.controlsEnabled);
    if (activity.views.timerCheckbox.isChecked()) {
      activity.enableSections();
    } else {
      activity.disableSections();
    }
  }
}
