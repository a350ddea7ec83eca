package com.garsavel.treehole;

import android.view.View;

import com.dalvilia.tracking.PageTracker;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Logs a QQ-zone share event, starts the share with a fresh empty callback, then tracks the button
 * click with a QQ-zone label.
 */
class UserQqShareListener implements View.OnClickListener {

	final UserActivity activity;

	UserQqShareListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "SHARE_QQ");
		// Tracking follows the share call, so it is recorded whatever the share's outcome.
		activity.shareService.postShare(activity.context, SHARE_MEDIA.QZONE,
				new UserQqShareCallback(this));

		PageTracker.trackLabeledEvent("分享弹框按钮点击", "qq空间");
	}
}
