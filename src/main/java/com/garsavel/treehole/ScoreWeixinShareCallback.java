/*
 * Takes the result of a WeChat friend share from the score screen. Its start and completion hooks
 * are both empty.
 */
package com.garsavel.treehole;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ScoreWeixinShareCallback implements SocializeListeners.SnsPostListener {
	
	final ScoreWeixinShareListener weixinShareListener;
	
	ScoreWeixinShareCallback(ScoreWeixinShareListener weixinShareListener) {
		this.weixinShareListener = weixinShareListener;
	}
	
	@Override
	public void onStart() { }
	
	/**
	 * All result arguments are discarded, so this class reacts to no outcome.
	 */
	@Override
	public void onComplete(SHARE_MEDIA arg0, int arg1, com.umeng.socialize.bean.SocializeEntity arg2) {}
}
