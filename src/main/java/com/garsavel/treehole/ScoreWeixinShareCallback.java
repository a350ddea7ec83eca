package com.garsavel.treehole;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Neither callback method does anything, so the outcome of a WeChat share from the score screen
 * goes unhandled.
 */
class ScoreWeixinShareCallback implements SocializeListeners.SnsPostListener {
	
	final ScoreWeixinShareListener weixinShareListener;
	
	ScoreWeixinShareCallback(ScoreWeixinShareListener weixinShareListener) {
		this.weixinShareListener = weixinShareListener;
	}
	
	@Override
	public void a() { }
	
	@Override
	public void a(g arg0, int arg1, com.umeng.socialize.bean.m arg2) {}
}
