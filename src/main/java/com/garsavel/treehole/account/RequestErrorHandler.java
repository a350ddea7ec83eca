/*
 * Runs when a plain HTTP request made through the account manager fails at the transport level. It
 * logs the raw error text and, if a listener was given, reports code -3 with a fixed user-facing
 * message.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

import com.common.util.log.core.ErrorLogger;

class RequestErrorHandler implements HttpConnection.ErrorCallback {
    final AccountManager accountProvider;
    final com.garsavel.treehole.account.AccountManager.ErrorCallback failureListener;

    RequestErrorHandler(AccountManager paramAccountProvider, com.garsavel.treehole.account.AccountManager.ErrorCallback paramErrorCallback) {
        accountProvider = paramAccountProvider;
        failureListener = paramErrorCallback;

    }

	@Override
	public void onError(String error) {
		ErrorLogger.logError("AccountProvider", error);

        if (failureListener != null)
            failureListener.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
	}
}
