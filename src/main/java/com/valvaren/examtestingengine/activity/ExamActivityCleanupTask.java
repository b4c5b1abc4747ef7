package com.valvaren.examtestingengine.activity;

/**
 * Runs the exam activity's pending purchase callback.
 */
class ExamActivityCleanupTask implements Runnable {
    final ExamActivity examActivity;

    ExamActivityCleanupTask(ExamActivity examActivity) {
        this.examActivity = examActivity;
    }

    @Override
    public void run() {
        // Runs the callback and clears the field, so a second run does nothing.
        if ((examActivity.pendingPurchase != null) &&
                ((examActivity.pendingPurchase != null))) {
            examActivity.pendingPurchase.onResult();
            examActivity.pendingPurchase = null;
        }
    }
}
