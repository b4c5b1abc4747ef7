/*
 * Runnable that calls startScroll on the given ScrollTextView when it runs.
 */
package com.welritix.utilsdk.view.htmlview;

class ScrollStarter implements Runnable{
    final ScrollTextView view;

    ScrollStarter(ScrollTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.startScroll();
    }
}
