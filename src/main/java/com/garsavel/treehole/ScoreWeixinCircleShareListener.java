package com.garsavel.treehole;

import android.view.View;

import com.umeng.socialize.bean.g;

class ScoreWeixinCircleShareListener implements View.OnClickListener {
	
	final ScoreActivity activity;
	
	ScoreWeixinCircleShareListener(ScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Unlike the sibling listeners, the event is logged against activity.context; the event
		// key is spelled SHARE_WINXIN_CIRCLE.
		com.umeng.a.b_2.c(activity.context, "SHARE_WINXIN_CIRCLE");
		activity.socialService.a(activity.context,g.WEIXIN_CIRCLE, new ScoreWeixinCircleShareCallback(this));
	}
}
