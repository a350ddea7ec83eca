/*
 * Logs a WeChat friend share event, starts the share with a fresh empty callback, then tracks the
 * click with a friend-share label.
 */
package com.garsavel.treehole;

import android.view.View;

import com.dalvilia.tracking.PageTracker;
import com.umeng.socialize.bean.SHARE_MEDIA;

class UserWeixinShareListener implements View.OnClickListener {

	final UserActivity activity;

	UserWeixinShareListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "SHARE_WEIXIN");
		// The share uses the activity's stored context, not the activity itself.
		activity.shareService.postShare(activity.context, SHARE_MEDIA.WEIXIN,
				new UserWeixinShareCallback(this));

		PageTracker.trackLabeledEvent("分享弹框按钮点击", "微信好友");
	}
}
