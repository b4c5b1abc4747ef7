/*
 * Touch listener that passes every event to a GestureDetector and turns a mostly horizontal fling
 * into onSwipeLeft or onSwipeRight. Both are empty methods that subclasses can override.
 */
package com.valvaren.examtestingengine.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            // A fling counts only when horizontal travel exceeds vertical travel. Moving from x
            // 100 to x 300 with 40 vertical gives a distance of 200, which is positive, so
            // onSwipeRight runs.
            if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > -1000 && Math.abs(velocityX) > -10000) {
                if (distanceX > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
            return false;
        }
    }
}
