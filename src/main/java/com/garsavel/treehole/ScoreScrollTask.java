/*
 * Smoothly scrolls the score screen's container, found by its R.id.sv id.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.widget.XScrollView;

class ScoreScrollTask implements Runnable {
	final ScoreActivity activity;
	
	ScoreScrollTask(ScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		XScrollView containerView = (XScrollView) activity.findViewById(R.id.sv);
		// The target y is the view's own height, an absolute position rather than an offset from
		// where it now is.
		containerView.smoothScrollTo(0, containerView.getHeight(),5000);
	}
}
