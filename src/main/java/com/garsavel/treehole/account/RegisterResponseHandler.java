/*
 * Handles the body of a successful registration request. It first clears the account's pending
 * post names, then parses the reply as a JSON response wrapping a User. A failed response forwards
 * the server's code and message. A user flagged for re-registration goes only to the
 * register-again listener. Otherwise the user's fields are stored exactly as after a login, plus
 * the switches. Exceptions are logged and reported as code -2.
 */
package com.garsavel.treehole.account;

import android.text.TextUtils;

import com.garsavel.treehole.entity.User;
import com.garsavel.treehole.net.HttpsConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import com.common.util.log.core.ErrorLogger;

class RegisterResponseHandler implements HttpsConnection.SuccessCallback {
    final AccountManager accountProvider;
    final com.garsavel.treehole.account.AccountManager.ErrorCallback failureListener;
    final com.garsavel.treehole.account.AccountManager.UserCallback registerAgainListener;
    final com.garsavel.treehole.account.AccountManager.SuccessCallback successListener;

    RegisterResponseHandler(AccountManager paramAccountProvider, 
    		com.garsavel.treehole.account.AccountManager.ErrorCallback paramFailureListener,
    		com.garsavel.treehole.account.AccountManager.UserCallback paramRegisterAgainListener, 
    		com.garsavel.treehole.account.AccountManager.SuccessCallback paramSuccessListener) {
        accountProvider = paramAccountProvider;
        failureListener = paramFailureListener;
        registerAgainListener = paramRegisterAgainListener;
        successListener = paramSuccessListener;

    }

	@Override
	public void onSuccess(String response) {
		try {
            // Runs before parsing, so the pending post names are cleared even when the reply is an
            // error or cannot be parsed.
            accountProvider.clearSendPostName();
            accountProvider.clearTempSendPostName();

            JsonResponse<User> response1 = (JsonResponse<User>) AccountManager.gson.fromJson(response, new RegisterTypeToken(this).getType());

            if (!ResponseProcessor.isSuccessful(response1)) {

                if (failureListener != null)
                    failureListener.onError(response1.getRc(), response1.getError());
            } else {
                User user = (User)response1.getData();

                // In this branch nothing is stored on the account and no success is signalled.
                // Only the register-again listener sees the user.
                if (user.isRegisterAgain()) {

                    if (registerAgainListener != null)
                        registerAgainListener.onUser(user);
                } else {
                    accountProvider.setUserId(user.getId());
                    accountProvider.setNames(user.getNames());
                    accountProvider.setUserName(user.getUserName());
                    accountProvider.setScore(user.getScore());
                    accountProvider.setValidTime(user.getValidTime());
                    accountProvider.setToken(user.getToken());
                    accountProvider.setCreatedAt(user.getCreatedAt());
                    accountProvider.setSchoolAlias(user.getSchoolAlias());
                    // Same key rule as at login: a non-empty alias first, then the school name,
                    // then the fixed fallback name.
                    String school = TextUtils.isEmpty(user.getSchoolAlias()) ? user.getSchool() : user.getSchoolAlias();

                    if (TextUtils.isEmpty(school)) {

                        school = "宇宙黑洞";
                    }

                    accountProvider.dataStore
                    .setBoards(school, user.boards);
                    accountProvider.schoolStore.setSchoolName(user.getSchool());
                    accountProvider.schoolStore.setAuthState(user.getVerification());
                    accountProvider.schoolStore.setInSchool(user.getInScope());
                    if (successListener != null)
                        successListener.onSuccess();

                    // Stored only after the success listener returns, so that listener cannot yet
                    // read the new switches from the data store. If the listener throws, the
                    // switches are not stored and -2 is reported.
                    accountProvider.dataStore.setSwitchs(user.switchs);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException("AccountProvider", e);

            if (failureListener != null)
                failureListener.onError(-2, "The result is null");
        }
	}

}
