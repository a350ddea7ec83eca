package com.garsavel.treehole;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ScoreQqShareListener implements View.OnClickListener {
	
	final ScoreActivity activity;
	
	ScoreQqShareListener(ScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "SHARE_QQ");
		// The platform constant SHARE_MEDIA.QZONE picks the share target; the callback is built fresh on
		// each click.
		activity.socialService.postShare(activity.context,SHARE_MEDIA.QZONE, new ScoreQqShareCallback(this));
	}
}
