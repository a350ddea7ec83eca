/*
 * Reports any transport failure of a LikeRepository request to its LikeFailCallback as rc -3 with
 * a fixed network-error message and drops the raw msg; with a null callback it does nothing.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class NetworkErrorReporter implements HttpConnection.ErrorCallback{
	final LikeRepository owner;
	final LikeRepository.LikeFailCallback errorCallback;

	NetworkErrorReporter(LikeRepository likeRepository,
			LikeRepository.LikeFailCallback errorCallback) {
		super();
		this.owner = likeRepository;
		this.errorCallback = errorCallback;
	}

	@Override
	public void onError(String msg) {
		if (errorCallback != null) {
			errorCallback.onFail(-3, "网络故障,童鞋你的天线是不是歪了>_<");
		}
	}
}
