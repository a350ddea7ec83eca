/*
 * Runs when the HTTPS login request fails at the transport level. It logs the raw error text under
 * the AccountProvider tag. If a listener was given, it reports code -3 with a fixed user-facing
 * message in place of that text.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpsConnection;

import com.common.util.log.core.ErrorLogger;

class LoginErrorHandler implements HttpsConnection.ErrorCallback {
    final AccountManager accountProvider;
    final com.garsavel.treehole.account.AccountManager.ErrorCallback failureListener;

    LoginErrorHandler(AccountManager paramAccountProvider, com.garsavel.treehole.account.AccountManager.ErrorCallback paramErrorCallback) {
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
