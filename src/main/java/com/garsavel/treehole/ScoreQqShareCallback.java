package com.garsavel.treehole;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Listens for a QQ-zone share started from the score screen and does nothing at either the start
 * or the end of the share.
 */
class ScoreQqShareCallback implements SocializeListeners.SnsPostListener {
	
	final ScoreQqShareListener qqShareListener;
	
	ScoreQqShareCallback(ScoreQqShareListener qqShareListener) {
		this.qqShareListener = qqShareListener;
	}
	
	@Override
	public void onStart() { }
	
	/**
	 * Platform, status code and entity are all ignored, so success and failure look the same here.
	 */
	@Override
	public void onComplete(SHARE_MEDIA arg0, int arg1, com.umeng.socialize.bean.SocializeEntity arg2) {}
}
