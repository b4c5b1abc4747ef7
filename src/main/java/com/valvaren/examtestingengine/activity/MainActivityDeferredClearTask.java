/*
 * Runnable that notifies the pager adapter's first fragment, clears the pager tabs, and then posts
 * a SwitchTabRunnable built from this task to the UI thread. That task carries currentItem.
 */
package com.valvaren.examtestingengine.activity;

class MainActivityDeferredClearTask implements Runnable {
    final MainActivity mainActivity;
    final int currentItem;

    MainActivityDeferredClearTask(final MainActivity mainActivity, final int currentItem) {
        this.mainActivity = mainActivity;
        this.currentItem = currentItem;
    }

    @Override
    public void run() {
        // Without a pager adapter the task does nothing at all.
        if (this.mainActivity.examPagerAdapter != null) {
            this.mainActivity.examPagerAdapter.notifyFirstFragment();
            this.mainActivity.views.pagerTabs.clearTabs();
            this.mainActivity.runOnUiThread(new SwitchTabRunnable(this));
        }
    }
}
