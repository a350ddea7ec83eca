/*
 * Turns any transport failure of a comment load into rc -3 with a fixed network-error message for
 * the caller's ErrorCallback; the raw msg goes only to c.b, tagged CommentProvider.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class LoadFailureHandler implements HttpConnection.ErrorCallback{
	final CommentRepository owner;
	final CommentRepository.ErrorCallback errorCallback;
	LoadFailureHandler(CommentRepository commentRepository,
			CommentRepository.ErrorCallback errorCallback) {
		super();
		this.owner = commentRepository;
		this.errorCallback = errorCallback;
	}

	@Override
	public void onError(String msg) {
		if (this.errorCallback != null) {
			this.errorCallback.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
		}
		com.b.a.a.a.c.b("CommentProvider", msg);
	}
}
