/*
 * Drives the press half of the ripple: each frame writes a new radius into the shared RippleEffect
 * and invalidates its view so the next draw uses it.
 */
package com.garsavel.treehole.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Press phase of the ripple: grows the circle from startRadius to endRadius.
 */
class RippleEnterAnimation extends Animation {

    final TextViewWithMetrialClickable.RippleEffect effect;

    RippleEnterAnimation(TextViewWithMetrialClickable.RippleEffect effect) {
        this.effect = effect;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Straight-line growth with the eased time, e.g. startRadius 10, endRadius 50,
        // interpolatedTime 0.5 gives 10 + 40 × 0.5 = 30.
        effect.currentRadius = effect.startRadius + (effect.endRadius - effect.startRadius) * interpolatedTime;
        effect.view.invalidate();
    }
}
