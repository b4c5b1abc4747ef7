/*
 * Rebuilds the main activity's pager through setupPager, then moves it to page 2 only when the
 * stored currentItem is 10.
 */
package com.valvaren.examtestingengine.activity;

class SwitchTabRunnable implements Runnable {
    final MainActivityDeferredClearTask tabState;

    SwitchTabRunnable(MainActivityDeferredClearTask tabState) {
        this.tabState = tabState;
    }

    @Override
    public void run() {
        this.tabState.mainActivity.setupPager();
        if (this.tabState.currentItem == 10) {
            this.tabState.mainActivity.views.pager.setCurrentItem(2);
        }
    }
}
