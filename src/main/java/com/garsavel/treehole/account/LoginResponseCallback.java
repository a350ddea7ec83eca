/*
 * Handles a login reply. It clears the owner's pending post-name values, parses the body as a user
 * response, and on a successful result code copies each user field into the owner and its data and
 * school stores before signalling success. Any other result code goes to the error callback with
 * the server's code and message. An exception while parsing or copying reports code -2 instead.
 */
package com.garsavel.treehole.account;

import android.text.TextUtils;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.entity.User;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class LoginResponseCallback implements HttpConnection.SuccessCallback {

    final AccountManager owner;
    final AccountManager.ErrorCallback errorCallback;
    final AccountManager.SuccessCallback successCallback;

    LoginResponseCallback(AccountManager owner, AccountManager.ErrorCallback errorCallback, AccountManager.SuccessCallback successCallback) {
        this.owner = owner;
        this.errorCallback = errorCallback;
        this.successCallback = successCallback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // The pending post names are cleared before parsing, so they are gone even when the
            // reply turns out to be an error or fails to parse.
            owner.clearSendPostName();
            owner.clearTempSendPostName();
            // The TypeToken subclass keeps the generic type JsonResponse<User> at runtime, so Gson
            // builds the data field as a User rather than a map.
            JsonResponse<User> jsonResponse = AccountManager.gson.fromJson(response, new UserResponseTypeToken(this).getType());
            if (!ResponseProcessor.isSuccessful(jsonResponse)) {
                if (errorCallback != null) {
                    errorCallback.onError(jsonResponse.getRc(), jsonResponse.getError());
                }
                return;
            }

            User userData = jsonResponse.getData();
            owner.setNames(userData.getNames());
            owner.setUserId(userData.getId());
            owner.setUserName(userData.getUserName());
            owner.setNames(userData.getNames());
            owner.setScore(userData.getScore());
            owner.setValidTime(userData.getValidTime());
            owner.setToken(userData.getToken());
            owner.setCreatedAt(userData.getCreatedAt());
            owner.setSchoolAlias(userData.getSchoolAlias());
            // Boards are saved under the alias (the key readers use), or a fallback key when the
            // school is empty, but the school store still receives the raw value.
            String school = TextUtils.isEmpty(userData.getSchool()) ? "宇宙黑洞"
                    : TextUtils.isEmpty(userData.getSchoolAlias()) ? userData.getSchool() : userData.getSchoolAlias();
            owner.dataStore.setBoards(school, userData.boards);
            owner.schoolStore.setSchoolName(userData.getSchool());
            owner.schoolStore.setAuthState(userData.getVerification());
            owner.schoolStore.setInSchool(userData.getInScope());
            if (successCallback != null) {
                successCallback.onSuccess();
            }
        } catch (Exception ex) {
            // A null parsed response also lands here: isSuccessful returns false for it, and
            // reading its result code then throws.
            ErrorLogger.log("AccountProvider", ex);
            if (errorCallback != null) {
                errorCallback.onError(-2, "The result is null");
            }
        }
    }

}
