/*
 * A FixedViewPager that reports through isRestoringState whether onRestoreInstanceState is
 * running, so code invoked during the restore can tell that apart from ordinary page changes.
 */
package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

public class ViewPagerEx extends FixedViewPager {
    private boolean restoringState;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRestoringState() {
        return restoringState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The flag is true only while the super call runs and is cleared when it returns.
        restoringState = true;
        super.onRestoreInstanceState(state);
        restoringState = false;
    }
}
