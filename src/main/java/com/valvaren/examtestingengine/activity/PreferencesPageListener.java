/*
 * Only page selection matters; the scroll callbacks are ignored.
 */
package com.valvaren.examtestingengine.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the preferences activity's first-page flag (fromCloud) in step with the pager.
 */
class PreferencesPageListener
implements ViewPager.OnPageChangeListener {
    final PreferencesActivity preferences;

    PreferencesPageListener(PreferencesActivity preferencesActivity) {
        this.preferences = preferencesActivity;
    }

    @Override
    public void onPageSelected(int n) {
        // For example, moving to page 2 sets fromCloud false, and returning to page 0 sets it true
        // again.
        if (n == 0) {
            this.preferences.fromCloud = true;
            return;
        }
        this.preferences.fromCloud = false;
    }

    @Override
    public void onPageScrollStateChanged(int n) {
    }

    @Override
    public void onPageScrolled(int n, float f, int n2) {
    }
}
