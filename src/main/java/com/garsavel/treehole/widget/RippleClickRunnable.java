package com.garsavel.treehole.widget;

/**
 * Delivers the click that the ripple posted to the view's queue.
 */
class RippleClickRunnable implements Runnable {

    final TextViewWithMetrialClickable.RippleEffect effect;

    RippleClickRunnable(TextViewWithMetrialClickable.RippleEffect effect) {
        this.effect = effect;
    }

    @Override
    public void run() {
        // performClick fires the view's click listener and its accessibility click event.
        effect.view.performClick();
    }
}
