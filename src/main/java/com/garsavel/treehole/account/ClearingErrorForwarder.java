/*
 * On an HTTP transport failure of a publish request, drops the owner's pending post and reports
 * code -3 with the fixed network-failure message.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class ClearingErrorForwarder implements HttpConnection.ErrorCallback {

	final MessageProvider owner;
	final MessageProvider.PublishListener errorCallback;
	
	ClearingErrorForwarder(MessageProvider owner, MessageProvider.PublishListener errorCallback) {
		this.owner = owner;
		this.errorCallback = errorCallback;
	}
	
	@Override
	public void onError(String e) {
		// Cleared before the listener runs, so the listener already sees no pending post.
		owner.pendingPost = null;

		errorCallback.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
	}
}
