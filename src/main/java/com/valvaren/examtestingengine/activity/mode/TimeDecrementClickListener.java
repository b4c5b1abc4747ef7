/*
 * Click handler for the time minus button; it lowers the seconds per question by one through
 * decrementTime, which clamps at 10.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class TimeDecrementClickListener
  implements View.OnClickListener
{
  final RandomQuestionsActivity activity;

  TimeDecrementClickListener(RandomQuestionsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    activity.decrementTime(true);
  }
}
