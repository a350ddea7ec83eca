/*
 * Turns an HTTP transport failure of a send request into a SendListener error with code -3 and the
 * fixed network-failure message, ignoring the raw text.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class PostErrorAdapter implements HttpConnection.ErrorCallback {

	final MessageProvider owner;
	final MessageProvider.SendListener callback;
	
	PostErrorAdapter(MessageProvider owner, MessageProvider.SendListener callback) {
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
