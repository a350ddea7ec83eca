/*
 * Completes a vote request: on any HTTP success it caches the vote under key and args, then tells
 * the listener, without parsing the response body.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class ActionSuccessAdapter implements HttpConnection.SuccessCallback {

	final MessageProvider owner;
	final MessageProvider.VoteListener callback;
	final String key;
	final String[] args;
	
	ActionSuccessAdapter(MessageProvider owner, MessageProvider.VoteListener callback, String key, String[] args) {
		this.owner = owner;
		this.callback = callback;
		this.key = key;
		this.args = args;
	}
	
	@Override
	public void onSuccess(String result) {
		// With a null listener, the vote is not cached either.
		if (callback != null) {
			owner.voteRecordCache.saveRecords(key, args);
			callback.onSuccess();
		}
	}
}
