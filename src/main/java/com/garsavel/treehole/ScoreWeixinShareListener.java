package com.garsavel.treehole;

import android.view.View;

import com.umeng.socialize.bean.g;

class ScoreWeixinShareListener implements View.OnClickListener {
	
	final ScoreActivity activity;
	
	ScoreWeixinShareListener(ScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		com.umeng.a.b_2.c(activity, "SHARE_WEIXIN");
		// Same flow as the QQ listener, with g.WEIXIN as the target and its own empty callback.
		activity.socialService.a(activity.context,g.WEIXIN, new ScoreWeixinShareCallback(this));
	}
}
