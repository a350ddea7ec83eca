package com.garsavel.treehole;

import android.view.View;

import com.umeng.socialize.bean.g;

class ScoreQqShareListener implements View.OnClickListener {
	
	final ScoreActivity activity;
	
	ScoreQqShareListener(ScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		com.umeng.a.b_2.c(activity, "SHARE_QQ");
		// The platform constant g.QZONE picks the share target; the callback is built fresh on
		// each click.
		activity.socialService.a(activity.context,g.QZONE, new ScoreQqShareCallback(this));
	}
}
