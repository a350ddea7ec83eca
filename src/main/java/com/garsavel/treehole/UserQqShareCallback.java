package com.garsavel.treehole;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Callback for a QQ-zone share from the user screen; both hooks are empty, so neither start nor
 * completion is acted on.
 */
class UserQqShareCallback implements SocializeListeners.SnsPostListener {
	
	final UserQqShareListener qqShareListener;
	
	UserQqShareCallback(UserQqShareListener qqShareListener) {
		this.qqShareListener = qqShareListener;
	}
	
	@Override
	public void onStart() {
	}

	/**
	 * The platform, status code and entity are discarded.
	 */
	@Override
	public void onComplete(SHARE_MEDIA arg0, int arg1, com.umeng.socialize.bean.SocializeEntity arg2) {
	}
}
