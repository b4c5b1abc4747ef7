/*
 * Delayed task posted by KeyboardLayoutListener when the keyboard is judged hidden; it shows the
 * big total-time container again and sets initialized to true.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class ShowControlsRunnable
  implements Runnable
{
  final KeyboardLayoutListener listener;

  ShowControlsRunnable(KeyboardLayoutListener listener)
  {
    this.listener = listener;
  }
  
  public void run()
  {
    listener.activity.views.totalTimeContainerBig.setVisibility(View.VISIBLE);
    listener.activity.initialized = true;
  }
}
