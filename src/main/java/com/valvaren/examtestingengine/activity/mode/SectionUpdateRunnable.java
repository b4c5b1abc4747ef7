/*
 * Deferred task that redraws an ExamSectionsActivity's seek bar bubble for the stored time and
 * then recomputes its total time.
 */
package com.valvaren.examtestingengine.activity.mode;

class SectionUpdateRunnable
  implements Runnable
{
  final ExamSectionsActivity activity;
  private final int time;
  
  SectionUpdateRunnable(ExamSectionsActivity activity, int time)
  {
    this.activity = activity;
    this.time = time;
  }
  
  public void run()
  {
    activity.updateSeekBarClip(time);
    activity.updateTotalTime();
  }
}
