/*
 * Click listener that holds the sections screen and, on each click, calls its incrementTime with
 * true, ignoring the clicked view.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.view.View;

class ExamSectionsDisableClickListener implements View.OnClickListener {

    final ExamSectionsActivity activity;

    ExamSectionsDisableClickListener(ExamSectionsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.incrementTime(true);
    }
}
