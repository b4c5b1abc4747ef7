/*
 * Click handler for an ExamSectionsActivity's timer checkbox: after the click has toggled the box,
 * it calls enableSections when checked and disableSections when not.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class SectionModeSyncListener
  implements View.OnClickListener
{
  final ExamSectionsActivity activity;

  SectionModeSyncListener(ExamSectionsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View paramView)
  {
    if (activity.views.timerCheckbox.isChecked()) {
      activity.enableSections();
    } else {
      activity.disableSections();
    }
  }
}
