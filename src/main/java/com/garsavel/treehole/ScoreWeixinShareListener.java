package com.garsavel.treehole;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ScoreWeixinShareListener implements View.OnClickListener {
	
	final ScoreActivity activity;
	
	ScoreWeixinShareListener(ScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "SHARE_WEIXIN");
		// Same flow as the QQ listener, with SHARE_MEDIA.WEIXIN as the target and its own empty callback.
		activity.socialService.postShare(activity.context,SHARE_MEDIA.WEIXIN, new ScoreWeixinShareCallback(this));
	}
}
