package com.valvaren.examtestingengine.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The activity decides for each row click whether to toggle or open it. Only one of the two ever
 * runs.
 */
class DropboxItemClickListener implements AdapterView.OnItemClickListener {
    final DropboxExamActivity.DropboxExamHolder holder;
    DropboxItemClickListener(DropboxExamActivity.DropboxExamHolder h) {
        holder = h;
    }
    @Override
    public void onItemClick(AdapterView<?> l, View v, int pos, long id) {
        if (holder.activity.shouldToggle(pos, v)) {
            holder.activity.toggleItem(pos, v);
        } else {
            holder.activity.openItem(pos, v);
        }
    }
}
