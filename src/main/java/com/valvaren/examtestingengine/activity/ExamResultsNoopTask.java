package com.valvaren.examtestingengine.activity;

/**
 * A Runnable whose run does nothing.
 */
class ExamResultsNoopTask implements Runnable {
    final ExamResultsActivity examResultsActivity;

    ExamResultsNoopTask(ExamResultsActivity examResultsActivity) {
        this.examResultsActivity = examResultsActivity;
    }

    @Override
    public void run() {
        // NOP
    }
}
