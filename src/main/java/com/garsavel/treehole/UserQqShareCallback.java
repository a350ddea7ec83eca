package com.garsavel.treehole;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Both callbacks are empty; the share result from the user screen is ignored.
 */
class UserQqShareCallback implements SocializeListeners.SnsPostListener {
	
	final UserQqShareListener qqShareListener;
	
	UserQqShareCallback(UserQqShareListener qqShareListener) {
		this.qqShareListener = qqShareListener;
	}
	
	@Override
	public void a() {
	}

	@Override
	public void a(g arg0, int arg1, com.umeng.socialize.bean.m arg2) {
	}
}
