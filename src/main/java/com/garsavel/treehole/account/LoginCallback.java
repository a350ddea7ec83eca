/*
 * Handles the body of a successful login request by parsing it as a JSON response that wraps a
 * User. A failed response forwards the server's code and message. Otherwise the user's fields are
 * copied into the AccountManager, its data store and its school store, and then success is
 * signalled. Any exception on the way, such as malformed JSON or missing data, is logged and
 * reported as code -2. Either listener may be null.
 */
package com.garsavel.treehole.account;

import android.text.TextUtils;

import com.garsavel.treehole.entity.User;
import com.garsavel.treehole.net.HttpsConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import com.common.util.log.core.ErrorLogger;

class LoginCallback implements HttpsConnection.SuccessCallback {
	final AccountManager accountProvider;
	final AccountManager.ErrorCallback failureListener;
	final AccountManager.SuccessCallback successListener;

	LoginCallback(AccountManager paramAccountProvider,
			AccountManager.ErrorCallback paramErrorCallback, AccountManager.SuccessCallback paramSuccessCallback) {
		accountProvider = paramAccountProvider;
		failureListener = paramErrorCallback;
		successListener = paramSuccessCallback;

	}

	@Override
	public void onSuccess(String response) {
		try {
			JsonResponse<User> response1 = (JsonResponse<User>) AccountManager.gson.fromJson(
					response, new LoginTypeToken(this).getType());

			if (!ResponseProcessor.isSuccessful(response1)) {

				if (failureListener != null) {

					failureListener.onError(response1.getRc(),
							response1.getError());
				}
			} else {

				User user = response1.getData();

				accountProvider.setUserId(user.getId());
				accountProvider.setUserName(user.getUserName());
				accountProvider.setNames(user.getNames());
				accountProvider.setScore(user.getScore());
				accountProvider.setValidTime(user.getValidTime());

				accountProvider.setToken(user.getToken());
				accountProvider.setCreatedAt(user.getCreatedAt());
				accountProvider.setSchoolAlias(user.getSchoolAlias());

				// A non-empty school alias wins over the school name, and a fixed fallback name is
				// used when both are empty. For example, alias "" and school "X" key the boards
				// under "X".
				String school = TextUtils.isEmpty(user.getSchoolAlias()) ? user.getSchool() : user.getSchoolAlias();

				if (TextUtils.isEmpty(school)) {

					school = "宇宙黑洞";
				}

				accountProvider.dataStore
						.setBoards(school, user.boards);
				
				// The school store gets the raw school name, not the alias-or-fallback key used
				// for the boards.
				accountProvider.schoolStore.setSchoolName(user.getSchool());
		        accountProvider.schoolStore.setAuthState(user.getVerification());
		        accountProvider.schoolStore.setInSchool(user.getInScope());

				if (successListener != null) {

					successListener.onSuccess();
				}
			}

		} catch (Exception e) {

			// Also reached when a setter, a store or the success listener throws. Fields set
			// before that point stay updated when -2 is reported.
			ErrorLogger.logException("AccountProvider", e);

			if (failureListener != null) {

				failureListener.onError(-2, "The result is null");
			}
		}
	}
}
