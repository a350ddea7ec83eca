package com.garsavel.treehole.widget;

import android.view.animation.Animation;

/**
 * Clears the ripple once it has faded out completely; an exit cut short by a new press leaves
 * the new ripple alone.
 */
class RippleExitListener implements Animation.AnimationListener {

    final TextViewWithMetrialClickable.RippleEffect effect;

    RippleExitListener(TextViewWithMetrialClickable.RippleEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only a fully faded exit clears the radius. An alpha above 0 means the exit was cut
        // short, so the radius is left as it is.
        if (effect.currentAlpha == 0) {
            effect.currentRadius = 0;
            effect.view.invalidate();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
