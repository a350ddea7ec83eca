package com.garsavel.treehole.views;

import android.view.animation.Animation;

/**
 * Ends the press phase; if the finger was already lifted, the ripple fades out at once.
 */
class RippleEnterListener implements Animation.AnimationListener {

	final TextViewWithMetrialClickable.RippleHelper helper;

	RippleEnterListener(TextViewWithMetrialClickable.RippleHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// pressed clears when the growth ends, whether or not the finger is still down.
		helper.pressed = false;
		// When cancelled is false, nothing starts the fade here; it is left for later.
		if (helper.cancelled) {
			helper.startExitAnimation();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
