/*
 * Deferred redraw of the question-count bubble and total time, queued by
 * RandomQuestionsActivity.updateCountBubble when the thumb's left edge is 0 or less.
 */
package com.valvaren.examtestingengine.activity.mode;

class CountUpdateRunnable
  implements Runnable
{
  final RandomQuestionsActivity activity;
  private final int count;
  
  CountUpdateRunnable(RandomQuestionsActivity activity, int count)
  {
    this.activity = activity;
    this.count = count;
  }
  
  public void run()
  {
    activity.updateCountBubble(count);
    activity.updateTotalTime();
  }
}
