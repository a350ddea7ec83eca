/*
 * Records an update-check event in both analytics sinks, then hands off to the activity's update
 * check.
 */
package com.garsavel.treehole;

import android.view.View;

import com.dalvilia.tracking.PageTracker;

class CheckUpdateClickListener implements View.OnClickListener {
	
	final UserActivity activity;
	
	CheckUpdateClickListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "CHECK_UPDATE");
		PageTracker.trackEvent("检查更新");
		// Runs after tracking, so the events are logged even if the check fails.
		activity.checkUpdate();
	}
}
