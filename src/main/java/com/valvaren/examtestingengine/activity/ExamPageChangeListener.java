/*
 * Pager listener for the exam screen that records whether the first page is showing and sets the
 * action bar title on each page change. Page 0 gets the exam-modes title, in its learning variant
 * while ExamScreen.learningMode is set, with the pager adapter's title as subtitle. Every other
 * page gets the app name and an empty subtitle. Scroll callbacks are ignored.
 */
package com.valvaren.examtestingengine.activity;

import android.support.v4.view.ViewPager;

import com.valvaren.examtestingengine.R;

import unnamed.ExamScreen;

class ExamPageChangeListener implements ViewPager.OnPageChangeListener {
    final ExamActivity activity;

    ExamPageChangeListener(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position,
                  float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // onFirstTab is true only for index 0.
        if (position == 0) {
            activity.onFirstTab = true;
        } else {
            activity.onFirstTab = false;
        }
        switch (position) {
            case 0:
                // The subtitle is read from activity.pagerAdapter, so the adapter must exist
                // before page 0 is selected.
                activity.setActionBarTitle(
                        activity.getString(
                                ExamScreen.learningMode ?
                                        R.string.title_examModes_learning
                                        :
                                        R.string.title_examModes),
                        activity.pagerAdapter.getTitle());
                break;
            // Page 2 gets the same app-name title and empty subtitle as the default branch.
            case 2:
                activity.setActionBarTitle(
                        activity.getString(
                                R.string.appName),
                        "");
                break;
            default:
                activity.setActionBarTitle(
                        activity.getString(
                                R.string.appName),
                        "");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
