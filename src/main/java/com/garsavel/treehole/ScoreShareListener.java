/*
 * Logs a score-share event, then lets the activity show its share-target dialog.
 */
package com.garsavel.treehole;

import android.view.View;

class ScoreShareListener implements View.OnClickListener {
	
	final ScoreActivity activity;
	
	ScoreShareListener(ScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "SCORE_SHARE");
		activity.showShareDialog();
	}
}
