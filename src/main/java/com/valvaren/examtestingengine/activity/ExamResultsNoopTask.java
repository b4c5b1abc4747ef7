/*
 * Runnable bound to an ExamResultsActivityNew whose run method does nothing; the stored activity
 * is never read here.
 */
package com.valvaren.examtestingengine.activity;

class ExamResultsNoopTask implements Runnable {
    final ExamResultsActivityNew examResultsActivity;

    ExamResultsNoopTask(ExamResultsActivityNew examResultsActivity) {
        this.examResultsActivity = examResultsActivity;
    }

    @Override
    public void run() {
        // NOP
    }
}
