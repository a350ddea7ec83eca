package com.garsavel.treehole;

import android.view.View;

import com.dalvilia.tracking.PageTracker;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Logs a Moments-share event, starts a Moments share through the user screen's share service, then
 * tracks the click with a "Moments" label.
 */
class UserCircleShareListener implements View.OnClickListener {

	final UserActivity activity;

	UserCircleShareListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "SHARE_WINXIN_CIRCLE");
		// A new AuthShareListener is passed on each click.
		activity.shareService.postShare(activity.context,
				SHARE_MEDIA.WEIXIN_CIRCLE, new AuthShareListener(this));

		// The same event label is used for all three share buttons, with a per-platform second
		// argument.
		PageTracker.trackLabeledEvent("分享弹框按钮点击", "朋友圈");
	}
}
