package com.valvaren.examtestingengine.activity;

class MainActivityDelayedRefreshTask implements Runnable {
    final MainActivity activity;

    MainActivityDelayedRefreshTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        // Reloads only for a live activity with a valid session, on its first resume, and only
        // when reloading is allowed.
        if (!(this.activity.isFinishing() || !this.activity.getSession().isValid() || !this.activity.firstResume || !this.activity.canReload())) {
            this.activity.firstResume = false;
            this.activity.reloadExamSession();
            this.activity.resumePending = false;
        }
    }
}
