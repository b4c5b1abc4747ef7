package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class RangeMinDecrementListener
  implements View.OnClickListener
{
  final QuestionsRangeActivity activity;

  RangeMinDecrementListener(QuestionsRangeActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Forwards a click to decrementRangeStart with the flag set to true.
   */
  public void onClick(View view)
  {
    activity.decrementRangeStart(true);
  }
}
