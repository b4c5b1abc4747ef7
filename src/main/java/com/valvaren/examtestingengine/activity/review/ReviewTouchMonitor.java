/*
 * Holds the review activity and passes the context to the SwipeTouchListener base; both swipe
 * callbacks and onTouch end in the same handleBack call.
 */
package com.valvaren.examtestingengine.activity.review;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.valvaren.examtestingengine.util.SwipeTouchListener;

/**
 * Forwards every touch and swipe to the activity's handleBack.
 */
class ReviewTouchMonitor extends SwipeTouchListener {
    private final ReviewActivity activity;

    ReviewTouchMonitor(final ReviewActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeLeft() {
        activity.handleBack();
    }

    @Override
    public void onSwipeRight() {
        activity.handleBack();
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        activity.handleBack();
        // Returning false leaves the event unconsumed, so the touched view still receives and
        // handles it.
        return false;
    }
}
