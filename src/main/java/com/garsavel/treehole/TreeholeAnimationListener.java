package com.garsavel.treehole;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ties the bottom bar's animation to the activity's loading flag. The flag is on while the
 * animation runs, and the bar is shown at start.
 */
class TreeholeAnimationListener implements Animation.AnimationListener {
	
	final TreeholeActivity activity;
	
	TreeholeAnimationListener(TreeholeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation arg0) {
		// The flag goes up before the bar shows, so code reading it sees the animation as active
		// from its first frame.
		activity.loadingFlag = true;
		activity.bottomLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onAnimationRepeat(Animation arg0) { }
	
	@Override
	public void onAnimationEnd(Animation arg0) { 
		activity.loadingFlag = false;
		// On tabs other than 0 the bar ends by sliding down; on tab 0 it stays visible.
		if (activity.currentTab != 0) {// 不在第一个标签页时就滑下去
			activity.bottomLayout.startAnimation(activity.slideDownAnimation);
		}
	}	
}
