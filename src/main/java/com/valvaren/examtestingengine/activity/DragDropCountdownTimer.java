/*
 * Counts down the drag-and-drop question's time limit. It shows the remaining time on each tick
 * and adds to the activity's elapsed counter, and it finishes the activity when time runs out.
 */
package com.valvaren.examtestingengine.activity;

import android.os.CountDownTimer;
import android.text.format.DateUtils;

import unnamed.FormatUtil;

class DragDropCountdownTimer extends CountDownTimer {
    final DragAndDropQuestionActivity activity;
    final String finishLabel;

    DragDropCountdownTimer(final DragAndDropQuestionActivity activity, final long n, final long n2, final String finishLabel) {
        super(n, n2);
        this.activity = activity;
        this.finishLabel = finishLabel;
    }

    @Override
    public void onFinish() {
        // On expiry, elapsed time is set to the full total and finishing is raised before
        // finish(), so the whole limit counts as used.
        this.activity.elapsedSeconds = this.activity.totalSeconds;
        this.activity.finishing = true;
        this.activity.finish();
    }

    @Override
    public void onTick(final long n) {
        // Adds a fixed 1000 per tick, whatever tick interval was given to the constructor.
        this.activity.elapsedSeconds += 1000L;
        DateUtils.getRelativeTimeSpanString(n / 1000L, System.currentTimeMillis(), 1000L);
        // Shows the remaining milliseconds, formatted with finishLabel.
        this.activity.views.timerText.setText(new StringBuilder().append(FormatUtil.formatDuration(n, this.finishLabel)).toString());
    }
}
