/*
 * Click handler for the plus button beside the question count; it raises the count through
 * incrementQuestionCount, and the seek bar keeps it at most max plus one.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class QuestionCountIncrementListener
  implements View.OnClickListener
{
  final RandomQuestionsActivity activity;

  QuestionCountIncrementListener(RandomQuestionsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View paramView)
  {
    activity.incrementQuestionCount(true);
  }
}
