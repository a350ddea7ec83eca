package com.garsavel.treehole;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Callback for a WeChat friend share from the user screen. Its start and completion hooks take no
 * action.
 */
class UserWeixinShareCallback implements SocializeListeners.SnsPostListener {

	final UserWeixinShareListener weixinShareListener;

	UserWeixinShareCallback(UserWeixinShareListener weixinShareListener) {
		this.weixinShareListener = weixinShareListener;
	}

	@Override
	public void onStart() {
	}

	/**
	 * All arguments are discarded, so success and failure are treated alike.
	 */
	@Override
	public void onComplete(SHARE_MEDIA arg0, int arg1, com.umeng.socialize.bean.SocializeEntity arg2) {
	}
}
