/*
 * Click handler that closes the ExamSectionsActivity it was built with by calling finish() on each
 * click.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class FinishSectionClickListener
  implements View.OnClickListener
{
  final ExamSectionsActivity activity;

  FinishSectionClickListener(ExamSectionsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View paramView)
  {
    activity.finish();
  }
}
