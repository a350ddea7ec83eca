/*
 * Cancels posting: hides the keyboard, returns result code 1, tracks the cancel and closes with a
 * slide-down animation.
 */
package com.garsavel.treehole;

import android.view.View;

import com.dalvilia.tracking.PageTracker;

class SendCancelListener implements View.OnClickListener {
	
	final SendActivity activity;
	
	SendCancelListener(SendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The keyboard is hidden while the window is still attached, before finish.
		activity.hideKeyboard();
		activity.setResult(1);
		PageTracker.trackEvent("取消发帖");
		activity.finish();
		// Called after finish so the exit uses the slide-to-bottom animation in place of the
		// default.
		activity.overridePendingTransition(R.anim.anim_y_no_move,R.anim.out_to_bottom);
	}
}
