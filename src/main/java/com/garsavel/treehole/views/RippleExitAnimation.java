package com.garsavel.treehole.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Release phase of the ripple: fades the circle from the alpha it had when the exit started to 0.
 */
class RippleExitAnimation extends Animation {

	final TextViewWithMetrialClickable.RippleHelper helper;
	private int startAlpha;

	RippleExitAnimation(TextViewWithMetrialClickable.RippleHelper helper) {
		this.helper = helper;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Read when the animation initializes, so the fade starts from the alpha reached at that
		// point, not at construction.
		startAlpha = helper.currentAlpha;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: startAlpha 200 at time 0.25 gives 150; time 1 gives exactly 0.
		helper.currentAlpha = (int) (startAlpha * (1 - interpolatedTime));
		helper.view.invalidate();
	}
}
