package com.garsavel.treehole;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Share result callbacks do nothing, so neither success nor failure is reported.
 */
class UserWeixinShareCallback implements SocializeListeners.SnsPostListener {

	final UserWeixinShareListener weixinShareListener;

	UserWeixinShareCallback(UserWeixinShareListener weixinShareListener) {
		this.weixinShareListener = weixinShareListener;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(g arg0, int arg1, com.umeng.socialize.bean.m arg2) {
	}
}
