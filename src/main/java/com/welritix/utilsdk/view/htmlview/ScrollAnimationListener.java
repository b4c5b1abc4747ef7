package com.welritix.utilsdk.view.htmlview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When a fling animation of {@link HtmlView#scrollByPos(int, int, int)} ends, sets the tracked
 * scroll position to where the animation left the view, so the next swipe starts from there.
 */
class ScrollAnimationListener extends AnimatorListenerAdapter {
    final HtmlView view;

    ScrollAnimationListener(HtmlView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.mLastScrollTo = view.getScrollY();
    }
}
