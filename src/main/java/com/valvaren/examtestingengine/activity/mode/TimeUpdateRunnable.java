/*
 * Deferred redraw posted by updateTimeBubble: it runs that method again with the stored seconds
 * and then refreshes the total time.
 */
package com.valvaren.examtestingengine.activity.mode;

class TimeUpdateRunnable
  implements Runnable
{
  final RandomQuestionsActivity activity;
  private final int time;
  
  TimeUpdateRunnable(RandomQuestionsActivity activity, int time)
  {
    this.activity = activity;
    this.time = time;
  }
  
  public void run()
  {
    activity.updateTimeBubble(time);
    activity.updateTotalTime();
  }
}
