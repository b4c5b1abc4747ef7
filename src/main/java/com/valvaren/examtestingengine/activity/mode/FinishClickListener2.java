/*
 * Click handler that closes the RandomQuestionsActivity it holds; afterViewsSetup attaches it to
 * the back arrow button.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class FinishClickListener2
  implements View.OnClickListener
{
  final RandomQuestionsActivity activity;

  FinishClickListener2(RandomQuestionsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    activity.finish();
  }
}
