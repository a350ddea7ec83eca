/*
 * Interprets the server's answer to a can-change check for AccountManager. The text is parsed with
 * AccountManager's shared Gson into a JsonResponse, and allowedCallback fires when a successful
 * response's data map holds canChange equal to 1. Any other canChange value reports rc -6, an
 * unsuccessful response passes on the server's own rc and error, and a parse or cast failure
 * reports rc -2.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.lang.reflect.Type;
import java.util.HashMap;

class CanChangeHandler implements HttpConnection.SuccessCallback {

	final AccountManager owner;

	final AccountManager.ErrorCallback failCallback;

	final AccountManager.SuccessCallback allowedCallback;

	CanChangeHandler(AccountManager owner, AccountManager.ErrorCallback failCallback,
			AccountManager.SuccessCallback allowedCallback) {
		this.owner = owner;
		this.failCallback = failCallback;
		this.allowedCallback = allowedCallback;
	}

	@Override
	public void onSuccess(String responseText) {
		try {

			Type typeToken = (new IntMapTypeToken(
					this)).getType();
			JsonResponse response = (JsonResponse) AccountManager.gson
					.fromJson(responseText, typeToken);
			if (ResponseProcessor.isSuccessful(response)) {
				HashMap<String, Integer> data = (HashMap<String, Integer>) response.getData();
				// A missing canChange key unboxes null and throws, which ends in the catch below
				// as rc -2.
				if (data.get("canChange") == 1) {
					if (allowedCallback != null) {
						allowedCallback.onSuccess();
					}
				} else {
					failCallback.onError(-6, "");
				}
			} else {

				if (failCallback != null) {
					failCallback.onError(response.getRc(),
							response.getError());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (failCallback != null) {
				failCallback.onError(-2, "The result is null");
			}

		}
	}
}
