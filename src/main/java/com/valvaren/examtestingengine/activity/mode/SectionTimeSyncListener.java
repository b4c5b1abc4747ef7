/*
 * Click handler for an ExamSectionsActivity's learning-mode checkbox: after the click has toggled
 * the box, it passes the checked state to setLearningEnabled.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class SectionTimeSyncListener
  implements View.OnClickListener
{
  final ExamSectionsActivity activity;

  SectionTimeSyncListener(ExamSectionsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View paramView)
  {
    if (activity.views.learningModeCheckbox.isChecked()) {
      activity.setLearningEnabled(true);
    } else {
      activity.setLearningEnabled(false);
    }
  }
}
