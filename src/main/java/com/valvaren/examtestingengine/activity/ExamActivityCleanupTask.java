package com.valvaren.examtestingengine.activity;

/**
 * Releases the exam activity's cleanup helper.
 */
class ExamActivityCleanupTask implements Runnable {
    final ExamActivity examActivity;

    ExamActivityCleanupTask(ExamActivity examActivity) {
        this.examActivity = examActivity;
    }

    @Override
    public void run() {
        // Releases the helper and clears the field, so a second run does nothing.
        if ((examActivity.cleanupHelper != null) &&
                ((examActivity.cleanupHelper != null))) {
            examActivity.cleanupHelper.release();
            examActivity.cleanupHelper = null;
        }
    }
}
