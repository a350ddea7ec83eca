/*
 * Takes the result of a WeChat Moments share from the score screen. Both hooks are empty, so the
 * share's start and outcome cause no UI change or logging.
 */
package com.garsavel.treehole;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ScoreWeixinCircleShareCallback implements SocializeListeners.SnsPostListener {
	
	final ScoreWeixinCircleShareListener circleShareListener;
	
	ScoreWeixinCircleShareCallback(ScoreWeixinCircleShareListener circleShareListener) {
		this.circleShareListener = circleShareListener;
	}
	
	@Override
	public void onStart() { }
	
	/**
	 * The status code and entity are not read, so a failed share is not reported to the user.
	 */
	@Override
	public void onComplete(SHARE_MEDIA arg0, int arg1, com.umeng.socialize.bean.SocializeEntity arg2) {}
}
