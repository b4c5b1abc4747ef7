package com.valvaren.examtestingengine.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The activity decides for each row click whether to go up or toggle the row's check.
 */
class DropboxItemClickListener implements AdapterView.OnItemClickListener {
    final DropboxExamActivity.DropboxExamHolder holder;
    DropboxItemClickListener(DropboxExamActivity.DropboxExamHolder h) {
        holder = h;
    }
    @Override
    public void onItemClick(AdapterView<?> l, View v, int pos, long id) {
        holder.activity.onItemClick(pos, v);
    }
}
