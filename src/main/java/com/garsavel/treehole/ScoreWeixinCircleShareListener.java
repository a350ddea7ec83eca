package com.garsavel.treehole;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Logs a Moments-share event and starts a Moments share through the score activity's social
 * service, with a new callback built on each click.
 */
class ScoreWeixinCircleShareListener implements View.OnClickListener {
	
	final ScoreActivity activity;
	
	ScoreWeixinCircleShareListener(ScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Unlike the sibling listeners, the event is logged against the activity's stored context
		// rather than the activity itself.
		com.umeng.analytics.MobclickAgent.onEvent(activity.context, "SHARE_WINXIN_CIRCLE");
		activity.socialService.postShare(activity.context,SHARE_MEDIA.WEIXIN_CIRCLE, new ScoreWeixinCircleShareCallback(this));
	}
}
