package com.garsavel.treehole.views;

/**
 * Delivers the click that the ripple posted to the view's queue.
 */
class RippleClickRunnable implements Runnable {

	final TextViewWithMetrialClickable.RippleHelper helper;

	RippleClickRunnable(TextViewWithMetrialClickable.RippleHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		// Runs later from the queue, so the view may have been detached by the time it clicks.
		helper.view.performClick();
	}
}
