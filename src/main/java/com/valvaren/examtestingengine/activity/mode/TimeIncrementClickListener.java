/*
 * Click handler for the time plus button; it raises the seconds per question by one through
 * incrementTime, which clamps at 300.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class TimeIncrementClickListener
  implements View.OnClickListener
{
  final RandomQuestionsActivity activity;

  TimeIncrementClickListener(RandomQuestionsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    activity.incrementTime(true);
  }
}
