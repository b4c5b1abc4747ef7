/*
 * Closes the drag-and-drop question screen by finishing its activity whenever the back view is
 * clicked.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class DragDropBackClickListener implements View.OnClickListener {
    final DragAndDropQuestionActivity activity;

    DragDropBackClickListener(final DragAndDropQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
