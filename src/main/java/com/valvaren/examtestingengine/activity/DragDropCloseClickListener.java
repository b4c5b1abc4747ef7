/*
 * Closes the drag-and-drop question screen by finishing its activity whenever the close view is
 * clicked.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class DragDropCloseClickListener implements View.OnClickListener {
    final DragAndDropQuestionActivity activity;

    DragDropCloseClickListener(final DragAndDropQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
