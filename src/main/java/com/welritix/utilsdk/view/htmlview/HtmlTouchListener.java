/*
 * Scrolls an HtmlView by hand from touch events and keeps the gesture state in the view's package
 * fields. Down records the start point and time. Moves of more than about 14 px scroll one to one.
 * An up after a fast, long swipe starts an animated fling through scrollByPos. Scrolling is held
 * between 0 and a bottom limit of line count times line height, plus mCommonHeight, minus the view
 * height, plus 100. mLastScrollTo tracks the intended scroll position.
 */
package com.welritix.utilsdk.view.htmlview;

import android.view.MotionEvent;
import android.view.View;

class HtmlTouchListener implements View.OnTouchListener{
    final HtmlView view;

    HtmlTouchListener(HtmlView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction()==MotionEvent.ACTION_UP ||event.getAction()==MotionEvent.ACTION_DOWN) {
            if (event.getAction()==MotionEvent.ACTION_DOWN){
                view.mScrolled=false;
                view.mStartY = event.getY();
                view.mStartYDown = event.getY();
                view.mStartTime = System.currentTimeMillis();
                view.mLastY = event.getY();
                // Consuming the down keeps the later moves and the up coming to this listener.
                return true;
            }
            view.mLastY = event.getY();
            // a fast, long swipe starts an animated fling; faster swipes scroll further
            if ((view.mLastY -view.mStartYDown)*(view.mLastY -view.mStartYDown)>10000 && System.currentTimeMillis()-view.mStartTime<350){
                int speed = 1;
                if (System.currentTimeMillis()-view.mStartTime<300) speed = 2;
                if (System.currentTimeMillis()-view.mStartTime<250) speed = 3;
                if (System.currentTimeMillis()-view.mStartTime<200) speed = 4;
                // Later checks overwrite earlier ones, so the tightest bound sets the speed. At
                // 120 ms speed is 5, and a 200 px swipe then aims 1000 px further with an
                // 8000/(25-5) = 400 ms animation.
                if (System.currentTimeMillis()-view.mStartTime<150) speed = 5;
                if (System.currentTimeMillis()-view.mStartTime<100) speed = 6;
                if (System.currentTimeMillis()-view.mStartTime<50) speed = 8;
                if (System.currentTimeMillis()-view.mStartTime<30) speed = 9;
                if (System.currentTimeMillis()-view.mStartTime<20) speed = 12;
                if (System.currentTimeMillis()-view.mStartTime<10) speed = 15;

                view.mScrolled = true;

                // A target above the top jumps to 0 without animation.
                if (view.getScrollY() + (int)(view.mStartYDown -view.mLastY)*speed<0){
                    view.scrollTo(0,0);
                    view.mLastScrollTo = 0;
                }else{
                    if(view.getScrollY() + (int)(view.mStartYDown -view.mLastY)*speed>view.getLineCount()*view.getLineHeight()+view.mCommonHeight-view.getHeight()+100){
                        // Past the bottom limit, the animation aims at the limit measured from
                        // getScrollY().
                        view.scrollByPos(0,view.getLineCount()*view.getLineHeight()+view.mCommonHeight-view.getHeight()+100- view.getScrollY(),speed);
                        view.mLastScrollTo = view.getLineCount()*view.getLineHeight()+view.mCommonHeight-view.getHeight()+100;
                    }else{
                        view.scrollByPos(0,(int)(view.mStartYDown -view.mLastY)*speed,speed);
                        view.mLastScrollTo = view.mLastScrollTo + (int)(view.mStartYDown -view.mLastY)*speed;
                    }
                }

                // The anchors move to the release point so the next fling check measures from
                // here.
                view.mStartY=view.mLastY;
                view.mStartYDown = view.mLastY;
                view.mStartTime = System.currentTimeMillis();

            }
            // False when nothing scrolled lets the view's own onTouchEvent receive the up.
            return view.mScrolled;
        }

        view.mLastY = event.getY();

        // The squared move must exceed 200, about 14 px; smaller moves add up because mStartY
        // stays put.
        if ((view.mLastY -view.mStartY)*(view.mLastY -view.mStartY)>200){
            if (!view.mScrolled){
                // The fling timer restarts at the first move that scrolls, not at the down.
                view.mStartTime = System.currentTimeMillis();
            }
            view.mScrolled=true;

            if (view.getScrollY() + (int)(view.mStartY - view.mLastY)*1<0){
                view.scrollTo(0,0);
                view.mLastScrollTo = 0;
            }else{
                if(view.getScrollY() + (int)(view.mStartY - view.mLastY)*1>view.getLineCount()*view.getLineHeight()+view.mCommonHeight-view.getHeight()+100){
                    view.scrollTo(0,view.getLineCount()*view.getLineHeight()+view.mCommonHeight-view.getHeight()+100);
                    view.mLastScrollTo = view.getLineCount()*view.getLineHeight()+view.mCommonHeight-view.getHeight()+100;
                }else{
                    view.scrollBy(0,(int)(view.mStartY - view.mLastY)*1);
                    view.mLastScrollTo = view.mLastScrollTo+(int)(view.mStartY - view.mLastY)*1;
                }
            }
            view.mStartY=view.mLastY;
        }
        return true;
    }
}
