package com.garsavel.treehole;

import android.view.View;

import com.garsavel.treehole.fragment.PostListFragment;
import com.garsavel.treehole.fragment.SectionFragment;

/**
 * Treats two title clicks less than 2000 ms apart as a double click, which scrolls the current
 * list fragment to the top.
 */
class TitleDoubleClickListener implements View.OnClickListener {
	final TreeholeActivity activity;
	
	TitleDoubleClickListener(TreeholeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 两次点击间隔小于2秒时视为双击
		if (Math.abs(System.currentTimeMillis() - activity.lastActionTime) < 2000) {
			// Resetting to 0 makes a third quick click start a new pair instead of scrolling
			// again.
			activity.lastActionTime = 0;
			if (activity.currentFragment != null) {
				// Only the two list fragment types scroll; other fragments ignore the double
				// click.
				if (activity.currentFragment instanceof PostListFragment) {
					((PostListFragment) activity.currentFragment).scrollToTop();
				} else if (activity.currentFragment instanceof SectionFragment) {
					((SectionFragment) activity.currentFragment).scrollToTop();
				}
			}
		} else {
			activity.lastActionTime = System.currentTimeMillis();
		}
	}
}
