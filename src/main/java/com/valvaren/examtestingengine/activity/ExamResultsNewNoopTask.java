/*
 * Runnable bound to an ExamResultsActivityNew whose run method does nothing; the stored activity
 * is never read here.
 */
package com.valvaren.examtestingengine.activity;

class ExamResultsNewNoopTask implements Runnable {
    final ExamResultsActivityNew examResultsActivity;

    ExamResultsNewNoopTask(ExamResultsActivityNew examResultsActivityNew) {
        this.examResultsActivity = examResultsActivityNew;
    }

    @Override
    public void run() {
        // NOP
    }
}
