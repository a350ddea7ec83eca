package com.garsavel.treehole;

import com.garsavel.treehole.account.MessageProvider;

/**
 * Receives errors from the message provider and ignores them: no log, toast or state change.
 */
class TreeholeErrorCallback implements MessageProvider.ErrorListener {
	
	final TreeholeActivity activity;
	
	TreeholeErrorCallback(TreeholeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(int code, String errorMessage) {
	}
}
