package com.garsavel.treehole.views;

import android.view.animation.Animation;

/**
 * Clears the ripple once it has faded out completely; an exit cut short by a new press leaves
 * the new ripple alone.
 */
class RippleExitListener implements Animation.AnimationListener {

	final TextViewWithMetrialClickable.RippleHelper helper;

	RippleExitListener(TextViewWithMetrialClickable.RippleHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A completed fade leaves alpha at exactly 0; a fade cut short while alpha is above 0
		// keeps the radius.
		if (helper.currentAlpha == 0) {
			helper.currentRadius = 0;
			helper.view.invalidate();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
