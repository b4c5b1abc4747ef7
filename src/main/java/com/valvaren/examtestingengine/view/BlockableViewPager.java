/*
 * Wraps a ViewPager so that page swiping can be turned off at run time. A flag set through
 * setBlockSwipeEvents is checked by both touch handlers, and while it is set the pager ignores
 * gestures.
 */
package com.valvaren.examtestingengine.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BlockableViewPager extends ViewPager
{

    /**
     * Starts false, so swiping works until setBlockSwipeEvents(true) is called.
     */
    private boolean swipeBlocked;

    public BlockableViewPager(Context context)
    {
        super(context);
    }

    public BlockableViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent)
    {
        // Returning false while blocked means the pager never takes a gesture away from its
        // children, so they still receive touches.
        return !this.swipeBlocked && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        return !this.swipeBlocked && super.onTouchEvent(motionEvent);
    }

    /**
     * Block swipe events for this view.
     *
     * @param swipeBlocked If <CODE>true</CODE> the pager does not intercept touch events.
     */
    public void setBlockSwipeEvents(boolean swipeBlocked)
    {
        this.swipeBlocked = swipeBlocked;
    }

}
