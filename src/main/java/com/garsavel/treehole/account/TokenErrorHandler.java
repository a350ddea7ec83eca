/*
 * Runs when the HTTP token request fails. It writes no log and, if a listener was given, reports
 * code -3 with a fixed user-facing message in place of the raw error.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class TokenErrorHandler implements HttpConnection.ErrorCallback {
	final AccountManager accountProvider;

	final com.garsavel.treehole.account.AccountManager.ErrorCallback failureListener;

	TokenErrorHandler(AccountManager paramAccountProvider,
			com.garsavel.treehole.account.AccountManager.ErrorCallback paramErrorCallback) {

		accountProvider = paramAccountProvider;
		failureListener = paramErrorCallback;
	}

	@Override
	public void onError(String error) {

		 if (failureListener != null)
             failureListener.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
	}
}
