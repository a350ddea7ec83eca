/*
 * Turns an HTTP transport failure of a post-overview request into an ErrorListener error with code
 * -3 and the fixed network-failure message, ignoring the raw text.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class PostOverviewErrorAdapter implements HttpConnection.ErrorCallback {

	final MessageProvider owner;
	final MessageProvider.ErrorListener callback;
	
	PostOverviewErrorAdapter(MessageProvider owner, MessageProvider.ErrorListener callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onError(String e) {
		if (callback != null) {
			callback.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
		}
	}
}
