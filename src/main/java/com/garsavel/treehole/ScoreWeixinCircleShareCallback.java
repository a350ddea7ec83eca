package com.garsavel.treehole;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Callback for the WeChat moments share from the score screen; both methods are empty, so the
 * share result is ignored.
 */
class ScoreWeixinCircleShareCallback implements SocializeListeners.SnsPostListener {
	
	final ScoreWeixinCircleShareListener circleShareListener;
	
	ScoreWeixinCircleShareCallback(ScoreWeixinCircleShareListener circleShareListener) {
		this.circleShareListener = circleShareListener;
	}
	
	@Override
	public void a() { }
	
	@Override
	public void a(g arg0, int arg1, com.umeng.socialize.bean.m arg2) {}
}
