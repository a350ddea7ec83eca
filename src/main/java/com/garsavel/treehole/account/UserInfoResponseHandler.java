/*
 * Handles the body of a user-info request by parsing it as a JSON response wrapping a User. Server
 * errors go to the failure listener. On success only the user name and score are stored on the
 * AccountManager before success is signalled. Exceptions are printed and reported as code -2.
 */
package com.garsavel.treehole.account;

import android.text.TextUtils;

import com.garsavel.treehole.entity.User;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class UserInfoResponseHandler implements HttpConnection.SuccessCallback {
	final AccountManager accountProvider;
	final com.garsavel.treehole.account.AccountManager.ErrorCallback failureListener;
	final com.garsavel.treehole.account.AccountManager.SuccessCallback successListener;

	UserInfoResponseHandler(AccountManager paramAccountProvider,
			com.garsavel.treehole.account.AccountManager.ErrorCallback paramErrorCallback,
			com.garsavel.treehole.account.AccountManager.SuccessCallback paramSuccessCallback) {
		accountProvider = paramAccountProvider;
		failureListener = paramErrorCallback;
		successListener = paramSuccessCallback;

	}

	@Override
	public void onSuccess(String response) {
		try {
			JsonResponse<User> response1 = (JsonResponse<User>) AccountManager.gson
					.fromJson(response, new UserInfoTypeToken(this).getType());

			if (!ResponseProcessor.isSuccessful(response1)) {

				if (failureListener != null) {

					failureListener.onError(response1.getRc(),
							response1.getError());
				}
			} else {

				User user = response1.getData();

				String name = user.getUserName();
				int count = user.getScore();

				// A null or empty user name leaves the account unchanged and calls neither
				// listener.
				if (!TextUtils.isEmpty(name)) {

					accountProvider.setUserName(name);
					accountProvider.setScore(count);
					successListener.onSuccess();
				}
			}

		} catch (Exception e) {

			e.printStackTrace();

			if (failureListener != null) {

				failureListener.onError(-2, "The result is null");
			}
		}
	}
}
