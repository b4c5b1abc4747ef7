/*
 * Click handler that flips an ExamSectionsActivity's learning-mode checkbox from its own current
 * state and then passes the new checked state to setLearningEnabled, so the box and the mode stay
 * in step.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class SectionTimeToggleListener
  implements View.OnClickListener
{
  final ExamSectionsActivity activity;

  SectionTimeToggleListener(ExamSectionsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View paramView)
  {
    activity.views.learningModeCheckbox.setChecked(!activity.views.learningModeCheckbox.isChecked());
    if (activity.views.learningModeCheckbox.isChecked()) {
      activity.setLearningEnabled(true);
    } else {
      activity.setLearningEnabled(false);
    }
  }
}
