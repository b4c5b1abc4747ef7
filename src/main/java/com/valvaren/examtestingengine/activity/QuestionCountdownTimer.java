/*
 * Countdown for the question screen that, on each tick, adds 1000 to the activity's elapsedTime
 * and writes the remaining time into the top label, the title layout and the bottom label. On
 * finish it sets elapsedTime to totalTime, shows the done text and a zero duration, and finishes
 * the exam, or sets finishOnResume while the activity is stopped.
 */
package com.valvaren.examtestingengine.activity;

import android.os.CountDownTimer;
import android.text.format.DateUtils;

import com.valvaren.examtestingengine.R;

import unnamed.FormatUtil;

class QuestionCountdownTimer extends CountDownTimer {
    final QuestionActivity questionActivity;
    final String timeFormat;

    QuestionCountdownTimer(QuestionActivity questionActivity, long totalMillis,
                                  long intervalMillis, String timeFormat) {
        super(totalMillis, intervalMillis);
        this.questionActivity = questionActivity;
        this.timeFormat = timeFormat;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A fixed 1000 is added per tick, so elapsedTime matches real time only when the tick
        // interval is 1000.
        questionActivity.elapsedTime += 1000;
        long timeNow = System.currentTimeMillis();
        CharSequence when = DateUtils.getRelativeTimeSpanString(millisUntilFinished / 1000L, timeNow, DateUtils.SECOND_IN_MILLIS);
        // The same formatted remaining time goes to all three places.
        questionActivity.views.timerText.setText("" + FormatUtil.formatDuration(millisUntilFinished, timeFormat));
        questionActivity.updateTitleLayout("" + FormatUtil.formatDuration(millisUntilFinished, timeFormat));
        questionActivity.views.timerTextBottom.setText("" + FormatUtil.formatDuration(millisUntilFinished, timeFormat));

    }

    @Override
    public void onFinish() {
        // It's completely finished
        questionActivity.elapsedTime = questionActivity.totalTime;
        // While the activity is stopped, finishing is deferred until it resumes
        if (questionActivity.stopped) {
            questionActivity.finishOnResume = true;
        } else {
            questionActivity.finishExamOrConfirm();
        }
        questionActivity.views.timerText.setText(questionActivity.getResources().getString(R.string.time_done));
        questionActivity.views.timerTextBottom.setText(
                "" + FormatUtil.formatDuration(0, timeFormat));
        questionActivity.updateTitleLayout(
                "" + FormatUtil.formatDuration(0, timeFormat));
    }
}
