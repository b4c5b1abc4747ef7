package com.valvaren.examtestingengine.activity;

class MainActivityDelayedRefreshTask implements Runnable {
    final MainActivity activity;

    MainActivityDelayedRefreshTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        // Reloads only for a live activity with a logged-in user, on its first resume, and only
        // once the subscription text is updated.
        if (!(this.activity.isFinishing() || !this.activity.getBillingPrefs().getAuthenticated() || !this.activity.firstResume || !this.activity.isSubscriptionTextUpdated())) {
            this.activity.firstResume = false;
            this.activity.reloadExamSession();
            this.activity.resumePending = false;
        }
    }
}
