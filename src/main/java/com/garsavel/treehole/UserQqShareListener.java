package com.garsavel.treehole;

import android.view.View;

import com.dalvilia.tracker.PageTracker;
import com.umeng.socialize.bean.g;

class UserQqShareListener implements View.OnClickListener {

	final UserActivity activity;

	UserQqShareListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.umeng.a.b_2.c(activity, "SHARE_QQ");
		activity.shareService.a(activity.context, g.QZONE,
				new UserQqShareCallback(this));

		// The tracker event is logged after the share request is made.
		PageTracker.trackLabeledEvent("分享弹框按钮点击", "qq空间");
	}
}
