/*
 * Tells the user no update exists and closes the activity's progress dialog, which must already
 * exist.
 */
package com.garsavel.treehole;

import android.widget.Toast;

class NoUpdateToastTask implements Runnable {
	final UserActivity activity;
	
	NoUpdateToastTask(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity, "暂时没有更新", Toast.LENGTH_SHORT).show();
		// The progress dialog is dismissed after the toast is queued, so the toast stays visible.
		activity.progressDialog.dismiss();
	}
}
