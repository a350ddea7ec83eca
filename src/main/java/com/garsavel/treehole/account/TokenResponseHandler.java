/*
 * Handles the body of a token refresh. It parses the body as a JSON response wrapping a Token and
 * stores the access token and its valid time on the AccountManager. It then signals success if a
 * listener was given. A reply without data throws when its fields are read and is reported as code
 * -2.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Token;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;

class TokenResponseHandler implements HttpConnection.SuccessCallback {
	final AccountManager accountProvider;
	final com.garsavel.treehole.account.AccountManager.SuccessCallback successListener;

	final com.garsavel.treehole.account.AccountManager.ErrorCallback failureListener;

	TokenResponseHandler(AccountManager paramAccountProvider,
			com.garsavel.treehole.account.AccountManager.SuccessCallback paramSuccessCallback,
			com.garsavel.treehole.account.AccountManager.ErrorCallback paramErrorCallback) {

		accountProvider = paramAccountProvider;
		successListener = paramSuccessCallback;
		failureListener = paramErrorCallback;
	}

	@Override
	public void onSuccess(String response) {

		try {

			JsonResponse<Token> response1 = (JsonResponse<Token>) AccountManager.gson.fromJson(
					response, new TokenTypeToken(this).getType());

			Token token = response1.getData();

			// Both values come from the same reply and are written back to back, before any
			// listener runs.
			accountProvider.setToken(token.accessToken);
			accountProvider.setValidTime(token.validTime);

			if (successListener != null) {

				successListener.onSuccess();
			}
			
		} catch (Exception e) {

			e.printStackTrace();

			failureListener.onError(-2, "The result is null");
		}
	}
}
