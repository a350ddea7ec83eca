package com.garsavel.treehole;

import android.view.View;

import com.dalvilia.tracker.PageTracker;
import com.umeng.socialize.bean.g;

class UserWeixinShareListener implements View.OnClickListener {

	final UserActivity activity;

	UserWeixinShareListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.umeng.a.b_2.c(activity, "SHARE_WEIXIN");
		activity.shareService.a(activity.context, g.WEIXIN,
				new UserWeixinShareCallback(this));

		// Labels the share as WeChat friends in the popup click event.
		PageTracker.trackLabeledEvent("分享弹框按钮点击", "微信好友");
	}
}
