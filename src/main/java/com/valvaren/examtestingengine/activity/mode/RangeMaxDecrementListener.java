package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class RangeMaxDecrementListener
  implements View.OnClickListener
{
  final QuestionsRangeActivity activity;

  RangeMaxDecrementListener(QuestionsRangeActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Forwards a click to decrementRangeEnd with the flag set to true.
   */
  public void onClick(View view)
  {
    activity.decrementRangeEnd(true);
  }
}
