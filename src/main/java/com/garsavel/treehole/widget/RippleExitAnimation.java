package com.garsavel.treehole.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Release phase of the ripple: fades the circle from the alpha it had when the exit started to 0.
 */
class RippleExitAnimation extends Animation {

    final TextViewWithMetrialClickable.RippleEffect effect;
    private int startAlpha;

    RippleExitAnimation(TextViewWithMetrialClickable.RippleEffect effect) {
        this.effect = effect;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // initialize runs when the animation starts, so the fade begins from the alpha at that
        // moment. A start of 120 gives 60 halfway.
        startAlpha = effect.currentAlpha;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        effect.currentAlpha = (int) (startAlpha * (1 - interpolatedTime));
        effect.view.invalidate();
    }
}
