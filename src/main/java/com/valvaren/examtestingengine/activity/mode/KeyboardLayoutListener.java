/*
 * On every layout pass, compares the root view's height with the watched view's height to hide the
 * activity's big total-time container, or to show it again after 100 ms; initialized records
 * whether it was last shown, so repeated passes only hide it once.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final ExamSectionsActivity activity;
  final View view;
  
  KeyboardLayoutListener(ExamSectionsActivity activity, View view)
  {
    this.activity = activity;
    this.view = view;
  }
  
  public void onGlobalLayout()
  {
    // A root view much taller than this view means the soft keyboard is shown
    float heightDiff = (float) view.getRootView().getHeight() / view.getHeight();
    // Example: a root of 1800 px over a view of 1200 px gives 1.5, above 1.4, so the hide branch
    // runs.
    if (heightDiff > 1.4F)
    {
      if (activity.initialized) {
        activity.views.totalTimeContainerBig.setVisibility(View.GONE);
      }
      this.activity.initialized = false;
    }
    else
    {
      this.activity.postDelayedTask(new ShowControlsRunnable(this), 100L);
    }
  }
}
