/*
 * A ViewPager that adds nothing beyond the two standard constructors, one for code and one for XML
 * inflation.
 */
package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's base view pager.
 */
public class FixedViewPager extends ViewPager {

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
