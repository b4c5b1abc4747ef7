/*
 * When run, updates the variants activity's seek bar label for the stored position, then refreshes
 * that activity's list.
 */
package com.valvaren.examtestingengine.activity.mode;

class DelayedSeekBarUpdate implements Runnable {
    final ExamVariantsActivity activity;
    final int position;

    DelayedSeekBarUpdate(ExamVariantsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.updateSeekBarLabel(position);
        activity.refreshList();
    }
}
