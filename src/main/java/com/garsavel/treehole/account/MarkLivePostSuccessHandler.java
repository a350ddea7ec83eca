/*
 * Completes a mark-live-post request: on any HTTP success it logs the raw response and calls the
 * SendListener's onSuccess, without parsing the body.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class MarkLivePostSuccessHandler implements HttpConnection.SuccessCallback {

	final MessageProvider owner;
	final MessageProvider.SendListener callback;
	
	MarkLivePostSuccessHandler(MessageProvider owner, MessageProvider.SendListener callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(String result) {
		com.b.a.a.a.c.a("MessageProvider", "markLivePost:" + result);
		
		if (callback != null) callback.onSuccess();
	}
}
