package com.garsavel.treehole.widget;

import android.view.animation.Animation;

/**
 * Ends the press phase; if the finger was already lifted, the ripple fades out at once.
 */
class RippleEnterListener implements Animation.AnimationListener {

    final TextViewWithMetrialClickable.RippleEffect effect;

    RippleEnterListener(TextViewWithMetrialClickable.RippleEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        effect.touchDown = false;
        // A release during the press phase only set touchUp. The fade waits until the circle has
        // fully grown, then starts here.
        if (effect.touchUp) {
            effect.startExitAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
