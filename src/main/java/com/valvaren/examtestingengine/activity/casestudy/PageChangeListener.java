/*
 * Keeps TestletActivity.atFirstPage in step with the pager, setting it when a page is selected;
 * scroll callbacks are ignored.
 */
package com.valvaren.examtestingengine.activity.casestudy;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final TestletActivity activity;
    PageChangeListener(TestletActivity view) {
        activity = view;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Page 0 sets the flag to true; any other index clears it.
        if (i==0)
            activity.atFirstPage=true;
        else
            activity.atFirstPage=false;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


}
