package com.garsavel.treehole;

import android.view.View;

/**
 * Closes the web view screen on click, with no result set.
 */
class WebViewCloseListener implements View.OnClickListener {
	final WebViewActivity activity;
	
	WebViewCloseListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
