package com.garsavel.treehole.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Press phase of the ripple: grows the circle from pressRadius to maxRadius.
 */
class RippleEnterAnimation extends Animation {

	final TextViewWithMetrialClickable.RippleHelper helper;

	RippleEnterAnimation(TextViewWithMetrialClickable.RippleHelper helper) {
		this.helper = helper;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: pressRadius 10 and maxRadius 50 at interpolated time 0.5 give 30. The radius
		// lives in the helper, not in t, so each frame invalidates the view.
		helper.currentRadius = helper.pressRadius + (helper.maxRadius - helper.pressRadius) * interpolatedTime;
		helper.view.invalidate();
	}
}
