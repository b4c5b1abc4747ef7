/*
 * Counts down on the image screen, rewriting its countdown text on each tick; when time runs out,
 * it records the full time as elapsed and closes the screen.
 */
package com.valvaren.examtestingengine.activity;

import android.os.CountDownTimer;
import android.text.format.DateUtils;

import unnamed.FormatUtil;

class ImageCountdownTimer extends CountDownTimer {
    final ImageActivity activity;
    final String timeFormat;

    ImageCountdownTimer(ImageActivity activity, long millisInFuture, long countDownInterval, String timeFormat) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.timeFormat = timeFormat;
    }

    @Override
    public void onFinish() {
        // Both fields are set before finish(), so they are already in place when the activity
        // closes.
        this.activity.elapsedSeconds = this.activity.totalSeconds;
        this.activity.exitedByUser = true;
        this.activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ImageActivity imageActivity = this.activity;
        // Adds 1000 on every tick, whatever countDownInterval the caller chose.
        imageActivity.elapsedSeconds += 1000;
        DateUtils.getRelativeTimeSpanString(millisUntilFinished / 1000, System.currentTimeMillis(), 1000);
        // Shows the remaining milliseconds formatted with timeFormat through
        // FormatUtil.formatDuration.
        this.activity.views.countdownText.setText("" + FormatUtil.formatDuration(millisUntilFinished, timeFormat));
    }
}
