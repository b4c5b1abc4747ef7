/*
 * Adds a flag to ViewPager that, while set, makes both touch handlers report events as not
 * consumed without passing them to ViewPager, so the user cannot swipe between pages.
 */
package com.valrivio.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 外部からViewpagerのスワイプイベントを制御出来るようにしたもの
 *
 */
public class BlockableViewPager extends ViewPager {

    /**
     * False by default, so swiping works until setBlockSwipeEvents(true) is called.
     */
    private boolean blockSwipeEvents;

    public BlockableViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuit: while blocked, the super method is never called.
        return !this.blockSwipeEvents && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !this.blockSwipeEvents && super.onTouchEvent(event);
    }

    /**
     * 画面のスワイプをブロックする
     * @param blockSwipeEvents スワイプ無効にするのであればtrue
     */
    public void setBlockSwipeEvents(boolean blockSwipeEvents) {
        this.blockSwipeEvents = blockSwipeEvents;
    }


    public BlockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
