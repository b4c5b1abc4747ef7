package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class RangeMinIncrementListener
  implements View.OnClickListener
{
  final QuestionsRangeActivity activity;

  RangeMinIncrementListener(QuestionsRangeActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Forwards a click to incrementRangeStart with the flag set to true.
   */
  public void onClick(View view)
  {
    activity.incrementRangeStart(true);
  }
}
