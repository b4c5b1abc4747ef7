package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class RangeMaxIncrementListener
  implements View.OnClickListener
{
  final QuestionsRangeActivity activity;

  RangeMaxIncrementListener(QuestionsRangeActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Forwards a click to incrementRangeEnd with the flag set to true.
   */
  public void onClick(View view)
  {
    activity.incrementRangeEnd(true);
  }
}
