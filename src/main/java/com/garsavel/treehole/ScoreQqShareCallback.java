package com.garsavel.treehole;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Both share callbacks are empty, so share success or failure is neither shown nor logged here.
 */
class ScoreQqShareCallback implements SocializeListeners.SnsPostListener {
	
	final ScoreQqShareListener qqShareListener;
	
	ScoreQqShareCallback(ScoreQqShareListener qqShareListener) {
		this.qqShareListener = qqShareListener;
	}
	
	@Override
	public void a() { }
	
	@Override
	public void a(g arg0, int arg1, com.umeng.socialize.bean.m arg2) {}
}
