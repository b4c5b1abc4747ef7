/*
 * PopupWindow dismiss callback that keeps the given ExamListItemView and takes no action on
 * dismiss.
 */
package com.valvaren.examtestingengine.view.item;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ExamListItemView listView;

    PopupDismissListener(ExamListItemView listView) {
        this.listView = listView;
    }

    @Override
    public void onDismiss() {
    }
}
