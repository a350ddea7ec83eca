/*
 * Animation listener for the treehole screen. It sets the activity's loadingFlag while an
 * animation runs. When the animation ends, it clears the flag, removes the animation from the
 * bottom layout and hides that layout with GONE.
 */
package com.garsavel.treehole;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final TreeholeActivity activity;

    AnimationEndListener(TreeholeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(
            Animation animation) {
        activity.loadingFlag = true;
    }

    @Override
    public void onAnimationRepeat(
            Animation animation) {
    }

    @Override
    public void onAnimationEnd(
            Animation animation) {
        activity.loadingFlag = false;
        activity.bottomLayout.clearAnimation();
        activity.bottomLayout
                .setVisibility(View.GONE);
    }
}
