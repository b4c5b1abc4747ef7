/*
 * Click handler for the minus button beside the question count; it lowers the count by one through
 * decrementQuestionCount, and the seek bar keeps it at one or more.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class QuestionCountDecrementListener
  implements View.OnClickListener
{
  final RandomQuestionsActivity activity;

  QuestionCountDecrementListener(RandomQuestionsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View paramView)
  {
    activity.decrementQuestionCount(true);
  }
}
